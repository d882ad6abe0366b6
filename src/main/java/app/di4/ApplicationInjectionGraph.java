package app.di4;

import android.content.Context;

import biweekly.io.TzUrlDotOrgGenerator;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.jalvidor.certificate.X509CertificateVerifierFactory;
import com.jalvidor.common.activity.SecureActivityDelegate;
import com.jalvidor.common.activity.SecureActivityFactory;
import com.jalvidor.common.app.v26support.NotificationManagerPostOreo;
import com.jalvidor.common.upgrade.SMIMEUpgradeDelegate;
import com.jalvidor.common.app.v26support.AppVisibilityMonitor;
import com.jalvidor.common.app.v26support.ForegroundServiceConfig;
import com.jalvidor.common.app.v26support.ServiceCompat;
import com.jalvidor.common.database.insecure.InsecureBoxerDatabase;
import com.jalvidor.common.logging.EventStatsStore;
import com.jalvidor.common.logging.LogUploader;
import com.jalvidor.common.logging.ParserErrorLogger;
import com.jalvidor.common.logging.ParserLogger;
import com.jalvidor.common.logging.RingLogger;
import com.jalvidor.common.provider.NoMainThreadContentProvider;
import com.jalvidor.common.ui.AWRecipientEditTextView;
import com.jalvidor.common.upgrade.DelegatedCalendarUpgradeDelegate;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.classification.AipClassificationManager;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.prefs.EnsPreferences;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.email.prefs.NotificationPreferences;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.email.service.ImapPopWorkerService;
import com.jalvidor.email.smime.SmimeMessageStatusChecker;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.MessageToMailboxCache;
import com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer;
import com.jalvidor.exchange.ews.service.AbstractMSSyncAdapterService;
import com.jalvidor.exchange.ews.service.DelegatedCalendarUpgradeJob;
import com.jalvidor.exchange.ews.service.MSCalendarSyncAdapterService;
import com.jalvidor.exchange.ews.service.MSEmailSyncAdapterService;
import com.jalvidor.exchange.provider.CalendarOperations;
import com.jalvidor.exchange.service.EmailSyncAdapterService;
import com.jalvidor.mellenex.LanrilorConfigDelegate;
import com.jalvidor.model.CertificateAccountResolver;
import com.jalvidor.model.MdmConfigMigrator;
import com.jalvidor.unified.content.ContentAttachmentSaver;
import com.jalvidor.unified.browse.MessageHeaderView;
import com.jalvidor.policy.SecurityPolicy;
import com.jalvidor.purebred.PBBroadcastAnalyticsTracker;
import com.jalvidor.purebred.PBBroadcastReceiver;
import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.sdk.AccountCertificateProvider;
import com.jalvidor.sdk.LanriLorFrameworkProfileReader;
import managed.ManagedConfig;
import com.jalvidor.common.app.CalendarAccessPolicy;
import com.jalvidor.common.app.ContactsAccessPolicy;
import com.jalvidor.sdk.CertificateDownloader;
import com.jalvidor.sdk.CertificateDownloader2;
import com.jalvidor.sdk.CertificateFetcherHelper;
import com.jalvidor.sdk.CertificateFetcherProvider;
import com.jalvidor.sdk.CertificateTask;
import com.jalvidor.sdk.CredentialsAwareSdk;
import com.jalvidor.sdk.InitializationStateHandler;
import com.jalvidor.sdk.LaunchIntentProvider;
import com.jalvidor.sdk.LockStateHandler;
import com.jalvidor.sdk.PasscodePoliciesReader;
import com.jalvidor.sdk.PasscodeRotationHandler;
import com.jalvidor.sdk.PurebredHelper;
import com.jalvidor.sdk.SDKConfigurationUpdateHandler;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.SdkComponent;
import com.jalvidor.unified.browse.SwipeableConversationItemView;
import com.jalvidor.unified.compose.ComposeRichTextWebView;
import com.jalvidor.unified.compose.RichTextEditView;
import com.jalvidor.unified.providers.MessageSMIMEProperties;
import com.jalvidor.unified.ui.ActionGridPagerAdapter;
import com.jalvidor.unified.ui.BasePopupTooltip;
import com.jalvidor.unified.ui.ConversationGarsaVoTipView;
import com.jalvidor.unified.ui.RatingsPrompt;
import com.jalvidor.unified.ui.ThemeResolver;

import accountsetup.OAuthCredentialUpdater;
import account.policy.AccountManager2;
import actions.ActionsManager;
import analytics.AnalyticsTracker;
import analytics2.AnalyticsConfig;
import analytics2.ContentAnalyticsTracker;
import app.ai.summary.AIEmailSummaryViewModel;
import app.analytics4.PromptPreferences;
import app.attachment2.AttachmentSaveHandler;
import app.auth3.AuthTokenRouter;
import caltanex.CaltaNexPresenter;
import app.calendar.categories.EventCategoriesRepository;
import app.conference.MeetingLinkParser;
import app.content.ContentInitializationHelper;
import app.datastore.AppSecurePreferencesStore;
import app.datastore.CryptUtilProvider;
import app.security4.ContentUriRegistry;
import app.datastore.DataStore;
import app.di.AppShortcutManager;
import com.jalvidor.app.InitializationState;
import kotlinx.coroutines.CoroutineScope;
import app.drafts.upsync.EwsFlagDeleteMessageOpsDelegate;
import app.email.inject.MsgraphDelegate;
import app.exchange.sync.AppointmentRegistry;
import app.feature.FeatureRegistry;
import app.features.FeatureToggles;
import app.graph.di.GraphUserOperationsHolder;
import app.health.EnsRegistrationAction;
import app.health.NotificationsPermissionAction;
import app.healthcheck.AppVersionChecker;
import app.healthcheck.EnsHealthChecker;
import app.healthcheck.HealthCheckAssistant;
import app.healthcheck.NotificationsHealthChecker;
import app.healthcheck.ThrottlingHealthChecker;
import app.healthcheck.ZoomHealthChecker;
import app.lifecycle.ConnectionStatus;
import app.lifecycle.EventBus;
import app.locked.sync.DeferredServiceActionsQueue;
import app.locked.sync.LockSafeServiceDelegate;
import app.locked.sync.LockSafeSyncAdapter;
import app.locked.sync.LockedActionsQueue;
import app.ralbenix.EwsCommandExecutor;
import app.ralbenix.KeyedMutex;
import app.meeting.MeetingProviderSelector;
import app.mvvm.AppExecutors;
import app.notification.NotificationChannelManager;
import app.permissions.PermissionUtils;
import app.polaris.DefaultWebLinkLauncher;
import app.privacy3.PrivacyManager;
import app.push.ens.EnsPushHealthReporter;
import app.push.ens.EnsTrackedMessagesManager;
import app.push.ens.SolsaZoTracker;
import app.routing.EwsAvailabilityTracker;
import app.routing.ExchangeApiRouter;
import app.routing.GraphRouter;
import app.routing.MSGraphSyncKeyResetter;
import com.jalvidor.common.app.AWApplicationWrapper;
import app.security4.AccountPreferences;
import com.jalvidor.common.app.LockedStateManager;
import app.settings.viewmodel.AccountSettingsViewModel;
import app.trust.RevocationChecker;
import app.upgrade.CertificateUpgradeDelegate;
import app.upgrade.EgSmimeCertsUpdateDelegate;
import app.upgrade.EnsUpgradeDelegate;
import app.upgrade2.CaltaNexManager;
import app.upgrade2.BannerUpgrader;
import applifecycle.AppLifecycleObserver;
import availability.VisualSchedulerRepository;
import concurrency.DedupExecutor;
import concurrency.Scheduler;
import app.restrictions2.ConfigUpdater;
import console.validation.CredentialsValidator;
import app.event.ContactsSyncParser;
import crypto.api.KeyMaterial;
import db.keys.DbKeyStorage;
import priteria.DelegatePermissionsManager;
import priteria.GarsaVoRepository;
import eas.cmd.error.CommandSchedulerManager;
import email.exchange.sync.EwsServicePoolProvider;
import exchange.ops.EwsOperations;
import exchange.ops.EwsOpsConfig;
import exchange.ops.EwsOpsHandler;
import exchange.ops.ReadReceiptPolicy;
import exchange.sync.CertificateUpdater;
import exchange.sync.DormantStateTracker;
import exchange.sync.PingManager;
import healthcheck.AssistantHealthChecker;
import healthcheck.EnsHealthDataProvider;
import healthcheck.FeatureHealthChecker;
import healthcheck.FeatureStatusDataProvider;
import healthcheck.HealthCheckAssistantItem;
import healthcheck.OverallHealthStatusItem;
import healthcheck.PoliciesHealthChecker;
import app.irm2.IrmPreferences;
import smime.certificates.MimeBodyStorage;
import network2.NetworkSwitchTracker;
import melmemex.CertsUpdateNotifier;
import melmemex.PurebredUpdateCheckServiceScheduler;
import passcode.BasePasscodeManager;
import passcode.PasscodeUpdateHandler;
import keystore2.SecureKeyManager;
import app.preferences.secure.SecureStorage;
import securityconfig.SecurityConfigurator;
import settings.data.SettingsRepository;
import settings.fragments.AccountSettingsGarsaVoFragment;
import settings.fragments.AddDelegatedAccountFragment;
import settings.fragments.AvatarSettingsFragment;
import settings.fragments.RemoveDelegatedAccountDialogFragment;
import smime.SmimePreferenceStorage;
import exchange.ews.command.BaseSyncHandler;
import ui.notebook.BaseNoteDelegate;
import workspace.intelligence.CrashLogger;
import workspace.intelligence.ExceptionRecorder;
import workspace.intelligence.BradaRiaIntelligence;

/**
 * Members-injection methods for objects that are not constructor-injected, and getters for
 * objects of the dependency graph.
 */
public interface ApplicationInjectionGraph {
    void injectEnsRegistrationAction(EnsRegistrationAction target);

    /**
     * Each getter needs exactly one binding for its unqualified type, and none or two fail
     * compilation. Unscoped bindings return a new instance on every call.
     */
    EventCategoriesRepository getEventCategoriesRepository();

    void injectSecureActivityDelegate(SecureActivityDelegate target);

    DbKeyStorage getDbKeyStorage();

    IrmPreferences getIrmPreferences();

    LogUploader getLogUploader();

    /** The ring buffer log that LogUtils writes to (RingLoggerModule: one per graph). */
    RingLogger getRingLogger();

    /** The parser error log (ParserResponseErrorLoggerModule: one per graph). */
    ParserErrorLogger getParserErrorLogger();

    /** Saves attachment content to a chosen location (@Singleton, @Inject constructor). */
    ContentAttachmentSaver getAttachmentSaver();

    void injectSwipeableConversationItemView(SwipeableConversationItemView target);

    CertificateFetcherProvider getCertificateFetcherProvider();

    X509CertificateVerifierFactory getX509CertificateVerifierFactory();


    EnsPreferences getEnsPreferences();

    EventStatsStore getEventStatsStore();

    AppExecutors getAppExecutors();

    KeyMaterial getKeyMaterial();

    EmailPreferences getEmailPreferences();

    void injectGarsaVoRepository(GarsaVoRepository target);

    CredentialsValidator getConsoleValidator();

    MsgraphDelegate getMsgraphDelegate();

    SecureStorage getSecureStorage();

    /** The SDK's data model, which holds whether a wipe is in progress (isWipeInProgress). */
    SDKDataModel getWipeManager();

    HealthCheckAssistant getHealthCheckAssistant();

    void injectBaseSyncHandler(BaseSyncHandler target);

    void injectIcsFileAttachmentViewer(IcsFileAttachmentViewer target);

    void injectAppVersionChecker(AppVersionChecker target);

    GraphUserOperationsHolder getGraphUserOperationsHolder();

    void injectEwsOperations(EwsOperations target);

    FeatureToggles getFeatureToggles();

    void injectInitializationStateHandler(InitializationStateHandler target);

    void injectCredentialsAwareSdk(CredentialsAwareSdk target);

    PromptPreferences getPromptPreferences();

    void injectContactsSyncParser(ContactsSyncParser target);

    EventBus getEventBus();

    void injectBannerUpgrader(BannerUpgrader target);


    void injectImapPopWorkerService(ImapPopWorkerService target);

    SecurePrefs getNotificationStore();

    MessageToMailboxCache getMessageToMailboxCache();

    /**
     * The nested type is its own key, separate from SecurePrefs, and needs its own binding.
     */
    SecurePrefs.InsecurePrefsMigrator getInsecurePrefsMigrator();

    // The unlock preload's steps (LockedStateIntentService.preloadSecurePrefs): each builds the
    // graph's stores of one group on the service's worker thread, so that later readers find them
    // loaded (the graph memoizes them). Nothing else is done with them.

    /** The core stores: the secure and the insecure preferences and the app's secure store. */
    default void initializeCore() {
        getSecurePrefs();
        getInsecurePreferences();
        getAppSecurePreferencesStore();
    }

    /** The sync's store: the notification server's (push) preferences. */
    default void initializeSync() {
        getEnsPreferences();
    }

    /** The storage: the database keys' store and the S/MIME bodies' store. */
    default void initializeStorage() {
        getDbKeyStorage();
        getMimeBodyStorage();
    }

    /** The caches: the message-to-mailbox cache. */
    default void initializeCache() {
        getMessageToMailboxCache();
    }

    /** The notifications' stores: the notification preferences. */
    default void initializeNotifications() {
        getNotificationPreferences();
    }

    void injectEwsOpsHandler(EwsOpsHandler target);

    PasscodeUpdateHandler getPasscodeUpdateHandler();

    /**
     * Fills members declared on BasePasscodeManager and its supertypes, not those added by a
     * subclass.
     */
    void injectBasePasscodeManager(BasePasscodeManager target);

    BasePasscodeManager getBasePasscodeManager();

    void injectConversationGarsaVoTipView(ConversationGarsaVoTipView target);

    void injectFeatureHealthChecker(FeatureHealthChecker target);

    void injectAccountSettingsGarsaVoFragment(AccountSettingsGarsaVoFragment target);


    void injectPoliciesHealthChecker(PoliciesHealthChecker target);

    /**
     * RemoveDelegatedAccountDialogFragment also has a dagger.android entry in
     * RemoveDelegatedAccountDialogFragmentModule, so using both paths injects its members twice.
     */
    void injectRemoveDelegatedAccountDialogFragment(RemoveDelegatedAccountDialogFragment target);

    CrashLogger getCrashLogger();

    DeferredServiceActionsQueue getDeferredServiceActionsQueue();

    void injectAWRecipientEditTextView(AWRecipientEditTextView target);

    ConnectionStatus getConnectionStatus();

    /** Makes each mail account's bridge to the device-management agent (@Singleton @Inject constructor). */
    com.jalvidor.sdk.SdkAccountBridgeFactory getAccountBridgeFactory();

    MeetingProviderSelector getMeetingProviderSelector();

    LockedActionsQueue getLockedActionsQueue();

    MSGraphSyncKeyResetter getMsGraphSyncKeyResetter();

    void injectEmailProvider(EmailProvider target);

    void injectAccountSettingsViewModel(AccountSettingsViewModel target);

    AttachmentSaveHandler getAttachmentSaveHandler();

    void injectActionGridPagerAdapter(ActionGridPagerAdapter target);

    SdkComponent getSdkComponent();

    MailComponent getMailComponent();

    /**
     * Uses the same key as getChannelManager(). Both resolve to one binding and return the same
     * object only if that binding is scoped.
     */
    NotificationChannelManager getNotificationChannelManager();

    void injectEnsTrackedMessagesManager(EnsTrackedMessagesManager target);

    CryptUtilProvider getCryptUtilProvider();

    EwsServicePoolProvider getEwsServicePoolProvider();

    AccountPreferences getAccountPreferences();

    /** The app's inactivity monitor (InactivityMonitorModule, @Singleton): also the holder of the app passcode unlock state. */
    com.jalvidor.common.app.InactivityMonitor getInactivityMonitor();

    PrivacyManager getPrivacyManager();

    void injectAnalyticsConfig(AnalyticsConfig target);

    void injectCaltaNexPresenter(CaltaNexPresenter target);

    void injectSmimeMessageStatusChecker(SmimeMessageStatusChecker target);

    void injectSmimeUpgradeDelegate(SMIMEUpgradeDelegate target);

    SDKContextManager getSdkContextManager();

    OpenSSLWrapper getOpenSslWrapper();

    NetworkSwitchTracker getNetworkSwitchTracker();

    CredentialsValidator getCredentialsValidator();

    void injectSecureKeyManager(SecureKeyManager target);

    void injectConfigUpdater(ConfigUpdater target);

    void injectNoMainThreadContentProvider(NoMainThreadContentProvider target);

    void injectBaseNoteDelegate(BaseNoteDelegate target);

    LanriLorFrameworkProfileReader getLanriLorFrameworkProfileReader();

    /**
     * The managed configuration, over the graph's context and framework profile reader. It holds
     * no state of its own (it reads the managed profile on each call), so a new one per call is as
     * good as a shared one.
     */
    default ManagedConfig getManagedConfig() {
        return new ManagedConfig(getContext(), getLanriLorFrameworkProfileReader());
    }

    /**
     * The calendar access policy (local calendars allowed by the console, READ_CALENDAR granted), over the graph's framework
     * profile reader; like ManagedConfig it holds no state of its own.
     */
    default CalendarAccessPolicy getCalendarAccessPolicy() {
        return new CalendarAccessPolicy(getLanriLorFrameworkProfileReader());
    }

    default CalendarAccessPolicy calendarPolicy() { return getCalendarAccessPolicy(); }
    /** The app's calendar restrictions, as GarsaVoInfoFragment asks them before a calendar permission request. */
    default CalendarAccessPolicy appRestrictions() { return getCalendarAccessPolicy(); }

    /** The calendar's settings questions, over the calendar access policy; no state of its own. */
    default com.jalvidor.common.app.CalendarSettings getCalendarSettings() {
        return new com.jalvidor.common.app.CalendarSettings(getCalendarAccessPolicy());
    }

    default com.jalvidor.common.app.CalendarSettings getTimeZoneSettings() { return getCalendarSettings(); }

    /** The entitlement, network-warning and device-policy answers, over the framework profile reader. */
    default Services getServices() {
        return new Services(getLanriLorFrameworkProfileReader());
    }

    /** The app's entitlement (Services' EntitlementService) under the name AttachmentInformationView reads it by. */
    default Services.EntitlementService getEntitlements() { return getServices().getEntitlementService(); }

    /** The graph is its own app component (Preferences reads the feature defaults through it). */
    default ApplicationInjectionGraph getAppComponent() { return this; }

    /** The feature switches' defaults (constants). */
    default FeatureDefaults getFeatureDefaults() { return new FeatureDefaults(); }

    /** The graph's profiles (ConferenceDialerController): none is written anywhere, so no active profile. */
    default Profiles getProfiles() { return new Profiles(); }

    /** The app's restart after a wipe (AppWipeService). */
    default AppLock getAppLock() { return new AppLock(); }

    /** The set-up's status reports (LanriLorAccountSetupService): logged only (StatusReporter). */
    default StatusReporter getStatusReporter() { return new StatusReporter(); }

    /** The mail's IRM settings (IrmSettings: nothing writes them, not enabled). */
    default IrmSettings getIrmSettings() { return new IrmSettings(); }

    /** The contacts list's configuration (ContactsListConfig: its restriction is stated nowhere, restricted). */
    default ContactsListConfig getConfigProvider() { return new ContactsListConfig(); }

    /** The content registry (ContentRegistry: whether content is available is stated nowhere, not available). */
    default ContentRegistry getContentRegistry() { return new ContentRegistry(); }

    /** The service tracker (ServiceTracker: nothing reads a tracked service, so it is logged only). */
    default ServiceTracker serviceTracker() { return new ServiceTracker(); }

    /** The accounts' sync settings (CombinedSettingsFragment, LanriLorSDKIntentService), read from the managed configuration and the provider. */
    default com.jalvidor.sync.settings.AccountSyncSettingsManager getAccountSyncSettingsManager() {
        return new com.jalvidor.sync.settings.AccountSyncSettingsManager(getContext(), getManagedConfig());
    }

    /** The certificate expiry check's window switches (ExpiryChecker). */
    default TrustStatus trustStatus() { return new TrustStatus(); }

    /** Whether CalDAV is enabled beyond managed and CalDAV accounts (CalendarTypeMapper, DavUtils). */
    default CalDavSupport calDavUtility() { return new CalDavSupport(); }

    default CalDavSupport getCalDavManager() { return calDavUtility(); }

    /** The file browser's settings (its offline cache), over the app's context. */
    default FileSettings getSettings() { return new FileSettings(getContext()); }

    /** Whether the analytics user properties may be gathered (SuperProperties), over the graph's prefs and privacy manager. */
    default UserPropertiesPolicy getUserPropertiesPolicy() {
        return new UserPropertiesPolicy(getSecurePrefs(), getPrivacyManager());
    }

    /** The console's account settings (MarkAddressesSettingFragment). */
    default AccountComponent getAccountComponent() { return new AccountComponent(getManagedConfig()); }

    /** The sync scheduler's app-wide settings (ServerProfileFactory). */
    default SchedulerSettings getSchedulerSettings() { return new SchedulerSettings(getMdmConfig()); }

    /** The managed-account set-up's fetch state (Utils): a write-only record. */
    default SetupPreferences getSetupPreferences() { return new SetupPreferences(); }

    /** The advanced settings' restart request and database access mode (AdvancedSettingsFragment). */
    default AppPreferences appPreferences() { return new AppPreferences(); }

    /** What the device supports (AggregateRestrictions). */
    default DeviceSupport deviceSupport() { return new DeviceSupport(getContext()); }

    /** The SDK security type (SDKContextManager). */
    default SecuritySettings getSecuritySettings() { return new SecuritySettings(); }

    /** Whether the app runs in secure mode (ComposeActivity asks no contacts permission then). */
    default SecureModeChecker getSecureModeChecker() { return new SecureModeChecker(); }

    /** The IMAP/POP3 sync adapter switch (AbstractSyncAdapterService). */
    default SyncAdapterSettings getSyncSettings() { return new SyncAdapterSettings(); }

    /** The dialog fragments' theme. */
    default ThemeProvider themeProvider() { return new ThemeProvider(); }

    default ThemeProvider themeManager() { return themeProvider(); }

    default ThemeProvider getThemeProvider() { return themeProvider(); }

    /** The optional features' settings (the content SDK teaser). */
    default FeatureSettings featureSettings() { return new FeatureSettings(); }

    /** The EWS command executor under its callers' other name (EventAttachmentLoader). */
    default EwsCommandExecutor commandExecutor() { return getEwsCommandExecutor(); }

    /** The id of this run's log session (DebugLogFile names the shared log by it): one per graph. */
    java.util.UUID getSessionId();

    /** The device-contacts access policy (local contacts allowed by the console), like the calendar one. */
    default ContactsAccessPolicy contactsPolicy() {
        return new ContactsAccessPolicy(getLanriLorFrameworkProfileReader());
    }

    default ContactsAccessPolicy contactsAccessPolicy() { return contactsPolicy(); }

    void injectDelegatedCalendarUpgradeDelegate(DelegatedCalendarUpgradeDelegate target);

    void injectAddDelegatedAccountFragment(AddDelegatedAccountFragment target);


    void injectMSCalendarSyncAdapterService(MSCalendarSyncAdapterService target);

    ActionsManager getActionsManager();

    void injectOverallHealthStatusItem(OverallHealthStatusItem target);

    CertificateManager getCertificateManager();

    void injectAvatarSettingsFragment(AvatarSettingsFragment target);


    OAuthCredentialUpdater getOAuthCredentialUpdater();

    void injectHealthCheckAssistantItem(HealthCheckAssistantItem target);

    ExchangeApiRouter getExchangeApiRouter();

    void injectEwsOpsConfig(EwsOpsConfig target);

    void injectEmailSyncAdapterService(EmailSyncAdapterService target);

    AWApplicationWrapper getAwApplicationWrapper();

    /**
     * Unqualified, so the graph can hold only one Context binding, and a second one would need a
     * qualifier.
     */
    Context getContext();

    /** RestrictionsModule's StringFilter binding (AppSignatureValidator). */
    app.restrictions.StringFilter stringFilter();

    /** FeedbackHelperModule's FeedbackHelper (the console-configured feedback sender). */
    com.jalvidor.common.Feedback.FeedbackHelper getFeedbackManager();

    /** The registry the application registers with as its lifecycle observers are set up (one per graph). */
    com.jalvidor.app.LifecycleRegistry getLifecycleRegistry();

    /** No module provides it: it holds no state (a sync request to the email provider for all accounts). */
    default com.jalvidor.app.DataSyncManager getDataSyncManager() { return new com.jalvidor.app.DataSyncManager(); }

    /**
     * The graph's local state for the deferred start-up: the local key-value store (DataStore, opened on
     * first use) is opened here, on the start-up task's thread, as LockedStateIntentService preloads its stores.
     */
    default void initLocalState() { getDataStore().getPreferences(); }

    void injectPurebredUpdateCheckServiceScheduler(PurebredUpdateCheckServiceScheduler target);

    void injectPBBroadcastAnalyticsTracker(PBBroadcastAnalyticsTracker target);

    SecurePrefs getSecurePrefs();

    NotificationPreferences getNotificationPreferences();

    /** The app restrictions' loader and cache (@Singleton RestrictionsManager). */
    app.restrictions.RestrictionsManager restrictionsManager();

    InsecurePreferences getInsecurePreferences();
    default InsecurePreferences insecurePreferences() { return getInsecurePreferences(); }

    InitializationState getInitializationState();

    /**
     * Duplicates getNotificationChannelManager(), and no qualifier separates the two.
     */
    NotificationChannelManager getChannelManager();

    KeyedMutex getKeyedMutex();

    void injectCertificateTask(CertificateTask target);

    FeatureRegistry getFeatureRegistry();

    LockedStateManager getLockedStateManager();

    DelegatePermissionsManager getDelegatePermissionsManager();

    void injectEmailConnectivityManager(EmailConnectivityManager target);


    void injectMSEmailSyncAdapterService(MSEmailSyncAdapterService target);

    void injectAIEmailSummaryViewModel(AIEmailSummaryViewModel target);

    void injectThrottlingHealthChecker(ThrottlingHealthChecker target);

    DormantStateTracker getDormantStateTracker();

    EnsPushHealthReporter getEnsPushHealthReporter();

    SolsaZoTracker getSolsaZoTracker();

    /** Records the unread inbox messages synced to ENS accounts (EmailOpExecutor.recordSyncedMessage). */
    default app.push.ens.EnsNotificationRecorder getNotificationRecorder() {
        return new app.push.ens.EnsNotificationRecorder(getEnsPreferences());
    }

    /**
     * The queue of the message view's inline image downloads (AbsConvWebClient.startInlineDownload),
     * on one background thread: each task waits on its download, so not on the main looper.
     */
    default app.archive.HandlerTaskQueue getDownloadQueue() {
        return DownloadQueueHolder.QUEUE;
    }

    /** Refreshes the derived-credentials S/MIME certificates (SmimeCertificateUtils). */
    default com.jalvidor.sdk.DerivedCredentialsManager derivedCredentialsManager() {
        return new com.jalvidor.sdk.DerivedCredentialsManager();
    }

    /** The account settings the S/MIME processing checks (SMIMEProcessingService): the app-wide holder's. */
    default AccountPreferences accountSettingsProvider() {
        return getAccountPreferences();
    }

    /** Reads a message's stored MIME content (SMIMEProcessingService): the S/MIME body storage. */
    default MimeBodyStorage mimeContentReader() {
        return getMimeBodyStorage();
    }

    /** Holds the one download queue; its thread starts on first use. */
    final class DownloadQueueHolder {
        static final app.archive.HandlerTaskQueue QUEUE = create();

        private DownloadQueueHolder() {
        }

        private static app.archive.HandlerTaskQueue create() {
            final android.os.HandlerThread thread = new android.os.HandlerThread("InlineImageDownloads");
            thread.start();
            return new app.archive.HandlerTaskQueue(new android.os.Handler(thread.getLooper()));
        }
    }

    void injectMdmConfigMigrator(MdmConfigMigrator target);

    AipClassificationManager getAipClassificationManager();

    void injectRatingsPrompt(RatingsPrompt target);

    void injectZoomHealthChecker(ZoomHealthChecker target);

    void injectMessageHeaderView(MessageHeaderView target);

    /** The managed account configuration (MdmConfigModule.provideMdmConfig). */
    AccountManager2 getMdmConfig();

    void injectEwsFlagDeleteMessageOpsDelegate(EwsFlagDeleteMessageOpsDelegate target);

    ThemeResolver getThemeResolver();

    /** The message store the conversation view's body renderer reads (its content resolver). */
    com.jalvidor.common.data.DataSourceProvider getDataSourceProvider();

    void injectDelegatedCalendarUpgradeJob(DelegatedCalendarUpgradeJob target);

    CaltaNexManager getCaltaNexManager();

    TzUrlDotOrgGenerator getTzUrlGenerator();

    DefaultWebLinkLauncher getDefaultWebLinkLauncher();

    void injectPingManager(PingManager target);

    ContentInitializationHelper getContentInitializationHelper();

    AppointmentRegistry getAppointmentRegistry();

    void injectSDKConfigurationUpdateHandler(SDKConfigurationUpdateHandler target);

    void injectEgSmimeCertsUpdateDelegate(EgSmimeCertsUpdateDelegate target);

    void injectContentAnalyticsTracker(ContentAnalyticsTracker target);

    InsecureBoxerDatabase getInsecureBoxerDatabase();

    GraphRouter getGraphRouter();

    void injectFeatureToggles(FeatureToggles target);

    ServiceCompat getServiceCompat();

    ForegroundServiceConfig getForegroundServiceConfig();

    AppVisibilityMonitor getAppVisibilityMonitor();

    void injectFeatureStatusDataProvider(FeatureStatusDataProvider target);

    EnsStateManager getEnsStateManager();

    void injectNotificationsHealthChecker(NotificationsHealthChecker target);

    void injectLockSafeServiceDelegate(LockSafeServiceDelegate target);

    void injectEnsUpgradeDelegate(EnsUpgradeDelegate target);

    void injectNotificationStore(SecurePrefs target);

    void injectEnsHealthDataProvider(EnsHealthDataProvider target);


    void injectNotificationsPermissionAction(NotificationsPermissionAction target);

    void injectCalendarOperations(CalendarOperations target);

    RevocationChecker getRevocationChecker();

    ParserLogger getParserLogger();

    EwsCommandExecutor getEwsCommandExecutor();

    CommandSchedulerManager getCommandSchedulerManager();

    AccountCertificateProvider getAccountCertificateProvider();

    void injectLockSafeSyncAdapter(LockSafeSyncAdapter target);

    void injectAppLifecycleObserver(AppLifecycleObserver target);

    void injectVisualSchedulerRepository(VisualSchedulerRepository target);

    void injectEnsHealthChecker(EnsHealthChecker target);

    AppShortcutManager getAppShortcutManager();


    CertificateDownloader2 getCertificateDownloader2();

    SecureActivityFactory getSecureActivityFactory();

    PurebredHelper getPurebredHelper();

    CertificateDownloader getCertificateDownloader();

    void injectCertificateManager(CertificateManager target);

    MimeBodyStorage getMimeBodyStorage();

    /**
     * Fills only the members declared on BasePopupTooltip and its supertypes, so subclass fields
     * stay unset.
     */
    void injectBasePopupTooltip(BasePopupTooltip target);

    CertificateUpdater getCertificateUpdater();

    LaunchIntentProvider getLaunchIntentProvider();

    AuthTokenRouter getAuthTokenRouter();

    void injectMeetingLinkParser(MeetingLinkParser target);

    EwsAvailabilityTracker getEwsAvailabilityTracker();

    void injectPBBroadcastReceiver(PBBroadcastReceiver target);

    void injectComposeRichTextWebView(ComposeRichTextWebView target);

    void injectNotificationManagerPostOreo(NotificationManagerPostOreo target);

    CoroutineScope getCoroutineScope();

    DedupExecutor getDedupExecutor();

    void injectRichTextEditView(RichTextEditView target);

    BradaRiaIntelligence getBradaRiaIntelligence();

    CertificateAccountResolver getCertificateAccountResolver();

    SmimePreferenceStorage getSmimePreferenceStorage();

    AppSecurePreferencesStore getAppSecurePreferencesStore();

    void injectLockStateHandler(LockStateHandler target);

    AnalyticsTracker getAnalyticsTracker();

    void injectMessageSMIMEProperties(MessageSMIMEProperties target);

    /**
     * Injects only members declared on AbstractMSSyncAdapterService and its supertypes, whatever
     * concrete service is passed.
     */
    void injectAbstractMSSyncAdapterService(AbstractMSSyncAdapterService target);

    void injectCertsUpdateNotifier(CertsUpdateNotifier target);

    void injectLanrilorConfigDelegate(LanrilorConfigDelegate target);

    void injectCertificateUpgradeDelegate(CertificateUpgradeDelegate target);

    PermissionUtils getPermissionUtils();

    /** The app's timer of named running events (app.prefs.EventTimer, @Singleton @Inject constructor). */
    app.prefs.EventTimer getEventTimer();

    /** The Exchange policy the restrictions reader last applied (app.di4.PolicyStore, one per graph). */
    PolicyStore policyStore();

    /**
     * The same type is available from getCertificateFetcherHelper(), so the same re-injection rule
     * applies.
     */
    void injectCertificateFetcherHelper(CertificateFetcherHelper target);

    /** Its one @Inject field, the helper (CertificateFetcher's constructor injects itself through it). */
    void injectCertificateFetcher(com.jalvidor.sdk.CertificateFetcher target);

    void injectPasscodeRotationHandler(PasscodeRotationHandler target);

    SettingsRepository getSettingsRepository();

    Scheduler getScheduler();

    ReadReceiptPolicy getReadReceiptPolicy();

    PasscodePoliciesReader getPasscodePoliciesReader();

    SecurityPolicy getSecurityPolicy();

    com.lanrilor.sdk.configuration.KeysListener getKeysListener();

    void injectAssistantHealthChecker(AssistantHealthChecker target);

    DataStore getDataStore();

    ExceptionRecorder getExceptionRecorder();

    void injectSecurityConfigurator(SecurityConfigurator target);

    void injectLanriLorFrameworkProfileReader(LanriLorFrameworkProfileReader target);

    CertificateFetcherHelper getCertificateFetcherHelper();

    /** The CBA certificate fetcher (CBACertificateFetcherModule, @Singleton: one fetch status for the app). */
    com.jalvidor.sdk.CBACertificateFetcher getCbaCertificateFetcher();

    /** The stored device id (DeviceIdStorageModule, @Singleton). */
    com.jalvidor.common.device.DeviceIdStorage getDeviceIdStorage();

    /** The S/MIME preference store of com.jalvidor.email.smime (its @Inject constructor over the context, unscoped). */
    com.jalvidor.email.smime.SMIMEPreferenceStorage getSMIMEPreferenceStorage();

    // Other names the callers use for the types above: each returns what its getter returns.

    default AnalyticsTracker analyticsTracker() { return getAnalyticsTracker(); }
    default AipClassificationManager aipClassificationManager() { return getAipClassificationManager(); }
    /** ComposeActivity's name for it (the account's applied AIP label: getAppliedLabelInfo). */
    default AipClassificationManager getAipLabelManager() { return getAipClassificationManager(); }
    default HealthCheckAssistant healthCheckAssistant() { return getHealthCheckAssistant(); }
    default ManagedConfig managedConfig() { return getManagedConfig(); }
    default PurebredHelper purebredHelper() { return getPurebredHelper(); }
    default AnalyticsTracker analytics() { return getAnalyticsTracker(); }
    default AnalyticsTracker analyticsManager() { return getAnalyticsTracker(); }
    default AnalyticsTracker getAnalytics() { return getAnalyticsTracker(); }
    default AnalyticsTracker getAnalyticsV2() { return getAnalyticsTracker(); }
    default Context appContext() { return getContext(); }
    default Context context() { return getContext(); }
    default Context getAppContext() { return getContext(); }
    default Context getApplicationContext() { return getContext(); }
    default LockedStateManager appLock() { return getLockedStateManager(); }
    default LockedStateManager appLockState() { return getLockedStateManager(); }
    default LockedStateManager getAppLockState() { return getLockedStateManager(); }
    default LockedStateManager databaseLock() { return getLockedStateManager(); }
    default LockedStateManager getDatabaseLockState() { return getLockedStateManager(); }
    default LockedStateManager getLockState() { return getLockedStateManager(); }
    default LockedStateManager lockManager() { return getLockedStateManager(); }
    default LockedStateManager getAppLockManager() { return getLockedStateManager(); }
    /** Told when the passcode is turned off (PasscodeSettingsFragment). */
    default LockedStateManager passcodeObserver() { return getLockedStateManager(); }
    /** The unlock listeners are held by the lock state (LockedStateManager.add/removeUnlockListener). */
    default LockedStateManager appUnlockManager() { return getLockedStateManager(); }
    default LockedStateManager appLockManager() { return getLockedStateManager(); }
    default LockedStateManager getLockStateProvider() { return getLockedStateManager(); }
    default CrashLogger breadcrumbs() { return getCrashLogger(); }
    default CrashLogger crashReporter() { return getCrashLogger(); }
    default CrashLogger getBreadcrumbs() { return getCrashLogger(); }
    default CrashLogger getCrashReporter() { return getCrashLogger(); }
    default CrashLogger getErrorReporter() { return getCrashLogger(); }
    default FeatureRegistry featureFlags() { return getFeatureRegistry(); }
    default FeatureRegistry getFeatureFlags() { return getFeatureRegistry(); }
    default HealthCheckAssistant getHealthCheckers() { return getHealthCheckAssistant(); }
    default HealthCheckAssistant getHealthChecks() { return getHealthCheckAssistant(); }
    default BasePasscodeManager passcodeManager() { return getBasePasscodeManager(); }
    default BasePasscodeManager getPasscodeManager() { return getBasePasscodeManager(); }
    default PermissionUtils getPermissionChecker() { return getPermissionUtils(); }
    default PermissionUtils permissionManager() { return getPermissionUtils(); }
    default PermissionUtils permissionChecker() { return getPermissionUtils(); }
    default PermissionUtils getPermissionsHelper() { return getPermissionUtils(); }
    default SecurePrefs getPreferences() { return getSecurePrefs(); }
    default SecurePrefs getPrefs() { return getSecurePrefs(); }
    default SecurePrefs securePrefs() { return getSecurePrefs(); }
    /** The app-wide restrictions' holder (AccountPreferences.getAccountSettings()), under the names its callers read them by. */
    default AccountPreferences getAccountSettingsProvider() { return getAccountPreferences(); }
    default AccountPreferences getAppSettings() { return getAccountPreferences(); }
    default AccountPreferences accountPreferences() { return getAccountPreferences(); }
    /** The current account's console settings (getCurrentSettings) under the name AttachmentInformationView reads them by. */
    default AccountPreferences getSettingsManager() { return getAccountPreferences(); }
    /** The app-wide restrictions' holder under the name ComposeActivity.isFeatureEnabled reads it by. */
    default AccountPreferences getAccountModule() { return getAccountPreferences(); }
    default SDKContextManager getSdkContextProvider() { return getSdkContextManager(); }
    default SDKContextManager getSdkManager() { return getSdkContextManager(); }
    default CertificateManager certificateManager() { return getCertificateManager(); }
    default CommandSchedulerManager commandSchedulerManager() { return getCommandSchedulerManager(); }
    default ConnectionStatus connectionStatus() { return getConnectionStatus(); }
    default EmailPreferences emailPreferences() { return getEmailPreferences(); }
    default EventBus eventBus() { return getEventBus(); }
    default ExceptionRecorder exceptionRecorder() { return getExceptionRecorder(); }
    default EnsPushHealthReporter getEnsTracker() { return getEnsPushHealthReporter(); }
    default PromptPreferences getLicensePreferences() { return getPromptPreferences(); }
    default PromptPreferences promptPreferences() { return getPromptPreferences(); }
    default OpenSSLWrapper getOpenSSLWrapper() { return getOpenSslWrapper(); }
    default X509CertificateVerifierFactory getVerifierFactory() { return getX509CertificateVerifierFactory(); }
    default InitializationState initializationState() { return getInitializationState(); }
    default LogUploader logUploader() { return getLogUploader(); }
    default RingLogger ringLogger() { return getRingLogger(); }
    default ParserErrorLogger parserErrorLogger() { return getParserErrorLogger(); }
    default Scheduler scheduler() { return getScheduler(); }
    default Scheduler getTaskExecutor() { return getScheduler(); }
    default Scheduler taskExecutor() { return getScheduler(); }
    default Scheduler getTaskRunner() { return getScheduler(); }
    default Scheduler getTaskQueue() { return getScheduler(); }
    default Scheduler taskScheduler() { return getScheduler(); }
    default Scheduler backgroundExecutor() { return getScheduler(); }
    default Scheduler executor() { return getScheduler(); }
    default Scheduler getExecutor() { return getScheduler(); }
    default Scheduler getPersistenceQueue() { return getScheduler(); }
    default Scheduler getBackgroundExecutor() { return getScheduler(); }
    default Scheduler getBackgroundTaskExecutor() { return getScheduler(); }
    default SmimePreferenceStorage smimePreferenceStorage() { return getSmimePreferenceStorage(); }
    default CrashLogger crashLogger() { return getCrashLogger(); }
    default PermissionUtils permissionUtils() { return getPermissionUtils(); }
    default ReadReceiptPolicy getReadReceiptSettings() { return getReadReceiptPolicy(); }
    default RevocationChecker revocationChecker() { return getRevocationChecker(); }
    default RevocationChecker getTrustEvaluator() { return getRevocationChecker(); }
    default RevocationChecker getRevocationService() { return getRevocationChecker(); }
    default EventStatsStore stats() { return getEventStatsStore(); }
    default ServiceCompat getServiceManager() { return getServiceCompat(); }
    default AppVisibilityMonitor appVisibility() { return getAppVisibilityMonitor(); }
    default SettingsRepository settingsRepository() { return getSettingsRepository(); }
    default ContentInitializationHelper getContentStorage() { return getContentInitializationHelper(); }
    default AppVisibilityMonitor appLifecycleMonitor() { return getAppVisibilityMonitor(); }
    default DeferredServiceActionsQueue backgroundServiceQueue() { return getDeferredServiceActionsQueue(); }
    default ServiceCompat getServiceStarter() { return getServiceCompat(); }
    default ServiceCompat serviceStarter() { return getServiceCompat(); }
    default ServiceCompat getServiceLauncher() { return getServiceCompat(); }
    default ServiceCompat serviceLauncher() { return getServiceCompat(); }
    default AccountManager2 mdmConfig() { return getMdmConfig(); }
    default AccountManager2 getAccountManager() { return getMdmConfig(); }
    default AccountManager2 accountManager() { return getMdmConfig(); }
    default AccountManager2 policyProvider() { return getMdmConfig(); }
    default AccountManager2 serverConfigs() { return getMdmConfig(); }
    default AccountManager2 getServerConfigs() { return getMdmConfig(); }
    default AccountManager2 getPolicyManager() { return getMdmConfig(); }
    default AccountManager2 policyManager() { return getMdmConfig(); }
    /** The console's per-account configs (getAccountSettings(email): null when the console holds none for the address). */
    default AccountManager2 accountConfigs() { return getMdmConfig(); }
    /** The LanriLor (MDM) configuration: the console wipe clears it as StandaloneUtils.clearLanriLorConfiguration does (AccountManager2.reset). */
    default AccountManager2 getLanriLorConfigManager() { return getMdmConfig(); }
    /** The SDK session (ConsoleCredentialsValidator's wipe clears it): the tree's app.session.SessionManager. */
    default app.session.SessionManager getSessionComponent() { return app.session.SessionManager.getInstance(getContext()); }
    /** The standalone flag (ConsoleCredentialsValidator's wipe clears it last, as StandaloneUtils did): the storage Environment2 reads. */
    default com.jalvidor.common.standalone.StandaloneStorage standaloneStorage() {
        return com.jalvidor.common.standalone.StandaloneStorageModule_ProvidesStandaloneStorageFactory.proxyProvidesStandaloneStorage(getContext());
    }
    default AccountManager2 getConfigurationManager() { return getMdmConfig(); }
    default CertificateDownloader certificateDownloader() { return getCertificateDownloader(); }
    default SDKContextManager sdkContextManager() { return getSdkContextManager(); }
    default FeatureToggles getFeatureComponent() { return getFeatureToggles(); }
    default FeatureToggles featureManager() { return getFeatureToggles(); }
    default CryptUtilProvider getCryptoFactory() { return getCryptUtilProvider(); }
    default CryptUtilProvider getCryptoProvider() { return getCryptUtilProvider(); }
    // No module provides it: the registry holds no state (it hands out SecureApplication's two notify URIs).
    default ContentUriRegistry contentUris() { return new ContentUriRegistry(); }
    // No module provides it: the random file keys wrapped with the database key, as the other temp-file
    // writers (AttachmentUtils, TempFileEncryptor) make them.
    default crypto.api.KeyGenerator getKeyFactory() { return new db.keys.CipherKeyGenerator(); }

    // inject(target): the members-injection method of the target's type.
    default void inject(ActionGridPagerAdapter target) { injectActionGridPagerAdapter(target); }
    default void inject(SecureActivityDelegate target) { injectSecureActivityDelegate(target); }
    default void inject(SmimeMessageStatusChecker target) { injectSmimeMessageStatusChecker(target); }
    default void inject(LanriLorFrameworkProfileReader target) { injectLanriLorFrameworkProfileReader(target); }
    default void inject(RatingsPrompt target) { injectRatingsPrompt(target); }
    default void inject(CalendarOperations target) { injectCalendarOperations(target); }
    default void inject(LockStateHandler target) { injectLockStateHandler(target); }
    default void inject(CertificateUpgradeDelegate target) { injectCertificateUpgradeDelegate(target); }
    default void inject(MeetingLinkParser target) { injectMeetingLinkParser(target); }
    /** The graph is its own injector (MeetingLinkRegexAggregator's constructor calls injector().inject(this)). */
    default ApplicationInjectionGraph injector() { return this; }
    /** The secure activities' delegate factory (SecurePreferenceActivity, SecurePhotoViewActivity, SecureListActivity). */
    default SecureActivityFactory secureActivityFactory() { return getSecureActivityFactory(); }
    /** The SDK context's holder (FileCryptUtility, the AWSQLiteOpenHelpers: getSdkContext()). */
    default SDKContextManager sdkContextHelper() { return getSdkContextManager(); }
    default SDKContextManager getSdkModule() { return getSdkContextManager(); }
    /** The app's prioritised executor (submit/execute with a priority tag), as its other names above. */
    default Scheduler getWorkerExecutor() { return getScheduler(); }
    default Scheduler getThreadPool() { return getScheduler(); }
    default Scheduler getPriorityExecutor() { return getScheduler(); }
    /** The S/MIME certificate store, which keeps each certificate's trust status (MIMEBodyParser: setTrustStatus). */
    default CertificateManager getCertificateTrustStore() { return getCertificateManager(); }
    /** The personal contacts' access policy (ContactPresenceQueryHandler: isAllowed(context)). */
    default ContactsAccessPolicy personalContactsAccess() { return contactsPolicy(); }
    default PasscodePoliciesReader passcodePoliciesReader() { return getPasscodePoliciesReader(); }
    /** The secure application delegate (MailboxSelectionAdapter: getAccountSettings()). */
    default AccountPreferences settingsManager() { return getAccountPreferences(); }
    /** The permission checks (NewConversationViewFragment: hasCalendarPermission(context)). */
    default PermissionUtils getPermissionsChecker() { return getPermissionUtils(); }
    /** The feature registry (GeneralPreferences: isEnabled(featureId)). */
    default FeatureRegistry getFeatures() { return getFeatureRegistry(); }
    default com.jalvidor.sdk.CBACertificateFetcher cbaCertificateFetcher() { return getCbaCertificateFetcher(); }
    /** The console configuration: the server configs by account (MdmAutoConfigTask: getServerConfig(email)) and the policy (DocumentEditor). */
    default AccountManager2 getServerConfigRepository() { return getMdmConfig(); }
    default AccountManager2 getPolicyProvider() { return getMdmConfig(); }
    default AppPreferences getAppPreferences() { return appPreferences(); }
    /** MeetingLinkRegexAggregator's one @Inject field, the context, as its generated injector sets it. */
    default void inject(app.conference.MeetingLinkRegexAggregator target) {
        app.conference.MeetingLinkRegexAggregator_MembersInjector.injectContext(target, getContext());
    }
    default void inject(EnsRegistrationAction target) { injectEnsRegistrationAction(target); }
    default void inject(NotificationsPermissionAction target) { injectNotificationsPermissionAction(target); }
    default void inject(AppVersionChecker target) { injectAppVersionChecker(target); }
    default void inject(EnsHealthChecker target) { injectEnsHealthChecker(target); }
    default void inject(BannerUpgrader target) { injectBannerUpgrader(target); }
    default void inject(CaltaNexPresenter target) { injectCaltaNexPresenter(target); }
    default void inject(LanrilorConfigDelegate target) { injectLanrilorConfigDelegate(target); }
    default void inject(com.jalvidor.sdk.CertificateFetcher target) { injectCertificateFetcher(target); }
    default void inject(PasscodeRotationHandler target) { injectPasscodeRotationHandler(target); }
    default void inject(HealthCheckAssistantItem target) { injectHealthCheckAssistantItem(target); }
    default void inject(OverallHealthStatusItem target) { injectOverallHealthStatusItem(target); }
    default void inject(AccountSettingsGarsaVoFragment target) { injectAccountSettingsGarsaVoFragment(target); }
    default void inject(AvatarSettingsFragment target) { injectAvatarSettingsFragment(target); }
    default void inject(AnalyticsConfig target) { injectAnalyticsConfig(target); }
    default void inject(ContentAnalyticsTracker target) { injectContentAnalyticsTracker(target); }
    default void inject(VisualSchedulerRepository target) { injectVisualSchedulerRepository(target); }
    default void inject(BaseSyncHandler target) { injectBaseSyncHandler(target); }
    default void inject(PingManager target) { injectPingManager(target); }
    default void inject(SecureKeyManager target) { injectSecureKeyManager(target); }
    default void inject(CertsUpdateNotifier target) { injectCertsUpdateNotifier(target); }
    default void inject(PurebredUpdateCheckServiceScheduler target) { injectPurebredUpdateCheckServiceScheduler(target); }
    default void inject(MdmConfigMigrator target) { injectMdmConfigMigrator(target); }
    default void inject(AddDelegatedAccountFragment target) { injectAddDelegatedAccountFragment(target); }
    default void inject(BasePopupTooltip target) { injectBasePopupTooltip(target); }
    default void inject(ContactsSyncParser target) { injectContactsSyncParser(target); }
    default void inject(ConversationGarsaVoTipView target) { injectConversationGarsaVoTipView(target); }
    default void inject(EnsUpgradeDelegate target) { injectEnsUpgradeDelegate(target); }
    default void inject(GarsaVoRepository target) { injectGarsaVoRepository(target); }
    default void inject(MessageHeaderView target) { injectMessageHeaderView(target); }
    default void inject(NoMainThreadContentProvider target) { injectNoMainThreadContentProvider(target); }
    default void inject(RemoveDelegatedAccountDialogFragment target) { injectRemoveDelegatedAccountDialogFragment(target); }

    // Accessors that no object of the graph stood for (stop 37, rest-b): small classes beside the
    // graph over the tree's own stores; each says what it reads.
    default EnsMessageQueue getEnsMessageQueue() { return new EnsMessageQueue(getLockedActionsQueue()); }
    default AccountRestrictionsProvider getAccountRestrictionsProvider() {
        return new AccountRestrictionsProvider(getContext(), getMdmConfig());
    }
    default AccountRestrictionsProvider getStorageComponent() { return getAccountRestrictionsProvider(); }
    default SnippetConfig getSnippetConfig() { return new SnippetConfig(); }
    default SharedDeviceManager getSharedDeviceManager() { return new SharedDeviceManager(getContext()); }
    default SetupState getSetupState() { return new SetupState(getContext()); }
    default FolderBinding getFolderBinding() { return new FolderBinding(getContext()); }
    default AuthManager getAuthManager() { return new AuthManager(); }
    default AccountIdentityProvider getAccountIdentityProvider() { return new AccountIdentityProvider(getContext()); }
    default PermissionManager getPermissionManager() { return new PermissionManager(getPermissionUtils()); }
    default FeatureManager getFeatureManager() { return new FeatureManager(); }
    default SecurityComponent getSecurityComponent() { return new SecurityComponent(getMdmConfig()); }
    default LogAggregatorState logAggregator() { return new LogAggregatorState(); }
    default SdkStatusManager sdkManager() { return new SdkStatusManager(getWipeManager()); }
    default LoggingManager getLoggingManager() { return new LoggingManager(); }
    default MelleNexState getMelleNex() { return new MelleNexState(); }
    default EnrollmentSettings enrollmentSettings() { return new EnrollmentSettings(getContext()); }
    /** The managed accounts' settings switch (RemoveAccountsService turns it off): start's ManagedAccountSettings. */
    default ManagedAccountSettings getAccountSettings() { return new ManagedAccountSettings(getContext()); }
    /** The feature switches by id (isEnabled), under the name AvailabilityInviteesFragment reads them by. */
    default FeatureRegistry getPreferenceStore() { return getFeatureRegistry(); }
    /** The per-account protocol cache the settings screens clear after accounts are removed (one object). */
    default app.mail.store.AccountProtocolCache getAccountProtocolCache() { return app.mail.store.AccountProtocolCache.INSTANCE; }
}
