/*
 * Builds the EWS sync object graph for one account and mailbox. Builder collects nine required
 * values and rejects null for each. build passes them, with a new EwsSyncModule, to
 * SyncComponentImpl, which wraps the module's two bindings in SingleCheck providers so that one
 * BaseSyncHandler and one dispatcher are shared within that component. Each public accessor
 * creates a new object through its factory and runs the matching inject method. That method sets
 * the eight common fields and then calls other accessors for nested handlers and delegates, so the
 * calendar and mail roots each pull in a fresh tree of child objects.
 */
package exchange.ews.command;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import kotlinx.coroutines.CoroutineDispatcher;

import app.exchange.sync.AppointmentRegistry;
import app.exchange.sync.AttachmentUpSyncDelegate;
import app.exchange.sync.AttachmentUpSyncFactory;
import app.exchange.sync.MSCalendarSyncHandler;
import app.exchange.sync.CalendarSyncHandlerFactory;
import app.exchange.sync.CalendarSyncHandlerMembersInjector;
import app.exchange.sync.EwsSyncBaseFactory;
import app.exchange.sync.EwsSyncFactory;
import app.exchange.sync.EwsSyncMembersInjector;
import app.exchange.sync.MSCalendarDownSyncHandler;
import app.exchange.sync.MSCalendarDownSyncHandlerFactory;
import app.exchange.sync.MSCalendarDownSyncHandlerMembersInjector;
import app.exchange.sync.MSCalendarUpSyncHandler;
import app.exchange.sync.MSUpSyncDeleteEventDelegate;
import app.exchange.sync.MSUpsyncCreateEventDelegate;
import app.exchange.sync.MSUpsyncCreateEventDelegateFactory;
import app.exchange.sync.MSUpsyncMeetingResponseDelegate;
import app.exchange.sync.CommandHandlerFactory;
import app.exchange.sync.SyncParams;
import app.exchange.sync.UpSyncHandlerFactory;
import app.exchange.sync.UpSyncHandlerMembersInjector;
import app.exchange.sync.UpsyncEventDelegateMembersInjector;
import app.exchange.sync.MSUpsyncUpdateEventDelegate;

import app.drafts.upsync.DownSyncHandlerFactory;
import app.drafts.upsync.DownSyncHandlerMembersInjector;
import app.drafts.upsync.DraftsSyncDelegateFactory;
import app.drafts.upsync.DraftsSyncDelegateInjector;
import app.drafts.upsync.DraftsUpSyncDelegate;
import app.drafts.upsync.MSMailDownSyncHandler;
import app.drafts.upsync.MSRalbeNixHandler;
import app.drafts.upsync.MSOutboxUpSyncDelegate;
import app.drafts.upsync.RalbeNixHandlerFactory;
import app.drafts.upsync.RalbeNixHandlerMembersInjector;
import app.drafts.upsync.MailUpSyncHandler;
import app.drafts.upsync.MailUpSyncHandlerInjector;
import app.drafts.upsync.OutboxSyncDelegateFactory;

import app.calendar.categories.EventCategoriesRepository;

import app.routing.ExchangeApiRouter;

import app.ralbenix.KeyedMutex;

import ews.calendar.MSCalendarSyncParser;
import ews.calendar.MSCalendarSyncParserFactory;

import ews.mail.RalbeNixParser;
import ews.mail.RalbeNixParserFactory;
import ews.mail.RalbeNixParserMembersInjector;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

/** Dagger component that creates the EWS sync handlers and injects their dependencies. */
@DaggerGenerated
public final class SyncComponent {
    /**
     * Returns a new, empty builder; every one of its nine setters must be called before build, or
     * build throws.
     */
    public static BaseSettings.Builder builder() {
        return new Builder();
    }

    /**
     * Component implementation; each build call creates one. The bound values in its final fields
     * go unchanged to every object it injects, so all handlers from one component see the same
     * account, mailbox, router, registry and mutex.
     */
    public static final class SyncComponentImpl extends BaseSettings {
        /**
         * Cached provider of the BaseSyncHandler injected as ewsCommandMgr; it is assigned in
         * initialize, at the end of the constructor.
         */
        public Provider<BaseSyncHandler> ewsCommandMgrProviderProvider;
        /**
         * Cached provider of the IO dispatcher from EwsSyncModule. It feeds the categories
         * repository and the event delegates' dispatcher. It is not the source of the
         * commonProtocol field, which takes the bound ExchangeApiRouter.
         */
        public Provider<CoroutineDispatcher> ioDispatcherProvider;
        public final SyncComponentImpl syncComponentImpl = this;
        public final Context context;
        public final Account account;
        public final Mailbox mailbox;
        public final android.accounts.Account androidAccount;
        /**
         * Value given to the builder's syncType; build checks it, so it is non-null in any built
         * component.
         */
        public final Integer priority;
        /**
         * Router injected as commonProtocol into every object; it is a bound value, not the
         * dispatcher that CommonProtocolFactory supplies.
         */
        public final ExchangeApiRouter commonProtocolProvider;
        public final SyncParams syncParams;
        public final AppointmentRegistry ewsAppointmentRegistry;
        /**
         * One mutex per component, handed to both the drafts up-sync delegate and every
         * RalbeNixParser it creates.
         */
        public final KeyedMutex keyedMutex;

        public SyncComponentImpl(
                EwsSyncModule ewsSyncHandlerModuleParam,
                Context bindContextParam,
                Account bindAccountParam,
                Mailbox bindMailboxParam,
                android.accounts.Account bindAndroidAccountParam,
                Integer bindPriorityParam,
                SyncParams bindSyncParamsParam,
                ExchangeApiRouter bindCommonProtocolProviderParam,
                AppointmentRegistry bindEwsAppointmentRegistryParam,
                KeyedMutex bindDraftAttachmentSyncLockParam
        ) {
            this.context = bindContextParam;
            this.account = bindAccountParam;
            this.mailbox = bindMailboxParam;
            this.androidAccount = bindAndroidAccountParam;
            this.priority = bindPriorityParam;
            this.commonProtocolProvider = bindCommonProtocolProviderParam;
            this.syncParams = bindSyncParamsParam;
            this.ewsAppointmentRegistry = bindEwsAppointmentRegistryParam;
            this.keyedMutex = bindDraftAttachmentSyncLockParam;
            // Runs after the bound fields are set so that both cached providers exist before any
            // accessor calls get on them; of its arguments, only the module is read.
            this.initialize(ewsSyncHandlerModuleParam, bindContextParam, bindAccountParam, bindMailboxParam,
                    bindAndroidAccountParam, bindPriorityParam, bindSyncParamsParam,
                    bindCommonProtocolProviderParam, bindEwsAppointmentRegistryParam,
                    bindDraftAttachmentSyncLockParam);
        }

        public RalbeNixParser ralbeNixParser() {
            // New parser on each call. Its draft attachment lock is the component's keyedMutex, so
            // all parsers from one component hold the same mutex.
            return this.injectRalbeNixParser(RalbeNixParserFactory.newInstance());
        }

        public MailUpSyncHandler mailUpSyncHandler() {
            // Uses the UpSyncHandlerFactory from the drafts package, not the calendar-package
            // class with the same simple name that is imported above; this one yields a
            // MailUpSyncHandler.
            return this.injectMailUpSyncHandler(app.drafts.upsync.UpSyncHandlerFactory.newInstance());
        }

        @Override
        public MSCalendarDownSyncHandler calendarDownSyncHandler() {
            // Each call builds a new calendar down-sync handler, along with its own new parser and
            // categories repository.
            return this.injectCalendarDownSyncHandler(MSCalendarDownSyncHandlerFactory.newInstance());
        }

        @Override
        public MSCalendarSyncHandler calendarSyncHandler() {
            // Calendar root. Each call builds a new down-sync handler and a new up-sync handler
            // with its three event delegates; only the cached providers and the bound values are
            // shared with other objects.
            return this.injectCalendarSyncHandler(CalendarSyncHandlerFactory.newInstance());
        }

        @Override
        public MSCalendarSyncParser calendarSyncParser() {
            return this.injectCalendarSyncParser(MSCalendarSyncParserFactory.newInstance());
        }

        @Override
        public MSUpSyncDeleteEventDelegate upSyncDeleteEventDelegate() {
            // Each call yields a separate delete delegate, so calendarUpSyncHandler and each
            // update delegate end up with different instances.
            return this.injectMSUpSyncDeleteEventDelegate(EwsSyncBaseFactory.newInstance());
        }

        @Override
        public MSCalendarUpSyncHandler calendarUpSyncHandler() {
            return this.injectCalendarUpSyncHandler(UpSyncHandlerFactory.newInstance());
        }

        @Override
        public MSRalbeNixHandler ralbeNixHandler() {
            // Mail root. Each call builds a new mail down-sync handler with its parser, and a new
            // mail up-sync handler with its outbox and drafts delegates.
            return this.injectRalbeNixHandler(RalbeNixHandlerFactory.newInstance());
        }

        @Override
        public MSUpsyncMeetingResponseDelegate meetingResponseDelegate() {
            return this.injectMeetingResponseDelegate(CommandHandlerFactory.newInstance());
        }

        public EventCategoriesRepository createEventCategoriesRepository() {
            // New repository on each call, built from the bound context and the cached IO
            // dispatcher.
            return new EventCategoriesRepository(this.context, this.ioDispatcherProvider.get());
        }

        public final void initialize(
                final EwsSyncModule ewsSyncHandlerModuleParam,
                final Context bindContextParam,
                final Account bindAccountParam,
                final Mailbox bindMailboxParam,
                final android.accounts.Account bindAndroidAccountParam,
                final Integer bindPriorityParam,
                final SyncParams bindSyncParamsParam,
                final ExchangeApiRouter bindCommonProtocolProviderParam,
                final AppointmentRegistry bindEwsAppointmentRegistryParam,
                final KeyedMutex bindDraftAttachmentSyncLockParam
        ) {
            // SingleCheck keeps the first handler the factory returns and hands it out on later
            // get calls, so every ewsCommandMgr field in this component refers to one
            // BaseSyncHandler. Without the wrapper, each get would call the module and build a new
            // handler.
            this.ewsCommandMgrProviderProvider = SingleCheck.provider(
                    EwsSyncHandlerFactory.create(ewsSyncHandlerModuleParam));
            // Same caching for the dispatcher from provideCommonProtocol, so all event delegates
            // and repositories in this component share one dispatcher.
            this.ioDispatcherProvider = SingleCheck.provider(
                    CommonProtocolFactory.create(ewsSyncHandlerModuleParam));
        }

        @CanIgnoreReturnValue
        public final MSCalendarDownSyncHandler injectCalendarDownSyncHandler(
                MSCalendarDownSyncHandler instance
        ) {
            // The eight calls starting here set the common fields that every sync object receives.
            // Each inject method below repeats them with the same sources: the bound values, plus
            // the cached handler for ewsCommandMgr.
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            // get returns the cached handler, so this object and all of its siblings share one
            // BaseSyncHandler.
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            // calendarSyncParser builds and fully injects a new parser for this handler alone.
            MSCalendarDownSyncHandlerMembersInjector.injectCalendarSyncParser(
                    instance, this.calendarSyncParser());
            // New categories repository for each down-sync handler; handlers do not share one.
            MSCalendarDownSyncHandlerMembersInjector.injectCategoriesRepo(
                    instance, this.createEventCategoriesRepository());
            return instance;
        }

        @CanIgnoreReturnValue
        public final MSCalendarSyncHandler injectCalendarSyncHandler(MSCalendarSyncHandler instance) {
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            // Nested handlers come from the public accessors, so each one is a new object injected
            // the same way, not a cached one.
            CalendarSyncHandlerMembersInjector.injectDownSyncHandler(instance, this.calendarDownSyncHandler());
            CalendarSyncHandlerMembersInjector.injectUpSyncHandler(instance, this.calendarUpSyncHandler());
            return instance;
        }

        @CanIgnoreReturnValue
        public final MSCalendarSyncParser injectCalendarSyncParser(MSCalendarSyncParser instance) {
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            return instance;
        }

        @CanIgnoreReturnValue
        public final MSCalendarUpSyncHandler injectCalendarUpSyncHandler(MSCalendarUpSyncHandler instance) {
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            // Each of the three event delegates is built fresh for this handler. The update
            // delegate builds more delegates of its own, so one calendar up-sync handler ends up
            // holding two separate delete delegates.
            UpSyncHandlerMembersInjector.injectUpSyncCreateEvent(
                    instance, this.upsyncCreateEventDelegate());
            UpSyncHandlerMembersInjector.injectUpSyncDeleteEvent(
                    instance, this.upSyncDeleteEventDelegate());
            UpSyncHandlerMembersInjector.injectUpSyncUpdateEvent(
                    instance, this.upsyncUpdateEventDelegate());
            return instance;
        }

        @CanIgnoreReturnValue
        public final DraftsUpSyncDelegate injectDraftsUpSyncDelegate(DraftsUpSyncDelegate instance) {
            // The drafts delegate gets the common fields plus the component's mutex.
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            // Receives the component's keyedMutex, the same instance RalbeNixParser gets.
            DraftsSyncDelegateInjector.injectDraftAttachmentSyncLock(instance, this.keyedMutex);
            return instance;
        }

        @CanIgnoreReturnValue
        public final MSMailDownSyncHandler injectMailDownSyncHandler(MSMailDownSyncHandler instance) {
            // The mail down-sync handler gets the common fields and a parser of its own.
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            // The parser is new for this handler but carries the same keyedMutex as the drafts
            // delegate.
            DownSyncHandlerMembersInjector.injectSyncParser(instance, this.ralbeNixParser());
            return instance;
        }

        @CanIgnoreReturnValue
        public final MSRalbeNixHandler injectRalbeNixHandler(MSRalbeNixHandler instance) {
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            // Both nested mail handlers are new objects, each with its own tree of delegates.
            RalbeNixHandlerMembersInjector.injectDownSyncHandler(instance, this.mailDownSyncHandler());
            RalbeNixHandlerMembersInjector.injectUpSyncHandler(instance, this.mailUpSyncHandler());
            return instance;
        }

        @CanIgnoreReturnValue
        public final RalbeNixParser injectRalbeNixParser(RalbeNixParser instance) {
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            // This is the mutex the drafts delegate also receives, so both hold a reference to one
            // shared object.
            RalbeNixParserMembersInjector.injectDraftAttachmentSyncLock(instance, this.keyedMutex);
            return instance;
        }

        @CanIgnoreReturnValue
        public final MailUpSyncHandler injectMailUpSyncHandler(MailUpSyncHandler instance) {
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            // The outbox and drafts delegates are built fresh for each mail up-sync handler.
            MailUpSyncHandlerInjector.injectOutboxSyncDelegate(instance, this.outboxSyncDelegate());
            MailUpSyncHandlerInjector.injectDraftsSyncDelegate(instance, this.draftsUpSyncDelegate());
            return instance;
        }

        @CanIgnoreReturnValue
        public final MSOutboxUpSyncDelegate injectOutboxSyncDelegate(MSOutboxUpSyncDelegate instance) {
            // The outbox delegate receives only the common fields.
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            return instance;
        }

        @CanIgnoreReturnValue
        public final MSUpSyncDeleteEventDelegate injectMSUpSyncDeleteEventDelegate(MSUpSyncDeleteEventDelegate instance) {
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            // attachmentUpSync builds a new attachment delegate for each event delegate, so the
            // create, delete and update delegates never share one.
            UpsyncEventDelegateMembersInjector.injectAttachmentUpSync(
                    instance, this.attachmentUpSync());
            // The registry is the bound instance, shared by every event delegate in the component.
            UpsyncEventDelegateMembersInjector.injectAppointmentRegistry(
                    instance, this.ewsAppointmentRegistry);
            // The dispatcher comes from the cached provider and is the same instance the
            // categories repository uses.
            UpsyncEventDelegateMembersInjector.injectDispatcher(
                    instance, this.ioDispatcherProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        public final AttachmentUpSyncDelegate injectAttachmentUpSyncDelegate(AttachmentUpSyncDelegate instance) {
            // The attachment delegate receives only the common fields.
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            return instance;
        }

        @CanIgnoreReturnValue
        public final MSUpsyncCreateEventDelegate injectUpsyncCreateEventDelegate(MSUpsyncCreateEventDelegate instance) {
            // The create delegate gets the same three extras as the delete delegate: a new
            // attachment delegate, the shared registry and the cached dispatcher.
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            UpsyncEventDelegateMembersInjector.injectAttachmentUpSync(
                    instance, this.attachmentUpSync());
            UpsyncEventDelegateMembersInjector.injectAppointmentRegistry(
                    instance, this.ewsAppointmentRegistry);
            UpsyncEventDelegateMembersInjector.injectDispatcher(
                    instance, this.ioDispatcherProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        public final MSUpsyncMeetingResponseDelegate injectMeetingResponseDelegate(MSUpsyncMeetingResponseDelegate instance) {
            // The meeting response delegate receives only the common fields.
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            return instance;
        }

        @CanIgnoreReturnValue
        public final MSUpsyncUpdateEventDelegate injectUpsyncUpdateEventDelegate(MSUpsyncUpdateEventDelegate instance) {
            EwsCommandInjector2.injectContext(instance, this.context);
            EwsCommandInjector2.injectAccount(instance, this.account);
            EwsCommandInjector2.injectMailbox(instance, this.mailbox);
            EwsCommandInjector2.injectAndroidAccount(instance, this.androidAccount);
            EwsCommandInjector2.injectPriority(instance, this.priority);
            EwsCommandInjector2.injectEwsCommandMgr(instance, this.ewsCommandMgrProviderProvider.get());
            EwsCommandInjector2.injectCommonProtocol(instance, this.commonProtocolProvider);
            EwsCommandInjector2.injectSyncParams(instance, this.syncParams);
            // The first three extras match those of the create and delete delegates.
            UpsyncEventDelegateMembersInjector.injectAttachmentUpSync(
                    instance, this.attachmentUpSync());
            UpsyncEventDelegateMembersInjector.injectAppointmentRegistry(
                    instance, this.ewsAppointmentRegistry);
            UpsyncEventDelegateMembersInjector.injectDispatcher(
                    instance, this.ioDispatcherProvider.get());
            // On top of those, the update delegate also gets its own new meeting response delegate
            // and its own new delete delegate.
            EwsSyncMembersInjector.injectMeetingResponseDelegate(instance, this.meetingResponseDelegate());
            EwsSyncMembersInjector.injectEwsUpSyncDeleteEvent(instance, this.upSyncDeleteEventDelegate());
            return instance;
        }

        public DraftsUpSyncDelegate draftsUpSyncDelegate() {
            // The accessors from here down each build a new object through its factory and inject
            // it; the inject methods use them for nested dependencies.
            return this.injectDraftsUpSyncDelegate(DraftsSyncDelegateFactory.newInstance());
        }

        public MSOutboxUpSyncDelegate outboxSyncDelegate() {
            return this.injectOutboxSyncDelegate(OutboxSyncDelegateFactory.newInstance());
        }

        public AttachmentUpSyncDelegate attachmentUpSync() {
            // Called once per event delegate, so attachment delegates are never reused.
            return this.injectAttachmentUpSyncDelegate(AttachmentUpSyncFactory.newInstance());
        }

        public MSUpsyncCreateEventDelegate upsyncCreateEventDelegate() {
            return this.injectUpsyncCreateEventDelegate(MSUpsyncCreateEventDelegateFactory.newInstance());
        }

        public MSUpsyncUpdateEventDelegate upsyncUpdateEventDelegate() {
            return this.injectUpsyncUpdateEventDelegate(EwsSyncFactory.newInstance());
        }

        public MSMailDownSyncHandler mailDownSyncHandler() {
            return this.injectMailDownSyncHandler(DownSyncHandlerFactory.newInstance());
        }
    }

    /**
     * Collects the nine required bindings. Each field stays null until its setter runs, and a
     * later call to the same setter replaces the earlier value.
     */
    public static final class Builder implements BaseSettings.Builder {
        public Context context;
        public Account account;
        public Mailbox mailbox;
        public android.accounts.Account androidAccount;
        public Integer priority;
        public SyncParams syncParams;
        public ExchangeApiRouter commonProtocolProvider;
        public AppointmentRegistry ewsAppointmentRegistry;
        public KeyedMutex keyedMutex;

        public Builder() {
        }

        @Override
        public Builder context(Context context) {
            // Each setter rejects null at once with NullPointerException instead of leaving it for
            // build to find.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public Builder account(Account account) {
            this.account = Preconditions.checkNotNull(account);
            return this;
        }

        @Override
        public Builder mailbox(Mailbox mailbox) {
            this.mailbox = Preconditions.checkNotNull(mailbox);
            return this;
        }

        @Override
        public Builder androidAccount(android.accounts.Account androidAccount) {
            this.androidAccount = Preconditions.checkNotNull(androidAccount);
            return this;
        }

        @Override
        public Builder syncType(int priority) {
            // Boxing an int never yields null, so this check always passes; the value is kept as
            // an Integer to match the component field.
            this.priority = Preconditions.checkNotNull(Integer.valueOf(priority));
            return this;
        }

        @Override
        public Builder syncParams(SyncParams syncParams) {
            this.syncParams = Preconditions.checkNotNull(syncParams);
            return this;
        }

        @Override
        public Builder commonProtocolProvider(ExchangeApiRouter commonProtocolProvider) {
            this.commonProtocolProvider = Preconditions.checkNotNull(commonProtocolProvider);
            return this;
        }

        @Override
        public Builder appointmentRegistry(AppointmentRegistry registry) {
            this.ewsAppointmentRegistry = Preconditions.checkNotNull(registry);
            return this;
        }

        @Override
        public Builder draftAttachmentSyncLock(KeyedMutex lock) {
            this.keyedMutex = Preconditions.checkNotNull(lock);
            return this;
        }

        @Override
        public BaseSettings build() {
            // checkBuilderRequirement throws IllegalStateException for a value that was never set.
            // The checks run in this order, so only the first unset value is reported.
            Preconditions.checkBuilderRequirement(this.context, Context.class);
            Preconditions.checkBuilderRequirement(this.account, Account.class);
            Preconditions.checkBuilderRequirement(this.mailbox, Mailbox.class);
            Preconditions.checkBuilderRequirement(this.androidAccount, android.accounts.Account.class);
            Preconditions.checkBuilderRequirement(this.priority, Integer.class);
            Preconditions.checkBuilderRequirement(this.syncParams, SyncParams.class);
            Preconditions.checkBuilderRequirement(this.commonProtocolProvider, ExchangeApiRouter.class);
            Preconditions.checkBuilderRequirement(this.ewsAppointmentRegistry, AppointmentRegistry.class);
            Preconditions.checkBuilderRequirement(this.keyedMutex, KeyedMutex.class);
            // Each build creates a new module and component, so SingleCheck caches are not shared
            // between builds; the same builder can be built again with the values it holds.
            return new SyncComponentImpl(
                    new EwsSyncModule(),
                    this.context,
                    this.account,
                    this.mailbox,
                    this.androidAccount,
                    this.priority,
                    this.syncParams,
                    this.commonProtocolProvider,
                    this.ewsAppointmentRegistry,
                    this.keyedMutex
            );
        }
    }
}
