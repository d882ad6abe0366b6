package ews.di

import android.content.Context
import app.drafts.upsync.EwsOutboundMailHandler
import app.email.inject.AppGraph
import app.ews.BindFolderHandler
import app.ews.CreateItemsHandler
import app.ews.DeleteItemsHandler
import app.ews.EwsCalendarDownSyncHandler
import app.ews.EwsGetEventsHandler
import app.ews.EwsMailDownSyncHandler
import app.ews.EwsUpdateItemsHandler
import app.ews.EwsVisualSchedulerHandler
import app.ews.RespondToMeetingHandler
import app.exchange.sync.EventAttachmentHandler
import app.exchange.sync.EventCategoriesFetcher
import app.ralbenix.EWSProtocolApiImpl
import app.routing.AttachmentUpsyncDelegate
import app.routing.TransportApi
import dagger.Module
import dagger.Provides
import dagger.internal.DelegateFactory

/**
 * The two protocol APIs of the app: the EWS one, built here from its handlers, and the MS Graph
 * one, which the Graph component builds (read through the delegate, which is set once that
 * component stands). The generated EwsServiceFactory and EwsDelegateFactory call these.
 */
@Module
object EwsModule {

    @Provides
    @EWSQualifier
    fun provideEwsService(
        context: Context,
        syncCategoriesHandler: EventCategoriesFetcher,
        bindFolderHandler: BindFolderHandler,
        respondToMeetingHandler: RespondToMeetingHandler,
        ewsEventAttachmentHandler: EventAttachmentHandler,
        getEventsHandler: EwsGetEventsHandler,
        deleteItemHandler: DeleteItemsHandler,
        updateItemsHandler: EwsUpdateItemsHandler,
        createItemsHandler: CreateItemsHandler,
        ewsCalendarDownSyncHandler: EwsCalendarDownSyncHandler,
        eventAttachmentUpsyncDelegate: AttachmentUpsyncDelegate,
        ewsOutboundMailHandler: EwsOutboundMailHandler,
        ewsMailDownSyncHandler: EwsMailDownSyncHandler
    ): TransportApi = EWSProtocolApiImpl(
        ctx = context,
        categoriesHandler = syncCategoriesHandler,
        respondToMeetingHandler = respondToMeetingHandler,
        getEventsHandler = getEventsHandler,
        // The scheduling-assistant handler needs nothing from the graph: one per API.
        ewsVisualSchedulerHandler = EwsVisualSchedulerHandler(),
        bindFolderHandler = bindFolderHandler,
        eventAttHandler = ewsEventAttachmentHandler,
        deleteItemHandler = deleteItemHandler,
        updateItemsHandler = updateItemsHandler,
        createItemsHandler = createItemsHandler,
        ewsCalendarDownSyncHandler = ewsCalendarDownSyncHandler,
        ewsMailDownSyncHandler = ewsMailDownSyncHandler,
        eventAttachmentUpsyncDelegate = eventAttachmentUpsyncDelegate,
        ewsOutboundMailHandler = ewsOutboundMailHandler
    )

    @Provides
    @MSGraphQualifier
    fun provideMsGraphService(delegateFactory: DelegateFactory<AppGraph>): TransportApi =
        delegateFactory.get().commonProtocolAPI
}
