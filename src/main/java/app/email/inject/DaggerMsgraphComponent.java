/*
 * Builds the Microsoft Graph object tree on demand. builder() collects the Context and the
 * delegate, and build() makes fresh modules and an implementation whose initialize() wires lazy
 * providers. getAppGraph() is the method the implementation serves: control runs getAppGraph to
 * transportApi to protocolApi, which assembles the calendar and mail interactors, the attachment
 * interactors and the delegate's helpers. Each step asks the scoped providers, which build their
 * Graph client chain on the first request and then keep it. Those providers are the only state
 * shared between calls.
 */
package app.email.inject;

import android.content.Context;

import app.graph.GraphClientModule;
import app.graph.GraphRepositoryModule;
import app.graph.RepositoryModule;
import app.meeting.MeetingCreator;
import app.routing.AttachmentContentReader;
import app.routing.AttachmentSaveDelegate;
import app.routing.ReadReceiptSuppressor;
import app.routing.TransportApi;

import api.GroupsApi;
import app.attachment.auth.AuthConfig;
import app.attachment.auth.AuthSource;
import app.calendar.usecase.BulkDeleteEventsUseCase;
import app.calendar.usecase.CalendarDownSyncUseCase;
import app.calendar.usecase.GetCalendarByIdUseCase;
import app.calendar.usecase.GetCalendarInfoUseCase;
import app.calendar.usecase.GetCalendarListUseCase;
import app.calendar.usecase.GetEventAlertsUseCase;
import app.calendar.usecase.GetEventCancelledOccurrencesUseCase;
import app.calendar.usecase.GetEventDetailsUseCase;
import app.calendar.usecase.GetEventInstancesUseCase;
import app.calendar.usecase.GetEventListUseCase;
import app.calendar.usecase.GetEventOccurrenceUseCase;
import app.calendar.usecase.GetEventsByQueryUseCase;
import app.calendar.usecase.GetEventsInRangeUseCase;
import app.calendar.usecase.GetRecurringEventsUseCase;
import app.calendar.usecase.SaveEventUseCase;
import app.calendar.usecase.UpdateEventUseCase;
import app.mail.repository.MailRepository;
import app.mail.usecase.ArchiveMessageUseCase;
import app.mail.usecase.CreateDraftUseCase;
import app.mail.usecase.CreateDraftUseCase2;
import app.mail.usecase.CreateDraftWithAttachmentsUseCase;
import app.mail.usecase.CreateReplyDraftUseCase;
import app.mail.usecase.DeleteDraftUseCase;
import app.mail.usecase.DownloadAttachmentUseCase;
import app.mail.usecase.FetchMessageBodyUseCase;
import app.mail.usecase.FetchMessageDetailsUseCase;
import app.mail.usecase.FetchMessageUseCase;
import app.mail.usecase.FetchThreadsUseCase;
import app.mail.usecase.GetMessagesByIdsUseCase;
import app.mail.usecase.GetWholeMessageUseCase;
import app.mail.usecase.ListMailboxesUseCase;
import app.mail.usecase.ListMessagesUseCase;
import app.mail.usecase.MailDownSyncUseCase;
import app.mail.usecase.MarkMessageReadUseCase;
import app.mail.usecase.SearchMailboxesUseCase;
import app.mail.usecase.SearchMessagesUseCase;
import app.mail.usecase.SyncMailUseCase;
import app.mail.usecase.UpdateDraftUseCase;
import app.mail.usecase.UpdateDraftWithAttachmentsUseCase;
import app.mail.usecase.UploadAttachmentUseCase;
import app.mail.usecase.UploadDraftAttachmentAdditionsUseCase;
import calendar.interactor.msgraph.MSGraphCalendarInteractor;
import api.UsersApi;
import client.GraphServiceClientProvider;
import client.OkHttpClientProvider;
import contacts.ContactsRepository;
import events.CalendarRepository;
import events.TasksRepository;
import files.FilesRepository;
import groups.GroupsRepository;
import logging.Logger2;
import mail.interactor.msgraph.MSGraphMailInteractor;
import msgraph.auth.AuthProvider;
import msgraph.auth.UrlProvider;
import msgraph.protocol.MSGraphProtocolAPIImpl;
import msgraphuser.MSGraphUserOperations;
import repository.AppDependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The Microsoft Graph component (MsgraphComponent), in the form Dagger gives a component: a
 * builder that takes the Context and the MsgraphDelegate holder (both required), and one
 * implementation that keeps a provider per binding. ComponentScope bindings (the modules' log,
 * the Graph clients and repositories) are held once per built component through DoubleCheck;
 * the unscoped ones (the use cases, the interactors, MSGraphProtocolAPIImpl, AppGraph) are built
 * anew on each request. Every value the app hands in is read back through DelegatingModule from
 * the delegate, so no get() may run before ComponentBuilder has set that delegate.
 *
 * The component reads the Graph calendar repository (AppDependencies), the event-attachment
 * download and upsync interactors, the Graph online-meeting creator and the user operations from
 * GraphRepositoryModule (provideCalendarRepository, provideEventAttachmentInteractor,
 * provideEventAttachmentUpsyncInteractor, provideOnlineMeetingCreator, provideUserOperations).
 */
@DaggerGenerated
public final class DaggerMsgraphComponent {

    /**
     * Not instantiable: a component is obtained only through builder().
     */
    private DaggerMsgraphComponent() {
    }

    /**
     * Each call gives a fresh Builder, so separate builders never share inputs or built
     * components.
     */
    public static MsgraphComponent.Builder builder() {
        return new Builder();
    }

    private static final class Builder implements MsgraphComponent.Builder {
        /**
         * Both fields stay null until set, and build() reads null as a required input that was
         * never given; calling a setter again replaces its value.
         */
        private Context setContext;
        private DelegateFactory<MsgraphDelegate> setDelegate;

        @Override
        public Builder setContext(Context context) {
            // Preconditions.checkNotNull throws NullPointerException, so a null Context fails here
            // rather than at build().
            this.setContext = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public Builder setDelegate(DelegateFactory<MsgraphDelegate> delegate) {
            this.setDelegate = Preconditions.checkNotNull(delegate);
            return this;
        }

        @Override
        public MsgraphComponent build() {
            // checkBuilderRequirement throws IllegalStateException naming the missing type, so a
            // build() without either setter fails before any module exists; the Context is checked
            // first.
            Preconditions.checkBuilderRequirement(setContext, Context.class);
            Preconditions.checkBuilderRequirement(setDelegate, DelegateFactory.class);
            // Each build() creates new module instances and a new implementation, so two builds
            // from one builder share the Context and delegate but each build and keep their own
            // scoped clients and repositories.
            return new MsgraphComponentImpl(new ModulesLogModule(), new GraphRepositoryModule(),
                    new RepositoryModule(), new GraphClientModule(), setContext, setDelegate);
        }
    }

    /**
     * Keeps the modules it was built with and one provider field per scoped binding; each unscoped
     * binding is a private method below that builds its value again on every call.
     */
    private static final class MsgraphComponentImpl implements MsgraphComponent {
        private final ModulesLogModule modulesLogModule;
        private final GraphRepositoryModule graphRepositoryModule;
        private final RepositoryModule repositoryModule;
        private final GraphClientModule graphClientModule;
        private final Context setContext;

        /**
         * Set only in initialize() and read by every DelegatingModule method, so each value the
         * app hands in comes from the one delegate given to the builder.
         */
        private Provider<DelegateFactory<MsgraphDelegate>> setDelegateProvider;
        private Provider<Logger2> provideModulesLogProvider;
        private Provider<GraphServiceClientProvider> provideGraphServiceClientProvider;
        private Provider<GroupsApi> provideGroupsApiProvider;
        private Provider<GroupsRepository> provideGroupsRepositoryProvider;
        private Provider<ContactsRepository> provideContactsRepositoryProvider;
        private Provider<OkHttpClientProvider> provideOkHttpClientProviderProvider;
        private Provider<CalendarRepository> provideCalendarRepositoryProvider;
        private Provider<UsersApi> provideUsersApiProvider;
        private Provider<TasksRepository> provideTasksRepositoryProvider;
        private Provider<FilesRepository> provideFilesRepositoryProvider;

        private MsgraphComponentImpl(ModulesLogModule modulesLogModuleParam,
                GraphRepositoryModule graphRepositoryModuleParam, RepositoryModule repositoryModuleParam,
                GraphClientModule graphClientModuleParam, Context setContextParam,
                DelegateFactory<MsgraphDelegate> setDelegateParam) {
            this.modulesLogModule = modulesLogModuleParam;
            this.graphRepositoryModule = graphRepositoryModuleParam;
            this.repositoryModule = repositoryModuleParam;
            this.graphClientModule = graphClientModuleParam;
            this.setContext = setContextParam;
            // initialize() runs last, after the module fields are set, because
            // ModulesLogFactory.create receives modulesLogModule at once and the lambdas read the
            // other modules.
            initialize(setDelegateParam);
        }

        private void initialize(final DelegateFactory<MsgraphDelegate> setDelegateParam) {
            // Returns this same delegate on every get(). It must be assigned before
            // ModulesLogFactory.create below, which receives this provider's value at that moment.
            this.setDelegateProvider = InstanceFactory.create(setDelegateParam);
            this.provideModulesLogProvider = DoubleCheck.provider(
                    ModulesLogFactory.create(modulesLogModule, setDelegateProvider));
            // A DoubleCheck provider runs its lambda only at the first get(), under a lock, and
            // then returns the stored result for the component's lifetime. The lambdas read the
            // other provider fields when they run, not when assigned, so their order here does not
            // matter. The Graph service client keeps the auth and URL providers it read at that
            // first call.
            this.provideGraphServiceClientProvider = DoubleCheck.provider(
                    (Provider<GraphServiceClientProvider>) () -> graphClientModule.provideGraphServiceClientProvider(
                            authProvider(), urlProvider(), provideModulesLogProvider.get()));
            this.provideGroupsApiProvider = DoubleCheck.provider(
                    (Provider<GroupsApi>) () -> graphClientModule.provideGroupsApi(
                            provideGraphServiceClientProvider.get(), provideModulesLogProvider.get()));
            this.provideGroupsRepositoryProvider = DoubleCheck.provider(
                    (Provider<GroupsRepository>) () -> repositoryModule.provideGroupsRepository(
                            provideGroupsApiProvider.get()));
            this.provideContactsRepositoryProvider = DoubleCheck.provider(
                    (Provider<ContactsRepository>) () -> repositoryModule.provideContactsRepository(
                            provideGraphServiceClientProvider.get(), provideModulesLogProvider.get()));
            // Reads the auth and URL providers through its own calls, separate from those the
            // Graph service client took.
            this.provideOkHttpClientProviderProvider = DoubleCheck.provider(
                    (Provider<OkHttpClientProvider>) () -> graphClientModule.provideOkHttpClientProvider(
                            authProvider(), urlProvider()));
            // The only scoped binding that needs both clients and the log, so its first get() also
            // builds whichever of those is not built yet.
            this.provideCalendarRepositoryProvider = DoubleCheck.provider(
                    (Provider<CalendarRepository>) () -> repositoryModule.provideCalendarRepository(
                            provideOkHttpClientProviderProvider.get(), provideGraphServiceClientProvider.get(),
                            provideModulesLogProvider.get()));
            this.provideUsersApiProvider = DoubleCheck.provider(
                    (Provider<UsersApi>) () -> graphClientModule.provideUsersApi(
                            provideGraphServiceClientProvider.get(), provideModulesLogProvider.get()));
            // Reaches the Graph service client through UsersApi only: its first get() builds
            // UsersApi, which builds the client if needed.
            this.provideTasksRepositoryProvider = DoubleCheck.provider(
                    (Provider<TasksRepository>) () -> repositoryModule.provideTasksRepository(
                            provideUsersApiProvider.get()));
            this.provideFilesRepositoryProvider = DoubleCheck.provider(
                    (Provider<FilesRepository>) () -> repositoryModule.provideFilesRepository(
                            provideGraphServiceClientProvider.get(), provideModulesLogProvider.get()));
        }

        // DelegatingModule: the values the app hands in, read back from the delegate (unscoped).

        private AuthProvider authProvider() {
            // Not scoped: each call asks the delegate's factory again, so the two scoped clients
            // above each hold the result of their own call.
            return MsgraphAuthFactory.provideMsgraphAuth(setDelegateProvider.get());
        }

        private UrlProvider urlProvider() {
            return UrlConfigFactory.provideUrlConfig(setDelegateProvider.get());
        }

        private AttachmentSaveDelegate attachmentSaveDelegate() {
            return AttachmentSaveDelegateFactory.provideAttachmentSaveDelegate(setDelegateProvider.get());
        }

        private AttachmentContentReader attachmentContentReader() {
            return AttachmentContentReaderFactory.provideAttachmentContentReader(setDelegateProvider.get());
        }

        private ReadReceiptSuppressor readReceiptSuppressor() {
            // checkNotNullFromProvides throws NullPointerException on a null answer from the
            // delegate, so a missing suppressor fails while the protocol API is being assembled.
            return Preconditions.checkNotNullFromProvides(
                    DelegatingModule.INSTANCE.provideSuppressReadReceiptDelegate(setDelegateProvider.get()));
        }

        // GraphRepositoryModule: the domain repositories over the Graph data sources (unscoped).

        private MailRepository mailRepository() {
            // Unscoped: each call runs provideMailRepository again, over the shared scoped
            // GroupsRepository and a fresh attachment content reader from the delegate.
            return Preconditions.checkNotNullFromProvides(graphRepositoryModule.provideMailRepository(
                    provideGroupsRepositoryProvider.get(), attachmentContentReader()));
        }

        private AppDependencies calendarRepository() {
            // Unscoped: each call runs provideCalendarRepository again, over the shared scoped
            // ContactsRepository.
            return Preconditions.checkNotNullFromProvides(graphRepositoryModule.provideCalendarRepository(
                    provideContactsRepositoryProvider.get()));
        }

        // The @Inject constructors of the calendar use cases and their interactor (unscoped).

        private MSGraphCalendarInteractor calendarInteractor() {
            // Calls calendarRepository() 16 times, once for each of the 14 direct use cases and
            // the 2 nested in CalendarDownSyncUseCase. Every use case gets its own
            // provideCalendarRepository result, while all of them reach the same
            // ContactsRepository.
            return new MSGraphCalendarInteractor(new GetEventsInRangeUseCase(calendarRepository()),
                    new GetEventInstancesUseCase(calendarRepository()), new GetCalendarInfoUseCase(calendarRepository()),
                    new GetCalendarByIdUseCase(calendarRepository()), new GetEventOccurrenceUseCase(calendarRepository()),
                    new SaveEventUseCase(calendarRepository()), new GetEventDetailsUseCase(calendarRepository()),
                    new GetRecurringEventsUseCase(calendarRepository()), new GetEventsByQueryUseCase(calendarRepository()),
                    new BulkDeleteEventsUseCase(calendarRepository()), new GetEventListUseCase(calendarRepository()),
                    new UpdateEventUseCase(calendarRepository()),
                    new CalendarDownSyncUseCase(calendarRepository(),
                            new GetEventCancelledOccurrencesUseCase(calendarRepository()),
                            new GetEventAlertsUseCase(calendarRepository())),
                    new GetCalendarListUseCase(calendarRepository()));
        }

        // The @Inject constructors of the mail use cases and their interactor (unscoped).

        private GetWholeMessageUseCase getWholeMessageUseCase() {
            // Three mail repositories per call. mailInteractor() calls this twice, so
            // MailDownSyncUseCase and SearchMessagesUseCase each hold their own
            // GetWholeMessageUseCase.
            return new GetWholeMessageUseCase(new ListMessagesUseCase(mailRepository()),
                    new DownloadAttachmentUseCase(mailRepository()), new FetchMessageDetailsUseCase(mailRepository()));
        }

        private UploadDraftAttachmentAdditionsUseCase uploadDraftAttachmentAdditionsUseCase() {
            // Called twice in mailInteractor(), once for each draft-with-attachments use case,
            // each time with its own UploadAttachmentUseCase and repository.
            return new UploadDraftAttachmentAdditionsUseCase(new UploadAttachmentUseCase(mailRepository()));
        }

        private MSGraphMailInteractor mailInteractor() {
            // One call runs mailRepository(), and with it the delegate's attachment content
            // reader, 29 times: 21 written here, 3 in each of the two GetWholeMessageUseCase and 1
            // in each of the two upload-additions use cases.
            return new MSGraphMailInteractor(new SyncMailUseCase(mailRepository()),
                    new CreateDraftUseCase2(mailRepository()), new SearchMailboxesUseCase(mailRepository()),
                    new GetMessagesByIdsUseCase(mailRepository()), new FetchThreadsUseCase(mailRepository()),
                    new ListMailboxesUseCase(mailRepository()), new FetchMessageUseCase(mailRepository()),
                    new ArchiveMessageUseCase(mailRepository()), new FetchMessageBodyUseCase(mailRepository()),
                    new DeleteDraftUseCase(mailRepository()),
                    new MailDownSyncUseCase(mailRepository(), getWholeMessageUseCase()),
                    new SearchMessagesUseCase(mailRepository(), getWholeMessageUseCase()),
                    new CreateDraftUseCase(mailRepository()), new UpdateDraftUseCase(mailRepository()),
                    new UploadAttachmentUseCase(mailRepository()), new MarkMessageReadUseCase(mailRepository()),
                    new CreateDraftWithAttachmentsUseCase(new CreateDraftUseCase(mailRepository()),
                            uploadDraftAttachmentAdditionsUseCase(), new CreateReplyDraftUseCase(mailRepository()),
                            new UpdateDraftUseCase(mailRepository())),
                    new UpdateDraftWithAttachmentsUseCase(new UpdateDraftUseCase(mailRepository()),
                            uploadDraftAttachmentAdditionsUseCase(), new MarkMessageReadUseCase(mailRepository())));
        }

        // InteractorModule: the Graph TransportApi (unscoped).

        private MSGraphProtocolAPIImpl protocolApi() {
            // Java evaluates these arguments left to right. The calendar tree is built first, then
            // the two event-attachment interactors, the save delegate and the scoped log, then the
            // mail tree, and the read-receipt suppressor last. A failure in any of them means no
            // protocol API is made.
            return Preconditions.checkNotNullFromProvides(InteractorModule.provideEventViewModel(calendarInteractor(),
                    eventAttachmentInteractor(), eventAttachmentUpsyncInteractor(), attachmentSaveDelegate(),
                    provideModulesLogProvider.get(), mailInteractor(), readReceiptSuppressor()));
        }

        private TransportApi transportApi() {
            // Wraps the freshly built protocol API in the TransportApi that getAppGraph() passes
            // on.
            return Preconditions.checkNotNullFromProvides(InteractorModule.provideCommonProtocolAPI(protocolApi()));
        }

        private AuthSource eventAttachmentInteractor() {
            // Reuses the scoped calendar repository, so every event-attachment interactor of this
            // component shares it and its OkHttp client.
            return Preconditions.checkNotNullFromProvides(graphRepositoryModule.provideEventAttachmentInteractor(
                    provideCalendarRepositoryProvider.get()));
        }

        private AuthConfig eventAttachmentUpsyncInteractor() {
            // Pairs the scoped TasksRepository with a fresh attachment content reader from the
            // delegate.
            return Preconditions.checkNotNullFromProvides(graphRepositoryModule.provideEventAttachmentUpsyncInteractor(
                    provideTasksRepositoryProvider.get(), attachmentContentReader()));
        }

        private MeetingCreator onlineMeetingCreator() {
            // Built again on each call, over the scoped FilesRepository.
            return Preconditions.checkNotNullFromProvides(graphRepositoryModule.provideOnlineMeetingCreator(
                    provideFilesRepositoryProvider.get()));
        }

        private MSGraphUserOperations userOperations() {
            // Takes no dependency from this component; a null result throws NullPointerException
            // here.
            return Preconditions.checkNotNullFromProvides(graphRepositoryModule.provideUserOperations());
        }

        /** DelegatingModule.provideMeetingService (unscoped): a new AppGraph on each call. */
        @Override
        public AppGraph getAppGraph() {
            // Each call rebuilds the transport with its full interactor trees, the meeting creator
            // and the user operations. Two AppGraph objects from one component therefore share
            // only the scoped clients, repositories and log, and the first call builds those
            // scoped objects if nothing has yet.
            return Preconditions.checkNotNullFromProvides(DelegatingModule.INSTANCE.provideMeetingService(
                    transportApi(), onlineMeetingCreator(), userOperations()));
        }
    }
}
