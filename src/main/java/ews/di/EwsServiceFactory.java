/*
 * Dagger factory that assembles a TransportApi from thirteen injected collaborators. It stores one
 * Provider per dependency, and on each get() call it resolves every provider and passes the
 * results to EwsModule.INSTANCE.provideEwsService. The static create method builds the factory
 * from providers, while the static provideEwsService lets generated component code call the module
 * directly with resolved instances; both paths end in the same null check. The qualifier metadata
 * ties this binding to the EWS qualifier, which keeps it apart from the TransportApi that
 * EwsDelegateFactory produces.
 */
package ews.di;

import android.content.Context;

import app.ews.BindFolderHandler;
import app.ews.CreateItemsHandler;
import app.ews.DeleteItemsHandler;
import app.ews.EwsCalendarDownSyncHandler;
import app.ews.EwsGetEventsHandler;
import app.ews.EwsMailDownSyncHandler;
import app.ews.EwsUpdateItemsHandler;
import app.ews.RespondToMeetingHandler;
import app.drafts.upsync.EwsOutboundMailHandler;
import app.exchange.sync.EventAttachmentHandler;
import app.exchange.sync.EventCategoriesFetcher;
import app.routing.AttachmentUpsyncDelegate;
import app.routing.TransportApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata({"com.jalvidor.msprotocols.di.EWSQualifier"})
@DaggerGenerated
public final class EwsServiceFactory implements Factory<TransportApi> {
    // Each field holds a Provider rather than an instance, so nothing is built until get() runs;
    // the fields are declared in a different order from the constructor parameters, and only the
    // parameter order matters for wiring.
    public final Provider<Context> context;
    public final Provider<BindFolderHandler> bindFolderHandler;
    public final Provider<EwsUpdateItemsHandler> updateItemsHandler;
    public final Provider<CreateItemsHandler> createItemsHandler;
    public final Provider<DeleteItemsHandler> deleteItemHandler;
    public final Provider<EwsGetEventsHandler> getEventsHandler;
    public final Provider<EventAttachmentHandler> ewsEventAttachmentHandler;
    public final Provider<EwsCalendarDownSyncHandler> ewsCalendarDownSyncHandler;
    public final Provider<EventCategoriesFetcher> syncCategoriesHandler;
    public final Provider<AttachmentUpsyncDelegate> eventAttachmentUpsyncDelegate;
    public final Provider<EwsOutboundMailHandler> ewsOutboundMailHandler;
    public final Provider<EwsMailDownSyncHandler> ewsMailDownSyncHandler;
    public final Provider<RespondToMeetingHandler> respondToMeetingHandler;

    // Parameter order must match create, get, provideEwsService and the module method, because
    // generated code calls these positionally; each position has its own declared type, so the
    // compiler checks every argument against it.
    public EwsServiceFactory(Provider<Context> contextProvider, Provider<EventCategoriesFetcher> syncCategoriesHandlerProvider, Provider<BindFolderHandler> bindFolderHandlerProvider, Provider<RespondToMeetingHandler> respondToMeetingHandlerProvider, Provider<EventAttachmentHandler> ewsEventAttachmentHandlerProvider, Provider<EwsGetEventsHandler> getEventsHandlerProvider, Provider<DeleteItemsHandler> deleteItemHandlerProvider, Provider<EwsUpdateItemsHandler> updateItemsHandlerProvider, Provider<CreateItemsHandler> createItemsHandlerProvider, Provider<EwsCalendarDownSyncHandler> ewsCalendarDownSyncHandlerProvider, Provider<AttachmentUpsyncDelegate> eventAttachmentUpsyncDelegateProvider, Provider<EwsOutboundMailHandler> ewsOutboundMailHandlerProvider, Provider<EwsMailDownSyncHandler> ewsMailDownSyncHandlerProvider) {
        this.context = contextProvider;
        this.syncCategoriesHandler = syncCategoriesHandlerProvider;
        this.bindFolderHandler = bindFolderHandlerProvider;
        this.respondToMeetingHandler = respondToMeetingHandlerProvider;
        this.ewsEventAttachmentHandler = ewsEventAttachmentHandlerProvider;
        this.getEventsHandler = getEventsHandlerProvider;
        this.deleteItemHandler = deleteItemHandlerProvider;
        this.updateItemsHandler = updateItemsHandlerProvider;
        this.createItemsHandler = createItemsHandlerProvider;
        this.ewsCalendarDownSyncHandler = ewsCalendarDownSyncHandlerProvider;
        this.eventAttachmentUpsyncDelegate = eventAttachmentUpsyncDelegateProvider;
        this.ewsOutboundMailHandler = ewsOutboundMailHandlerProvider;
        this.ewsMailDownSyncHandler = ewsMailDownSyncHandlerProvider;
    }

    @Override
    public TransportApi get() {
        // Java evaluates arguments left to right, so the providers are queried in constructor
        // order, context first and ewsMailDownSyncHandler last; each call queries all thirteen
        // again, so any reuse of instances depends on how each provider is scoped.
        return provideEwsService(this.context.get(), this.syncCategoriesHandler.get(), this.bindFolderHandler.get(), this.respondToMeetingHandler.get(), this.ewsEventAttachmentHandler.get(), this.getEventsHandler.get(), this.deleteItemHandler.get(), this.updateItemsHandler.get(), this.createItemsHandler.get(), this.ewsCalendarDownSyncHandler.get(), this.eventAttachmentUpsyncDelegate.get(), this.ewsOutboundMailHandler.get(), this.ewsMailDownSyncHandler.get());
    }

    // Only wraps the providers and resolves none of them, so it is cheap to call while the
    // component is being assembled.
    public static EwsServiceFactory create(Provider<Context> contextProvider, Provider<EventCategoriesFetcher> syncCategoriesHandlerProvider, Provider<BindFolderHandler> bindFolderHandlerProvider, Provider<RespondToMeetingHandler> respondToMeetingHandlerProvider, Provider<EventAttachmentHandler> ewsEventAttachmentHandlerProvider, Provider<EwsGetEventsHandler> getEventsHandlerProvider, Provider<DeleteItemsHandler> deleteItemHandlerProvider, Provider<EwsUpdateItemsHandler> updateItemsHandlerProvider, Provider<CreateItemsHandler> createItemsHandlerProvider, Provider<EwsCalendarDownSyncHandler> ewsCalendarDownSyncHandlerProvider, Provider<AttachmentUpsyncDelegate> eventAttachmentUpsyncDelegateProvider, Provider<EwsOutboundMailHandler> ewsOutboundMailHandlerProvider, Provider<EwsMailDownSyncHandler> ewsMailDownSyncHandlerProvider) {
        return new EwsServiceFactory(contextProvider, syncCategoriesHandlerProvider, bindFolderHandlerProvider, respondToMeetingHandlerProvider, ewsEventAttachmentHandlerProvider, getEventsHandlerProvider, deleteItemHandlerProvider, updateItemsHandlerProvider, createItemsHandlerProvider, ewsCalendarDownSyncHandlerProvider, eventAttachmentUpsyncDelegateProvider, ewsOutboundMailHandlerProvider, ewsMailDownSyncHandlerProvider);
    }

    // Takes instances that are already resolved, so a caller that holds them skips the providers
    // entirely.
    public static TransportApi provideEwsService(Context context, EventCategoriesFetcher syncCategoriesHandler, BindFolderHandler bindFolderHandler, RespondToMeetingHandler respondToMeetingHandler, EventAttachmentHandler ewsEventAttachmentHandler, EwsGetEventsHandler getEventsHandler, DeleteItemsHandler deleteItemHandler, EwsUpdateItemsHandler updateItemsHandler, CreateItemsHandler createItemsHandler, EwsCalendarDownSyncHandler ewsCalendarDownSyncHandler, AttachmentUpsyncDelegate eventAttachmentUpsyncDelegate, EwsOutboundMailHandler ewsOutboundMailHandler, EwsMailDownSyncHandler ewsMailDownSyncHandler) {
        // checkNotNullFromProvides throws if the module returns null, so neither get() nor this
        // method ever hands back a null TransportApi.
        return Preconditions.checkNotNullFromProvides(EwsModule.INSTANCE.provideEwsService(context, syncCategoriesHandler, bindFolderHandler, respondToMeetingHandler, ewsEventAttachmentHandler, getEventsHandler, deleteItemHandler, updateItemsHandler, createItemsHandler, ewsCalendarDownSyncHandler, eventAttachmentUpsyncDelegate, ewsOutboundMailHandler, ewsMailDownSyncHandler));
    }
}
