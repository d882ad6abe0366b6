package app.di4;

import android.content.Context;

import attachments.SaveAttachmentLocationHandlerModule;

import com.lanrilor.app.AWApplication;
import com.jalvidor.app.BoxerApplication;
import com.jalvidor.auth.OauthPreAuthorizationActivity;
import com.jalvidor.common.app.v26support.BoxerForegroundService;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.common.service.AppWipeService;
import com.jalvidor.common.service.LockedStateIntentService;
import com.jalvidor.common.upgrade.DelegatedCalendarUpgradeDelegate;
import com.jalvidor.email.activity.ComposeActivityEmail;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.activity.setup.AccountSecurity;
import com.jalvidor.email.activity.setup.AccountSetupActivity;
import com.jalvidor.email.activity.setup.AccountSetupOptionsFragment;
import com.jalvidor.email.activity.setup.AccountSetupStartFragment;
import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity;
import com.jalvidor.email.service.PolicyService;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.exchange.ews.service.MSCalendarSyncAdapterService;
import com.jalvidor.exchange.service.EmailSyncAdapterService;
import com.jalvidor.purebred.PurebredUpdateCheckService;
import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.FetchPassKeyService;
import com.jalvidor.sdk.PurebredHelperModule;
import com.jalvidor.sdk.ScepCertFetcherModule;
import com.jalvidor.sdk.ScepCertFetcherModule_ProvideFetcherFactory;
import com.jalvidor.sdk.SdkManager;
import com.jalvidor.sdk.SdkManager_Factory;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;
import com.jalvidor.settings.fragments.vipnotifications.VipNotificationSettingsFragment;
import com.jalvidor.unified.browse.email.EmailMessageViewerFragment;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.compose.ComposeActivityExternal;
import com.jalvidor.unified.ui.ConversationViewFragment;
import com.jalvidor.unified.ui.DrawerFragment;
import com.jalvidor.unified.ui.FolderListFragment;
import com.jalvidor.unified.ui.NotificationPermissionPromptDialogFragment;
import com.jalvidor.unified.ui.ViewEntireMessageActivity;
import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import java.time.Clock;
import java.util.Map;

import com.jalvidor.settings.fragments.CombinedSettingsFragment;
import settings.fragments.DebugFragment;
import settings.RemoveDelegatedAccountDialogFragment;

/**
 * Holds the nested subcomponent and graph classes; it has no state of its own.
 */
@DaggerGenerated
public final class DaggerBoxerComponent {

    /**
     * Per-injection subcomponent for EnrollmentCredentialsFragment. It keeps only the parent
     * graph, so every binding it injects is resolved from the parent, with the parent's scoping.
     */
    public static final class EnrollmentCredentialsFragmentSubcomponentImpl
            implements EnrollmentCredentialsFragmentModule.EnrollmentCredentialsFragmentSubcomponent {
        public final EnrollmentCredentialsFragmentSubcomponentImpl self = this;
        public final BoxerObjectGraphImpl graph;

        /**
         * The fragment passed to the factory is not retained. The target is supplied again to
         * inject.
         */
        public EnrollmentCredentialsFragmentSubcomponentImpl(BoxerObjectGraphImpl boxerObjectGraphImpl,
                com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment instance) {
            injectMembers(instance);
        }

        @rh0.a_2
        public final com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment injectMembers(
                com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment instance) {
            // The validator is fetched from the parent provider at injection time. Whether two
            // fragments share one instance depends on how the parent binds it.
            com.jalvidor.email.activity.setup.EnrollmentCredentialsFragmentMembersInjector.injectOgCredentialsValidator(
                    instance, graph.ogCredentialsValidatorProvider.get());
            return instance;
        }
    }

    /**
     * Holds one provider per binding. Every field starts as null and is filled by initialize and
     * then initialize2. Both must complete, in that order, before any accessor or inject method is
     * called, or those calls read null fields or unset delegates.
     */
    public static final class BoxerObjectGraphImpl implements BoxerObjectGraph {
        public Provider<features.LocalFeatureSource> localFeatureSourceProvider;
        public Provider<background.TaskScheduler> taskSchedulerProvider;
        public Provider<RemoveDelegatedAccountDialogFragmentModule.RemoveDelegatedAccountDialogFragmentSubcomponent.Factory> removeDelegatedAccountDialogFragmentSubcomponentFactoryProvider;
        public Provider<featureregistry.SdkFeatureSource> sdkFeatureSourceProvider;
        public Provider<FolderListFragmentModule.FolderListFragmentSubcomponent.Factory> folderListFragmentSubcomponentFactoryProvider;
        public Provider<managedconfig.ManagedFeatureSource> managedFeatureSourceProvider;
        public Provider<DrawerFragmentModule.DrawerFragmentSubcomponent.Factory> drawerFragmentSubcomponentFactoryProvider;
        public Provider<com.jalvidor.email.prefs.EnsPreferences> ensPreferencesProvider;
        public Provider<AccountSetupStartFragmentModule.AccountSetupStartFragmentSubcomponent.Factory> accountSetupStartFragmentSubcomponentFactoryProvider;
        public Provider<EnsStateManager> ensStateManagerProvider;
        public Provider<ConversationViewFragmentModule.ConversationViewFragmentSubcomponent.Factory> conversationViewFragmentSubcomponentFactoryProvider;
        public Provider<msgraph.GraphCache> graphCacheProvider;
        public Provider<OauthAccountSetupStartFragmentModule.OauthAccountSetupStartFragmentSubcomponent.Factory> oauthAccountSetupStartFragmentSubcomponentFactoryProvider;
        public Provider<featureregistry.FeatureRegistryImpl> featureRegistryImplProvider;
        public Provider<VipNotificationSettingsFragmentModule.VipNotificationSettingsFragmentSubcomponent.Factory> vipNotificationSettingsFragmentSubcomponentFactoryProvider;
        public Provider<app.feature.FeatureRegistry> featureRegistryProvider;
        public Provider<AccountSetupOptionsFragmentModule.AccountSetupOptionsFragmentSubcomponent.Factory> accountSetupOptionsFragmentSubcomponentFactoryProvider;
        public Provider<f7c.n0_2> ioDispatcherProvider;
        public Provider<msgraph.GraphClient> graphClientProvider;
        public Provider<EnrollmentCredentialsFragmentModule.EnrollmentCredentialsFragmentSubcomponent.Factory> enrollmentCredentialsFragmentSubcomponentFactoryProvider;
        public Provider<DelegateFactory<msgraphdi.MsGraphDependenciesProvider>> msGraphDependenciesDelegateProvider;
        public Provider<CombinedSettingsFragmentModule.CombinedSettingsFragmentSubcomponent.Factory> combinedSettingsFragmentSubcomponentFactoryProvider;
        public Provider<msgraph.GraphDependencies> graphDependenciesProvider;
        public Provider<AccountDetailsFragmentModule.AccountDetailsFragmentSubcomponent.Factory> accountDetailsFragmentSubcomponentFactoryProvider;
        public Provider<Clock> clockProvider;
        public Provider<NotificationPermissionPromptDialogFragmentModule.NotificationPermissionPromptDialogFragmentSubcomponent.Factory> notificationPermissionPromptDialogFragmentSubcomponentFactoryProvider;
        public Provider<com.jalvidor.sdk.SdkSettings> sdkSettingsProvider;
        public Provider<EmailMessageViewerFragmentModule.EmailMessageViewerFragmentSubcomponent.Factory> emailMessageViewerFragmentSubcomponentFactoryProvider;
        public Provider<msgraph.GraphServiceManager> graphServiceManagerProvider;
        public Provider<DebugFragmentModule.DebugFragmentSubcomponent.Factory> debugFragmentSubcomponentFactoryProvider;
        public Provider<PolicyServiceModule.PolicyServiceSubcomponent.Factory> policyServiceSubcomponentFactoryProvider;
        public Provider<FetchPassKeyServiceModule.FetchPassKeyServiceSubcomponent.Factory> fetchPassKeyServiceSubcomponentFactoryProvider;
        public Provider<LockedStateIntentServiceModule.LockedStateIntentServiceSubcomponent.Factory> lockedStateIntentServiceSubcomponentFactoryProvider;
        public Provider<BoxerForegroundServiceModule.BoxerForegroundServiceSubcomponent.Factory> boxerForegroundServiceSubcomponentFactoryProvider;
        public Provider<PurebredUpdateCheckServiceModule.PurebredUpdateCheckServiceSubcomponent.Factory> purebredUpdateCheckServiceSubcomponentFactoryProvider;
        public Provider alertPreferencesProvider;
        public Provider<AppWipeServiceModule.AppWipeServiceSubcomponent.Factory> appWipeServiceSubcomponentFactoryProvider;
        public Provider<base.ForegroundTracker> foregroundTrackerProvider;
        public Provider<compose.ComposeRepository> composeRepositoryProvider;
        public Provider<com.jalvidor.common.app.v26support.ForegroundServiceHelper> foregroundServiceHelperProvider;
        public Provider untypedProvider;
        public Provider<sdkpolicy.SdkPolicyMonitor> sdkPolicyMonitorProvider;
        public Provider<calendar.CalendarRepository> calendarRepositoryProvider;
        public Provider<com.jalvidor.sdk.SdkCallbackHandler> sdkCallbackHandlerProvider;
        public Provider<search.SearchIndexer> searchIndexerProvider;
        public Provider<app.locked.sync.LockedActionsQueue> lockedActionsQueueProvider;
        public Provider<contacts.ContactsRepository> contactsRepositoryProvider;
        public Provider<outbox.OutboxMonitor> outboxMonitorProvider;
        public Provider<scep.ScepCertificateFetcher> scepCertificateFetcherProvider;
        public Provider<tasks.TasksRepository> tasksRepositoryProvider;
        public Provider<crypto.KeyStoreHelper> keyStoreHelperProvider;
        public Provider<diagnostics.HealthCheckReporter> healthCheckReporterProvider;
        public Provider<com.jalvidor.email.prefs.NotificationPreferences> notificationPreferencesProvider;
        public Provider<smime.CertificateStore> certificateStoreProvider;
        public Provider<WelcomeActivityModule.WelcomeActivitySubcomponent.Factory> welcomeActivitySubcomponentFactoryProvider;
        public Provider<AccountSecurityModule.AccountSecuritySubcomponent.Factory> accountSecuritySubcomponentFactoryProvider;
        public Provider<boxer.common.service.SyncManager> syncManagerProvider;
        public Provider<MailActivityEmailModule.MailActivityEmailSubcomponent.Factory> mailActivityEmailSubcomponentFactoryProvider;
        public Provider<connectivity.ConnectivityChecker> connectivityCheckerProvider;
        public Provider<LockedPasscodeActivityModule.LockedPasscodeActivitySubcomponent.Factory> lockedPasscodeActivitySubcomponentFactoryProvider;
        public Provider<Context> contextProvider;
        public Provider<BoxerSDKSplashActivityModule.BoxerSDKSplashActivitySubcomponent.Factory> boxerSDKSplashActivitySubcomponentFactoryProvider;
        public Provider<CertificateManager> certificateManagerProvider;
        public Provider<AppToSDKPasscodeMigrationActivityModule.AppToSDKPasscodeMigrationActivitySubcomponent.Factory> appToSDKPasscodeMigrationActivitySubcomponentFactoryProvider;
        public Provider<AWApplication> awApplicationProvider;
        public Provider<OAuth2AuthenticationActivityModule.OAuth2AuthenticationActivitySubcomponent.Factory> oAuth2AuthenticationActivitySubcomponentFactoryProvider;
        public Provider<security.AwApplicationWrapper> awApplicationWrapperProvider;
        public Provider<OAuthAuthenticationActivityModule.OAuthAuthenticationActivitySubcomponent.Factory> oAuthAuthenticationActivitySubcomponentFactoryProvider;
        public Provider<SdkManager> sdkManagerProvider;
        public Provider<ComposeActivityModule.ComposeActivitySubcomponent.Factory> composeActivitySubcomponentFactoryProvider;
        public Provider lockStateManagerProvider;
        public Provider<ComposeActivityEmailModule.ComposeActivityEmailSubcomponent.Factory> composeActivityEmailSubcomponentFactoryProvider;
        public Provider<ComposeActivityExternalModule.ComposeActivityExternalSubcomponent.Factory> composeActivityExternalSubcomponentFactoryProvider;
        public Provider<events.EventDispatcher> eventDispatcherProvider;
        public Provider<ViewEntireMessageActivityModule.ViewEntireMessageActivitySubcomponent.Factory> viewEntireMessageActivitySubcomponentFactoryProvider;
        public Provider<security.SecureApplicationDelegate> secureApplicationDelegateProvider;
        public Provider<OauthPreAuthorizationActivityModule.OauthPreAuthorizationActivitySubcomponent.Factory> oauthPreAuthorizationActivitySubcomponentFactoryProvider;
        public Provider<Auth2UserConsentActivityModule.Auth2UserConsentActivitySubcomponent.Factory> auth2UserConsentActivitySubcomponentFactoryProvider;
        public Provider<threading.AppExecutors> appExecutorsProvider;
        public Provider<AccountSetupActivityModule.AccountSetupActivitySubcomponent.Factory> accountSetupActivitySubcomponentFactoryProvider;
        public Provider<AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent.Factory> accountSettingsFragmentSubcomponentFactoryProvider;
        public Provider<EnrollmentTaskFragmentModule.EnrollmentTaskFragmentSubcomponent.Factory> enrollmentTaskFragmentSubcomponentFactoryProvider;
        public final intelligence.BradaRiaIntelligenceModule bradaRiaIntelligenceModule;
        public final msgraphdi.MsGraphDependenciesModule msGraphDependenciesModule;

        @rh0.a_2
        public final EmailSyncAdapterService injectEmailSyncAdapterService(EmailSyncAdapterService instance) {
            // All five members are assigned before the instance is returned, so the service sees
            // none of them null once injection completes.
            emailsync.SyncAdapterService_MembersInjector.injectSyncManager(instance, syncManagerProvider.get());
            emailsync.SyncAdapterService_MembersInjector.injectConnectivityChecker(instance,
                    connectivityCheckerProvider.get());
            // Injects a Lazy rather than the client. The graph client is resolved only when the
            // service first calls get(), and that Lazy then returns the same instance on later
            // calls.
            emailsync.SyncAdapterService_MembersInjector.injectGraphClient(instance,
                    DoubleCheck.lazy(graphClientProvider));
            emailsync.SyncAdapterService_MembersInjector.injectSyncLogger(instance, syncLogger());
            emailsync.SyncAdapterService_MembersInjector.injectSyncEventTracker(instance, syncEventTracker());
            return instance;
        }

        /**
         * Not cached: every call builds a new SyncRequestFactory around the current context.
         */
        public syncsupport.SyncRequestFactory syncRequestFactory() {
            return new syncsupport.SyncRequestFactory(contextProvider.get(), graphClient());
        }

        @Override
        public void inject(DelegatedCalendarUpgradeDelegate delegate) {
            injectDelegatedCalendarUpgradeDelegate(delegate);
        }

        @Override
        public void inject(settings.GeneralSettingsFragment fragment) {
            injectGeneralSettingsFragment(fragment);
        }

        @Override
        public security.SecureApplicationDelegate secureApplicationDelegate() {
            return secureApplicationDelegateProvider.get();
        }

        /**
         * Builds a new map and a new injector on every call. The empty second map means there are
         * no string-keyed factories, so lookups rely only on the class keys from
         * androidInjectorFactories.
         */
        public DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(androidInjectorFactories(), ImmutableMap.of());
        }

        @rh0.a_2
        public final locked.LockedActionsReceiver injectLockedActionsReceiver(locked.LockedActionsReceiver instance) {
            locked.LockedActionsReceiver_MembersInjector.injectLockedActionsQueue(instance,
                    lockedActionsQueueProvider.get());
            locked.LockedActionsReceiver_MembersInjector.injectIntelligenceReporter(instance, intelligenceReporter());
            // lockStateManagerProvider is raw-typed, so this cast is the only type check. A
            // binding that is not a security.LockStateManager fails here with ClassCastException
            // at injection time, not at compile time.
            locked.LockedActionsReceiver_MembersInjector.injectLockStateManager(instance,
                    (security.LockStateManager) lockStateManagerProvider.get());
            return instance;
        }

        /**
         * Not cached: every call builds a new StorageHelper.
         */
        public storage.StorageHelper storageHelper() {
            return new storage.StorageHelper(contextProvider.get());
        }

        @Override
        public void inject(MSCalendarSyncAdapterService service) {
            injectMSCalendarSyncAdapterService(service);
        }

        @Override
        public smime.CertificateStore certificateStore() {
            return certificateStoreProvider.get();
        }

        @Override
        public void inject(healthcheck.ThrottlingHealthCheckDataProvider throttlingHealthCheckDataProvider) {
            injectThrottlingHealthCheckDataProvider(throttlingHealthCheckDataProvider);
        }

        /**
         * Calls the module method on every call with the current context; nothing here keeps the
         * result.
         */
        public msgraph.GraphRequestFactory graphRequestFactory() {
            return msgraphdi.MsGraphDependenciesModule_ProvideGraphRequestFactoryFactory.provideGraphRequestFactory(
                    msGraphDependenciesModule, contextProvider.get());
        }

        @rh0.a_2
        public final ensui.EnsStatusWorker injectEnsStatusWorker(ensui.EnsStatusWorker instance) {
            // ensStateManagerProvider is memoized, so this worker and every other EnsStateManager
            // consumer share one instance.
            ensui.EnsStatusWorker_MembersInjector.injectEnsStateManager(instance, ensStateManagerProvider.get());
            ensui.EnsStatusWorker_MembersInjector.injectFeatureRegistry(instance, featureRegistry());
            return instance;
        }

        /**
         * Not cached: every call builds a new ImageLoader, but all of them share the single
         * AppExecutors.
         */
        public imaging.ImageLoader imageLoader() {
            return new imaging.ImageLoader(contextProvider.get(), appExecutorsProvider.get());
        }

        @Override
        public CertificateManager certificateManager() {
            return certificateManagerProvider.get();
        }

        @Override
        public void inject(settings.NotificationSettingsFragment fragment) {
            injectNotificationSettingsFragment(fragment);
        }

        @Override
        public crypto.KeyStoreHelper keyStoreHelper() {
            return keyStoreHelperProvider.get();
        }

        /**
         * Calls the module method on every call, the same as graphRequestFactory.
         */
        public msgraph.GraphBatchRequestFactory graphBatchRequestFactory() {
            return msgraphdi.MsGraphDependenciesModule_ProvideGraphBatchRequestFactoryFactory
                    .provideGraphBatchRequestFactory(msGraphDependenciesModule, contextProvider.get());
        }

        @rh0.a_2
        public final healthcheck.EnsHealthCheckDataProvider injectEnsHealthCheckDataProvider(
                healthcheck.EnsHealthCheckDataProvider instance) {
            // Superclass members are injected before subclass members, so the base class reporter
            // is already set when the subclass fields are assigned.
            healthcheck.BaseHealthCheckDataProvider_MembersInjector.injectHealthCheckReporter(instance,
                    healthCheckReporterProvider.get());
            healthcheck.EnsHealthCheckDataProvider_MembersInjector.injectFeatureRegistry(instance, featureRegistry());
            healthcheck.EnsHealthCheckDataProvider_MembersInjector.injectEnsStateManager(instance,
                    ensStateManagerProvider.get());
            return instance;
        }

        /**
         * Maps each injectable class to its subcomponent factory. There are 37 entries, matching
         * the expected size, so the builder does not resize. Keys are exact classes:
         * DispatchingAndroidInjector looks up instance.getClass(), so a subclass of a listed type
         * finds no factory and inject fails with IllegalArgumentException. The raw (Provider)
         * casts are unchecked, so a key paired with the wrong factory type compiles and only fails
         * when that class is injected.
         */
        public Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> androidInjectorFactories() {
            return ImmutableMap.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(37)
                    .put(WelcomeActivity.class, (Provider) welcomeActivitySubcomponentFactoryProvider)
                    .put(AccountSecurity.class, (Provider) accountSecuritySubcomponentFactoryProvider)
                    .put(MailActivityEmail.class, (Provider) mailActivityEmailSubcomponentFactoryProvider)
                    .put(LockedPasscodeActivity.class, (Provider) lockedPasscodeActivitySubcomponentFactoryProvider)
                    .put(BoxerSDKSplashActivity.class, (Provider) boxerSDKSplashActivitySubcomponentFactoryProvider)
                    .put(AppToSDKPasscodeMigrationActivity.class,
                            (Provider) appToSDKPasscodeMigrationActivitySubcomponentFactoryProvider)
                    .put(OAuth2AuthenticationActivity.class,
                            (Provider) oAuth2AuthenticationActivitySubcomponentFactoryProvider)
                    .put(OAuthAuthenticationActivity.class,
                            (Provider) oAuthAuthenticationActivitySubcomponentFactoryProvider)
                    .put(ComposeActivity.class, (Provider) composeActivitySubcomponentFactoryProvider)
                    .put(ComposeActivityEmail.class, (Provider) composeActivityEmailSubcomponentFactoryProvider)
                    .put(ComposeActivityExternal.class, (Provider) composeActivityExternalSubcomponentFactoryProvider)
                    .put(ViewEntireMessageActivity.class,
                            (Provider) viewEntireMessageActivitySubcomponentFactoryProvider)
                    .put(OauthPreAuthorizationActivity.class,
                            (Provider) oauthPreAuthorizationActivitySubcomponentFactoryProvider)
                    .put(Auth2UserConsentActivity.class, (Provider) auth2UserConsentActivitySubcomponentFactoryProvider)
                    .put(AccountSetupActivity.class, (Provider) accountSetupActivitySubcomponentFactoryProvider)
                    .put(settings.fragments.AccountSettingsFragment.class,
                            (Provider) accountSettingsFragmentSubcomponentFactoryProvider)
                    .put(com.jalvidor.email.activity.setup.EnrollmentTaskFragment.class,
                            (Provider) enrollmentTaskFragmentSubcomponentFactoryProvider)
                    .put(RemoveDelegatedAccountDialogFragment.class,
                            (Provider) removeDelegatedAccountDialogFragmentSubcomponentFactoryProvider)
                    .put(FolderListFragment.class, (Provider) folderListFragmentSubcomponentFactoryProvider)
                    .put(DrawerFragment.class, (Provider) drawerFragmentSubcomponentFactoryProvider)
                    .put(AccountSetupStartFragment.class,
                            (Provider) accountSetupStartFragmentSubcomponentFactoryProvider)
                    .put(ConversationViewFragment.class, (Provider) conversationViewFragmentSubcomponentFactoryProvider)
                    .put(com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment.class,
                            (Provider) oauthAccountSetupStartFragmentSubcomponentFactoryProvider)
                    .put(VipNotificationSettingsFragment.class,
                            (Provider) vipNotificationSettingsFragmentSubcomponentFactoryProvider)
                    .put(AccountSetupOptionsFragment.class,
                            (Provider) accountSetupOptionsFragmentSubcomponentFactoryProvider)
                    .put(com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment.class,
                            (Provider) enrollmentCredentialsFragmentSubcomponentFactoryProvider)
                    .put(CombinedSettingsFragment.class, (Provider) combinedSettingsFragmentSubcomponentFactoryProvider)
                    .put(accountsettings.AccountDetailsFragment.class,
                            (Provider) accountDetailsFragmentSubcomponentFactoryProvider)
                    .put(NotificationPermissionPromptDialogFragment.class,
                            (Provider) notificationPermissionPromptDialogFragmentSubcomponentFactoryProvider)
                    .put(EmailMessageViewerFragment.class,
                            (Provider) emailMessageViewerFragmentSubcomponentFactoryProvider)
                    .put(DebugFragment.class, (Provider) debugFragmentSubcomponentFactoryProvider)
                    .put(PolicyService.class, (Provider) policyServiceSubcomponentFactoryProvider)
                    .put(FetchPassKeyService.class, (Provider) fetchPassKeyServiceSubcomponentFactoryProvider)
                    .put(LockedStateIntentService.class,
                            (Provider) lockedStateIntentServiceSubcomponentFactoryProvider)
                    .put(BoxerForegroundService.class, (Provider) boxerForegroundServiceSubcomponentFactoryProvider)
                    .put(PurebredUpdateCheckService.class,
                            (Provider) purebredUpdateCheckServiceSubcomponentFactoryProvider)
                    .put(AppWipeService.class, (Provider) appWipeServiceSubcomponentFactoryProvider).a();
        }

        @Override
        public html.HtmlSanitizer htmlSanitizer() {
            // Not cached: every call returns a new sanitizer, so no sanitizer state is shared
            // between callers.
            return new html.HtmlSanitizer();
        }

        @Override
        public void inject(healthcheck.PoliciesDataProvider policiesDataProvider) {
            injectPoliciesDataProvider(policiesDataProvider);
        }

        @Override
        public msgraph.GraphServiceManager graphServiceManager() {
            return graphServiceManagerProvider.get();
        }

        /**
         * First half of the graph setup. Assignment order is a rule here: a factory keeps the
         * provider fields it is given when it is created, so each field must be assigned before a
         * later line passes it in. For example, lockStateManagerProvider comes before
         * appPreferencesProvider, and sdkFeatureSourceProvider comes before
         * managedFeatureSourceProvider. Nothing here calls get(), so no bound object is built
         * during setup.
         */
        public final void initialize(final base.ContextModule contextModuleParam,
                final locked.LockedActionsQueueModule lockedActionsQueueModuleParam,
                final com.jalvidor.sdk.CbaCertificateFetcherFactoryModule cBACertificateFetcherFactoryModuleParam,
                final com.jalvidor.sdk.AwApplicationModule aWApplicationModuleParam,
                final base.AwApplicationWrapperModule aWApplicationWrapperModuleParam,
                final timezone.TzUrlDotOrgGeneratorModule tzUrlDotOrgGeneratorModuleParam,
                final dbkey.DbKeyStorageModule dBKeyStorageModuleParam, final dbkey.DbKeyModule dBKeyModuleParam,
                final notifications.BoxerNotificationManagerModule boxerNotificationManagerModuleParam,
                final SaveAttachmentLocationHandlerModule saveAttachmentLocationHandlerModuleParam,
                final ScepCertFetcherModule sCEPCertificateFetcherModuleParam,
                final featureregistry.FeatureRegistryModule featureRegistryModuleParam,
                final tracking.TrackedMessagesManagerModule trackedMessagesManagerModuleParam,
                final database.InsecureBoxerDatabaseModule insecureBoxerDatabaseModuleParam,
                final layout.EmailBodySizeAdapterModule emailBodySizeAdapterModuleParam,
                final PurebredHelperModule purebredHelperModuleParam,
                final credentials.OgCredentialsValidatorModule oGCredentialsValidatorModuleParam,
                final layout.WindowSizeAdapterModule windowSizeAdapterModuleParam,
                final security.SecureApplicationDelegateModule secureApplicationDelegateModuleParam,
                final openssl.OpenSslWrapperModule openSSLWrapperModuleParam,
                final dispatchers.DispatcherIOModule dispatcherIOModuleParam,
                final intelligence.BradaRiaIntelligenceModule bradaRiaIntelligenceModuleParam,
                final app.coroutines.CoroutinesModule coroutinesModuleParam,
                final msgraphdi.MsGraphDependenciesModule mSGraphDependenciesModuleParam,
                final meetings.OnlineMeetingModule onlineMeetingModuleParam,
                final graphusers.MsGraphUserOperationsModule mSGraphUserOperationsModuleParam,
                final BoxerApplication seedInstanceParam,
                final DelegateFactory<msgraphdi.MsGraphDependenciesProvider> msGraphDependenciesProviderDFParam) {
            // Memoized and assigned first, because almost every later binding in both initialize
            // methods takes contextProvider.
            contextProvider = DoubleCheck.provider(base.ContextModule_ProvideContextFactory.create(contextModuleParam));
            certificateManagerProvider = DoubleCheck.provider(
                    smime.CertificateModule_ProvideCertificateManagerFactory.create(contextProvider));
            // Not wrapped in DoubleCheck, so each get() calls the module again. The same applies
            // to awApplicationWrapperProvider on the next line. SdkManager is a single instance,
            // so it keeps the wrapper from its first resolution.
            awApplicationProvider = com.jalvidor.sdk.AwApplicationModule_ProvideAwApplicationFactory.create(
                    aWApplicationModuleParam, contextProvider);
            awApplicationWrapperProvider = base.AwApplicationWrapperModule_ProvideAwApplicationWrapperFactory.create(
                    aWApplicationWrapperModuleParam, awApplicationProvider);
            sdkManagerProvider = DoubleCheck.provider(SdkManager_Factory.create(contextProvider,
                    awApplicationWrapperProvider));
            lockStateManagerProvider = DoubleCheck.provider(base.LockStateManagerImpl_Factory.create(contextProvider));
            // Must follow lockStateManagerProvider, which this factory receives. The same
            // AppPreferences instance is later shared by the feature registry, locked actions
            // queue, alerts and badges.
            appPreferencesProvider = DoubleCheck.provider(
                    com.jalvidor.email.prefs.AppPreferences_Factory.create(contextProvider, lockStateManagerProvider));
            eventDispatcherProvider = DoubleCheck.provider(events.EventDispatcher_Factory.create());
            secureApplicationDelegateProvider = DoubleCheck.provider(
                    security.SecureApplicationDelegateModule_ProvideDelegateFactory.create(
                            secureApplicationDelegateModuleParam, contextProvider));
            contentNotifierProvider = DoubleCheck.provider(content.ContentNotifier_Factory.create());
            appExecutorsProvider = DoubleCheck.provider(threading.AppExecutors_Factory.create());
            generalPreferencesProvider = DoubleCheck.provider(
                    com.jalvidor.email.prefs.GeneralPreferences_Factory.create(contextProvider));
            accountStoreProvider = DoubleCheck.provider(com.jalvidor.model.AccountStoreImpl_Factory.create(contextProvider));
            localFeatureSourceProvider = featureregistry.FeatureRegistryModule_ProvideLocalFeatureSourceFactory.create(
                    featureRegistryModuleParam);
            // Must be assigned before managedFeatureSourceProvider, which receives it two lines
            // below. The managed source is not memoized, but it always reads from this single
            // SdkFeatureSource.
            sdkFeatureSourceProvider = DoubleCheck.provider(
                    featureregistry.SdkFeatureSource_Factory.create(sdkManagerProvider));
            managedFeatureSourceProvider = featureregistry.FeatureRegistryModule_ProvideManagedFeatureSourceFactory
                    .create(featureRegistryModuleParam, sdkFeatureSourceProvider);
            ensPreferencesProvider = DoubleCheck.provider(
                    com.jalvidor.email.prefs.EnsPreferences_Factory.create(contextProvider));
            ensStateManagerProvider = DoubleCheck.provider(
                    ens.EnsStateManager_Factory.create(contextProvider, ensPreferencesProvider));
            graphCacheProvider = DoubleCheck.provider(msgraph.GraphCache_Factory.create(contextProvider));
            // Placeholder until initialize2 sets the real provider; the feature registry binding is part of a cycle.
            featureRegistryImplProvider = new DelegateFactory<>();
            // This binding wraps the placeholder, not the finished implementation. It is not
            // memoized itself, so each get() calls the module method again. The
            // FeatureRegistryImpl underneath is still one DoubleCheck instance once initialize2
            // has set the delegate.
            featureRegistryProvider = featureregistry.FeatureRegistryModule_ProvideFeatureRegistryFactory.create(
                    featureRegistryModuleParam, featureRegistryImplProvider);
            ioDispatcherProvider = DoubleCheck.provider(
                    dispatchers.DispatcherIOModule_ProvideDispatcherFactory.create(dispatcherIOModuleParam));
            // InstanceFactory returns the same DelegateFactory object on every get(). This
            // provider holds the delegate itself, not an MsGraphDependenciesProvider, as its field
            // type shows. Neither initialize method sets that delegate.
            msGraphDependenciesDelegateProvider = InstanceFactory.create(msGraphDependenciesProviderDFParam);
            graphDependenciesProvider = graphbridge.GraphDependenciesFactory.create(msGraphDependenciesDelegateProvider);
            // A single Clock for the whole graph. GraphServiceManager receives this same instance
            // in initialize2.
            clockProvider = DoubleCheck.provider(msgraphdi.ClockModule_ProvideClockFactory.create());
        }

        @rh0.a_2
        public final diagnostics.EnsDiagnosticsReceiver injectEnsDiagnosticsReceiver(
                diagnostics.EnsDiagnosticsReceiver instance) {
            diagnostics.EnsDiagnosticsReceiver_MembersInjector.injectEnsStateManager(instance,
                    ensStateManagerProvider.get());
            return instance;
        }

        /**
         * Not cached: every call builds a new reporter around the single SdkManager.
         */
        public com.jalvidor.sdk.SdkAnalyticsReporter sdkAnalyticsReporter() {
            return new com.jalvidor.sdk.SdkAnalyticsReporter(sdkManagerProvider.get(), intelligenceReporter());
        }

        @Override
        public void inject(ralbenix.RalbeNix sync) {
            injectRalbeNix(sync);
        }

        @Override
        public void inject(EmailSyncAdapterService service) {
            injectEmailSyncAdapterService(service);
        }

        /**
         * Calls the module method directly instead of going through awApplicationWrapperProvider.
         * Each call produces whatever the module returns for that call; nothing here caches it.
         */
        @Override
        public security.AwApplicationWrapper awApplicationWrapper() {
            return base.AwApplicationWrapperModule_ProvideAwApplicationWrapperFactory.provideAwApplicationWrapper(
                    awApplicationWrapperModule, awApplication());
        }

        /**
         * Second half of the graph setup. It must run after initialize, because it reads providers
         * that initialize assigned (contextProvider, accountStoreProvider, graphCacheProvider,
         * appPreferencesProvider and the featureRegistryImplProvider placeholder). Run first,
         * those fields are still null and the factories built here would hold null. It takes the
         * same parameter list as initialize but reads only some of the arguments.
         */
        public final void initialize2(final base.ContextModule contextModuleParam,
                final locked.LockedActionsQueueModule lockedActionsQueueModuleParam,
                final com.jalvidor.sdk.CbaCertificateFetcherFactoryModule cBACertificateFetcherFactoryModuleParam,
                final com.jalvidor.sdk.AwApplicationModule aWApplicationModuleParam,
                final base.AwApplicationWrapperModule aWApplicationWrapperModuleParam,
                final timezone.TzUrlDotOrgGeneratorModule tzUrlDotOrgGeneratorModuleParam,
                final dbkey.DbKeyStorageModule dBKeyStorageModuleParam, final dbkey.DbKeyModule dBKeyModuleParam,
                final notifications.BoxerNotificationManagerModule boxerNotificationManagerModuleParam,
                final SaveAttachmentLocationHandlerModule saveAttachmentLocationHandlerModuleParam,
                final ScepCertFetcherModule sCEPCertificateFetcherModuleParam,
                final featureregistry.FeatureRegistryModule featureRegistryModuleParam,
                final tracking.TrackedMessagesManagerModule trackedMessagesManagerModuleParam,
                final database.InsecureBoxerDatabaseModule insecureBoxerDatabaseModuleParam,
                final layout.EmailBodySizeAdapterModule emailBodySizeAdapterModuleParam,
                final PurebredHelperModule purebredHelperModuleParam,
                final credentials.OgCredentialsValidatorModule oGCredentialsValidatorModuleParam,
                final layout.WindowSizeAdapterModule windowSizeAdapterModuleParam,
                final security.SecureApplicationDelegateModule secureApplicationDelegateModuleParam,
                final openssl.OpenSslWrapperModule openSSLWrapperModuleParam,
                final dispatchers.DispatcherIOModule dispatcherIOModuleParam,
                final intelligence.BradaRiaIntelligenceModule bradaRiaIntelligenceModuleParam,
                final app.coroutines.CoroutinesModule coroutinesModuleParam,
                final msgraphdi.MsGraphDependenciesModule mSGraphDependenciesModuleParam,
                final meetings.OnlineMeetingModule onlineMeetingModuleParam,
                final graphusers.MsGraphUserOperationsModule mSGraphUserOperationsModuleParam,
                final BoxerApplication seedInstanceParam,
                final DelegateFactory<msgraphdi.MsGraphDependenciesProvider> msGraphDependenciesProviderDFParam) {
            protocolSelectorProvider = DoubleCheck.provider(
                    msgraph.ProtocolSelectorModule_ProvideProtocolSelectorFactory.create(accountStoreProvider));
            // GraphServiceManager and FeatureRegistryImpl depend on each other. This factory
            // receives featureRegistryProvider, which still reads through the unset delegate. The
            // FeatureRegistryImpl bound just below receives graphServiceManagerProvider. Creating
            // factories calls no get(), so this is sound only while nothing resolves either
            // binding before the delegate is set. A get() through the placeholder before then
            // throws IllegalStateException from DelegateFactory. Setting the delegate a second
            // time also throws.
            graphServiceManagerProvider = DoubleCheck.provider(msgraph.GraphServiceManager_Factory.create(
                    contextProvider, graphCacheProvider, featureRegistryProvider, ioDispatcherProvider,
                    graphDependenciesProvider, clockProvider, protocolSelectorProvider));
            // Completes the delegate that initialize() already handed to the feature registry binding.
            DelegateFactory.setDelegate(featureRegistryImplProvider, DoubleCheck.provider(
                    featureregistry.FeatureRegistryImpl_Factory.create(contextProvider, generalPreferencesProvider,
                            accountStoreProvider, appExecutorsProvider, appPreferencesProvider,
                            localFeatureSourceProvider, managedFeatureSourceProvider, ensStateManagerProvider,
                            lockStateManagerProvider, graphServiceManagerProvider, ioDispatcherProvider)));
            networkMonitorProvider = DoubleCheck.provider(
                    networkdi.NetworkModule_ProvideNetworkMonitorFactory.create(contextProvider));
            intelligenceReporterImplProvider = DoubleCheck.provider(intelligence.IntelligenceReporterImpl_Factory.create());
            // The reporter binding is not memoized, but it always wraps the single
            // IntelligenceReporterImpl. The bridge on the next line therefore talks to one
            // implementation however often the reporter is requested.
            intelligenceReporterProvider = intelligence.BradaRiaIntelligenceModule_ProvideReporterFactory.create(
                    bradaRiaIntelligenceModuleParam, intelligenceReporterImplProvider);
            intelligenceSdkBridgeProvider = DoubleCheck.provider(intelligencesdk.IntelligenceSdkBridge_Factory.create(
                    contextProvider, sdkManagerProvider, intelligenceReporterProvider));
            telemetryClientProvider = DoubleCheck.provider(
                    telemetry.TelemetryClient_Factory.create(intelligenceSdkBridgeProvider));
            // Raw-typed and not memoized, so every get() builds a new AlertPreferences.
            // AlertManager is a single instance, so it keeps the one it received when it was first
            // built. Any other consumer would get a separate object.
            alertPreferencesProvider = alerts.AlertPreferences_Factory.create(contextProvider, appPreferencesProvider);
            alertManagerProvider = DoubleCheck.provider(
                    alerts.AlertManager_Factory.create(contextProvider, alertPreferencesProvider));
            foregroundTrackerProvider = DoubleCheck.provider(base.ForegroundTracker_Factory.create());
            // The parser factory is created inline and not memoized. Because the monitor itself is
            // a DoubleCheck single, the parser is built once, when the monitor is first resolved.
            sdkPolicyMonitorProvider = DoubleCheck.provider(sdkpolicy.SdkPolicyMonitor_Factory.create(
                    sdkManagerProvider, sdkpolicy.SdkPolicyParser_Factory.create()));
            // Receives appPreferencesProvider from initialize. The queue is a single instance, so
            // every LockedActionsReceiver injected later shares it.
            lockedActionsQueueProvider = DoubleCheck.provider(locked.LockedActionsQueueModule_ProvideQueueFactory.create(
                    lockedActionsQueueModuleParam, appPreferencesProvider));
            scepCertificateFetcherProvider = DoubleCheck.provider(
                    ScepCertFetcherModule_ProvideFetcherFactory.create(sCEPCertificateFetcherModuleParam));
            badgeManagerProvider = DoubleCheck.provider(
                    badges.BadgeManager_Factory.create(contextProvider, appPreferencesProvider));
            healthCheckReporterProvider = DoubleCheck.provider(
                    diagnostics.HealthCheckReporter_Factory.create(contextProvider));
            shareHandlerProvider = DoubleCheck.provider(sharing.ShareHandler_Factory.create());
            notificationPreferencesProvider = DoubleCheck.provider(
                    com.jalvidor.email.prefs.NotificationPreferences_Factory.create(contextProvider));
            // notificationPreferencesProvider is assigned on the line above because this factory
            // receives it. Moving that assignment below this one would hand the factory a null
            // provider.
            boxerNotificationManagerProvider = DoubleCheck.provider(
                    notifications.BoxerNotificationManagerModule_ProvideManagerFactory.create(
                            boxerNotificationManagerModuleParam, contextProvider, appExecutorsProvider,
                            lockStateManagerProvider, ensStateManagerProvider, notificationPreferencesProvider));
            themeManagerProvider = DoubleCheck.provider(
                    themes.ThemeManager_Factory.create(contextProvider, generalPreferencesProvider));
            clipboardMonitorProvider = DoubleCheck.provider(clipboard.ClipboardMonitor_Factory.create());
            contactSyncManagerProvider = DoubleCheck.provider(
                    contactsync.ContactSyncManager_Factory.create(contextProvider));
            outboxManagerProvider = DoubleCheck.provider(outbox.OutboxManager_Factory.create(contextProvider));
            widgetUpdaterProvider = DoubleCheck.provider(widget.WidgetUpdater_Factory.create(contextProvider));
            // A single database instance. injectTrackedMessagesStore reads it, so tracked messages
            // stores share one database object.
            insecureBoxerDatabaseProvider = DoubleCheck.provider(
                    database.InsecureBoxerDatabaseModule_ProvideDatabaseFactory.create(
                            insecureBoxerDatabaseModuleParam, contextProvider));
        }

        @rh0.a_2
        public final tracking.TrackedMessagesStore injectTrackedMessagesStore(tracking.TrackedMessagesStore instance) {
            // Both members come from memoized providers, so every TrackedMessagesStore shares the
            // same preferences and database objects.
            tracking.TrackedMessagesStore_MembersInjector.injectEnsPreferences(instance, ensPreferencesProvider.get());
            tracking.TrackedMessagesStore_MembersInjector.injectInsecureBoxerDatabase(instance,
                    insecureBoxerDatabaseProvider.get());
            return instance;
        }

        public emailsync.SyncEventTracker syncEventTracker() {
            // Not cached: every call builds a new tracker.
            return new emailsync.SyncEventTracker(intelligenceTracker());
        }

        /**
         * Returns the single memoized context that was bound first in initialize.
         */
        @Override
        public Context context() {
            return contextProvider.get();
        }

        @Override
        public void inject(jobs.SyncJobScheduler scheduler) {
            injectSyncJobScheduler(scheduler);
        }
    }
}
