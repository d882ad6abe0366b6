package app.di4;

import attachments.SaveAttachmentLocationHandlerModule;
import com.jalvidor.app.BoxerApplication;
import com.jalvidor.certificate.X509CertificateVerifierFactory;
import com.jalvidor.common.service.AppWipeService;
import com.jalvidor.email.activity.setup.AccountSetupActivity;
import com.jalvidor.email.activity.setup.AccountSetupStartFragment;
import com.jalvidor.exchange.provider.CalendarOperations;
import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.sdk.PasscodeRotationHandler;
import com.jalvidor.sdk.PasscodeRotationHandler_MembersInjector;
import com.jalvidor.sdk.PurebredHelperModule;
import com.jalvidor.sdk.SCEPCertificateFetcherModule;
import com.jalvidor.sdk.SdkCertificateFetcher;
import com.jalvidor.sdk.SdkSettings;
import com.jalvidor.unified.browse.SwipeableConversationItemView;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import com.jalvidor.settings.fragments.CombinedSettingsFragment;
import settings.fragments.CombinedSettingsFragmentMembersInjector;
import settings.fragments.DebugFragment;
import settings.DebugFragmentMembersInjector;
import settings.RemoveDelegatedAccountDialogFragment;
import settings.fragments.RemoveDelegatedAccountDialogFragmentInjector;

/**
 * Holds the nested component classes; it has no fields or methods of its own, so it is never
 * instantiated for state.
 */
@DaggerGenerated
public final class DaggerBoxerComponent {

    /**
     * Injects AppWipeService from the shared graph. The constructor keeps only the graph, so one
     * injector can serve any AppWipeService instance passed to inject.
     */
    public static final class AppWipeServiceInjector implements AppWipeServiceModule.AppWipeServiceSubcomponent {
        /**
         * Refers to this same object. It is kept as a field so code holding the injector can reach
         * itself without a cast.
         */
        public final AppWipeServiceInjector self = this;
        public final BoxerObjectGraphImpl graph;

        public AppWipeServiceInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, AppWipeService instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(AppWipeService instance) {
            injectMembers(instance);
        }

        /**
         * Returns the same object it was given, so callers may drop the result. Fields are set in
         * place, not on a copy.
         */
        @CanIgnoreReturnValue
        public final AppWipeService injectMembers(AppWipeService instance) {
            // The cast throws ClassCastException at injection time if the provider ever yields a
            // different LockedStateManager type.
            wipe.AppWipeService_MembersInjector.injectLockedStateManager(instance, (app.security4.LockedStateManager) graph.lockedStateManagerProvider.get());
            // Both values are taken from the graph when this method runs, not when the service
            // later uses them.
            wipe.AppWipeService_MembersInjector.injectContentProvider(instance, graph.contentProviderProvider.get());
            return instance;
        }
    }

    /**
     * Injects CombinedSettingsFragment. Each fragment instance must be injected on its own,
     * because nothing here is cached per fragment.
     */
    public static final class ControllerInjector implements CombinedSettingsFragmentModule.CombinedSettingsFragmentSubcomponent {
        public final ControllerInjector self = this;
        public final BoxerObjectGraphImpl graph;

        public ControllerInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, CombinedSettingsFragment instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(CombinedSettingsFragment instance) {
            injectMembers(instance);
        }

        @CanIgnoreReturnValue
        public final CombinedSettingsFragment injectMembers(CombinedSettingsFragment instance) {
            CombinedSettingsFragmentMembersInjector.injectOgCredentialsValidator(instance, graph.ogCredentialsValidatorProvider.get());
            CombinedSettingsFragmentMembersInjector.injectFeatureRegistry(instance, graph.featureRegistryProvider.get());
            CombinedSettingsFragmentMembersInjector.injectAnalyticsV2(instance, graph.analyticsV2Provider.get());
            CombinedSettingsFragmentMembersInjector.injectMdmConfig(instance, graph.mdmConfigProvider.get());
            // DoubleCheck.lazy defers building the helper until the fragment first calls get().
            // That Lazy then returns the same value on every later get(), so its cost moves from
            // injection to first use.
            CombinedSettingsFragmentMembersInjector.injectContentInitializationHelper(instance, DoubleCheck.lazy(graph.contentInitializationHelperProvider));
            return instance;
        }
    }

    /**
     * Injects SetupActivity with a single member. It reads the same graph provider as
     * CombinedSettingsFragment, so both see whatever scoping that provider has.
     */
    public static final class SetupActivityInjector2 implements SetupActivityModule.SetupActivitySubcomponent {
        public final SetupActivityInjector2 self = this;
        public final BoxerObjectGraphImpl graph;

        public SetupActivityInjector2(BoxerObjectGraphImpl boxerObjectGraphImpl, com.jalvidor.email.activity.setup.SetupActivity instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(com.jalvidor.email.activity.setup.SetupActivity instance) {
            injectMembers(instance);
        }

        @CanIgnoreReturnValue
        public final com.jalvidor.email.activity.setup.SetupActivity injectMembers(com.jalvidor.email.activity.setup.SetupActivity instance) {
            com.jalvidor.email.activity.setup.SetupActivity_MembersInjector.injectOgCredentialsValidator(instance, graph.ogCredentialsValidatorProvider.get());
            return instance;
        }
    }

    public static final class AccountSetupStartFragmentInjector implements AccountSetupStartFragmentModule.AccountSetupStartFragmentSubcomponent {
        public final AccountSetupStartFragmentInjector self = this;
        public final BoxerObjectGraphImpl graph;

        public AccountSetupStartFragmentInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, AccountSetupStartFragment instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(AccountSetupStartFragment instance) {
            injectMembers(instance);
        }

        /**
         * The members are set in the order listed. A setter that reads another injected member
         * would see it only if that member comes earlier in this list.
         */
        @CanIgnoreReturnValue
        public final AccountSetupStartFragment injectMembers(AccountSetupStartFragment instance) {
            com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectCrashLogger(instance, graph.crashLoggerProvider.get());
            // These three values come from graph methods rather than provider fields. Each
            // injection calls the method again instead of reading a stored provider.
            com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectEventBus(instance, graph.eventBus());
            com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectFeatureRegistry(instance, graph.featureRegistryProvider.get());
            com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectUserFlow(instance, graph.enterpriseLoginHelper());
            com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectIntelligenceConfig(instance, graph.intelligenceConfig());
            com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectPrivacyHelper(instance, graph.privacyHelperProvider.get());
            return instance;
        }
    }

    /**
     * Injects DebugFragment, despite the class name. The four members are read from graph
     * providers at the moment of injection.
     */
    public static final class NotificationServiceInjector implements DebugFragmentModule.DebugFragmentSubcomponent {
        public final NotificationServiceInjector self = this;
        public final BoxerObjectGraphImpl graph;

        public NotificationServiceInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, DebugFragment instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(DebugFragment instance) {
            injectMembers(instance);
        }

        @CanIgnoreReturnValue
        public final DebugFragment injectMembers(DebugFragment instance) {
            DebugFragmentMembersInjector.injectDeviceIdProvider(instance, graph.deviceIdProviderProvider.get());
            DebugFragmentMembersInjector.injectAccountValidator(instance, graph.accountValidatorProvider.get());
            DebugFragmentMembersInjector.injectContext(instance, graph.contextProvider.get());
            DebugFragmentMembersInjector.injectPreferences(instance, graph.preferencesProvider.get());
            return instance;
        }
    }

    /**
     * Injects AccountSetupActivity with lazy handles only. Neither preferences object is built
     * while the activity is being injected.
     */
    public static final class AccountSetupActivityInjector implements AccountSetupActivityModule.AccountSetupActivitySubcomponent {
        public final AccountSetupActivityInjector self = this;
        public final BoxerObjectGraphImpl graph;

        public AccountSetupActivityInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, AccountSetupActivity instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(AccountSetupActivity instance) {
            injectMembers(instance);
        }

        @CanIgnoreReturnValue
        public final AccountSetupActivity injectMembers(AccountSetupActivity instance) {
            // Each DoubleCheck.lazy wraps the provider in a Lazy that resolves once, on the first
            // get(), and then returns that first value. Two separate Lazy objects are made, one
            // per member.
            com.jalvidor.email.activity.setup.AccountSetupActivity_MembersInjector.injectPreferences(instance, DoubleCheck.lazy(graph.preferencesProvider));
            com.jalvidor.email.activity.setup.AccountSetupActivity_MembersInjector.injectInsecurePreferences(instance, DoubleCheck.lazy(graph.insecurePreferencesProvider));
            return instance;
        }
    }

    /**
     * Owns every provider. The subcomponent injectors above receive this object and read its
     * fields directly, so all of them share one set of providers.
     */
    public static final class BoxerObjectGraphImpl implements BoxerObjectGraph {
        /**
         * These provider fields have no initializer. They stay null until the init steps in the
         * constructor assign them, and any get() on one before then throws NullPointerException.
         */
        public Provider<mailbox.MailboxRepository> mailboxRepositoryProvider;
        public Provider<eap.EAPController> provideEAPControllerProvider;
        public Provider<EnsStateManager> ensStateManagerProvider;
        public Provider<network.NetworkMonitor> networkMonitorProvider;
        public Provider<reminders.ReminderScheduler> reminderSchedulerProvider;
        public Provider<com.jalvidor.email.prefs.InsecurePreferences> insecurePreferencesProvider;
        public Provider<com.jalvidor.email.prefs.Preferences> preferencesProvider;
        /**
         * Refers to this same graph, and is returned by selfOf.
         */
        public final BoxerObjectGraphImpl self = this;
        public final sizing.EmailBodySizeAdapterModule emailBodySizeAdapterModule;
        public final sizing.WindowSizeAdapterModule windowSizeAdapterModule;
        public final intelligence.BradaRiaIntelligenceModule bradaRiaIntelligenceModule;
        public final application.AWApplicationWrapperModule aWApplicationWrapperModule;
        public final com.jalvidor.sdk.AWApplicationModule aWApplicationModule;
        public final timezone.TzUrlDotOrgGeneratorModule tzUrlDotOrgGeneratorModule;
        public final SaveAttachmentLocationHandlerModule saveAttachmentLocationHandlerModule;
        public final registry.FeatureRegistryModule featureRegistryModule;
        public final openssl.OpenSSLWrapperModule openSSLWrapperModule;
        public final msgraph.MSGraphDependenciesModule mSGraphDependenciesModule;
        public final meeting.OnlineMeetingModule onlineMeetingModule;
        public final graphoperations.MSGraphUserOperationsModule mSGraphUserOperationsModule;

        /**
         * The DelegateFactory parameter comes from the library that supports dependency cycles.
         * Its get() fails unless a delegate has been set on it first, so MSGraphDependencies must
         * not be requested until that delegate exists.
         */
        public BoxerObjectGraphImpl(application.ContextModule contextModuleParam, lockedactions.LockedActionsQueueModule lockedActionsQueueModuleParam,
                com.jalvidor.sdk.CBACertificateFetcherFactoryModule cBACertificateFetcherFactoryModuleParam, com.jalvidor.sdk.AWApplicationModule aWApplicationModuleParam,
                application.AWApplicationWrapperModule aWApplicationWrapperModuleParam, timezone.TzUrlDotOrgGeneratorModule tzUrlDotOrgGeneratorModuleParam,
                dbkey.DBKeyStorageModule dBKeyStorageModuleParam, dbkey.DBKeyModule dBKeyModuleParam, notifier.BoxerNotificationManagerModule boxerNotificationManagerModuleParam,
                SaveAttachmentLocationHandlerModule saveAttachmentLocationHandlerModuleParam, SCEPCertificateFetcherModule sCEPCertificateFetcherModuleParam,
                registry.FeatureRegistryModule featureRegistryModuleParam, tracking.TrackedMessagesManagerModule trackedMessagesManagerModuleParam,
                database.InsecureBoxerDatabaseModule insecureBoxerDatabaseModuleParam, sizing.EmailBodySizeAdapterModule emailBodySizeAdapterModuleParam,
                PurebredHelperModule purebredHelperModuleParam, credentials.OGCredentialsValidatorModule oGCredentialsValidatorModuleParam,
                sizing.WindowSizeAdapterModule windowSizeAdapterModuleParam, secure.SecureApplicationDelegateModule secureApplicationDelegateModuleParam,
                openssl.OpenSSLWrapperModule openSSLWrapperModuleParam, dispatchers.DispatcherIOModule dispatcherIOModuleParam,
                intelligence.BradaRiaIntelligenceModule bradaRiaIntelligenceModuleParam, app.coroutines.CoroutinesModule coroutinesModuleParam,
                msgraph.MSGraphDependenciesModule mSGraphDependenciesModuleParam, meeting.OnlineMeetingModule onlineMeetingModuleParam,
                graphoperations.MSGraphUserOperationsModule mSGraphUserOperationsModuleParam, BoxerApplication seedInstanceParam,
                DelegateFactory<msgraph.MSGraphDependencies> msGraphDependenciesProviderDFParam) {
            // These module references are final and assigned before any init step runs, so those
            // steps and later accessors can rely on them being non-null.
            emailBodySizeAdapterModule = emailBodySizeAdapterModuleParam;
            windowSizeAdapterModule = windowSizeAdapterModuleParam;
            bradaRiaIntelligenceModule = bradaRiaIntelligenceModuleParam;
            aWApplicationWrapperModule = aWApplicationWrapperModuleParam;
            aWApplicationModule = aWApplicationModuleParam;
            tzUrlDotOrgGeneratorModule = tzUrlDotOrgGeneratorModuleParam;
            saveAttachmentLocationHandlerModule = saveAttachmentLocationHandlerModuleParam;
            featureRegistryModule = featureRegistryModuleParam;
            openSSLWrapperModule = openSSLWrapperModuleParam;
            mSGraphDependenciesModule = mSGraphDependenciesModuleParam;
            onlineMeetingModule = onlineMeetingModuleParam;
            mSGraphUserOperationsModule = mSGraphUserOperationsModuleParam;
            // Provider setup is split over several methods to keep each one small.
            initModulesPartOne(contextModuleParam, lockedActionsQueueModuleParam, cBACertificateFetcherFactoryModuleParam,
                    aWApplicationModuleParam, aWApplicationWrapperModuleParam, tzUrlDotOrgGeneratorModuleParam,
                    dBKeyStorageModuleParam, dBKeyModuleParam, boxerNotificationManagerModuleParam,
                    saveAttachmentLocationHandlerModuleParam, sCEPCertificateFetcherModuleParam,
                    featureRegistryModuleParam, trackedMessagesManagerModuleParam, insecureBoxerDatabaseModuleParam,
                    emailBodySizeAdapterModuleParam, purebredHelperModuleParam, oGCredentialsValidatorModuleParam,
                    windowSizeAdapterModuleParam, secureApplicationDelegateModuleParam, openSSLWrapperModuleParam,
                    dispatcherIOModuleParam, bradaRiaIntelligenceModuleParam, coroutinesModuleParam,
                    mSGraphDependenciesModuleParam, onlineMeetingModuleParam, mSGraphUserOperationsModuleParam,
                    seedInstanceParam, msGraphDependenciesProviderDFParam);
            initModulesPartTwo(contextModuleParam, lockedActionsQueueModuleParam, cBACertificateFetcherFactoryModuleParam,
                    aWApplicationModuleParam, aWApplicationWrapperModuleParam, tzUrlDotOrgGeneratorModuleParam,
                    dBKeyStorageModuleParam, dBKeyModuleParam, boxerNotificationManagerModuleParam,
                    saveAttachmentLocationHandlerModuleParam, sCEPCertificateFetcherModuleParam,
                    featureRegistryModuleParam, trackedMessagesManagerModuleParam, insecureBoxerDatabaseModuleParam,
                    emailBodySizeAdapterModuleParam, purebredHelperModuleParam, oGCredentialsValidatorModuleParam,
                    windowSizeAdapterModuleParam, secureApplicationDelegateModuleParam, openSSLWrapperModuleParam,
                    dispatcherIOModuleParam, bradaRiaIntelligenceModuleParam, coroutinesModuleParam,
                    mSGraphDependenciesModuleParam, onlineMeetingModuleParam, mSGraphUserOperationsModuleParam,
                    seedInstanceParam, msGraphDependenciesProviderDFParam);
            initPrimaryProviders(contextModuleParam, lockedActionsQueueModuleParam, cBACertificateFetcherFactoryModuleParam,
                    aWApplicationModuleParam, aWApplicationWrapperModuleParam, tzUrlDotOrgGeneratorModuleParam,
                    dBKeyStorageModuleParam, dBKeyModuleParam, boxerNotificationManagerModuleParam,
                    saveAttachmentLocationHandlerModuleParam, sCEPCertificateFetcherModuleParam,
                    featureRegistryModuleParam, trackedMessagesManagerModuleParam, insecureBoxerDatabaseModuleParam,
                    emailBodySizeAdapterModuleParam, purebredHelperModuleParam, oGCredentialsValidatorModuleParam,
                    windowSizeAdapterModuleParam, secureApplicationDelegateModuleParam, openSSLWrapperModuleParam,
                    dispatcherIOModuleParam, bradaRiaIntelligenceModuleParam, coroutinesModuleParam,
                    mSGraphDependenciesModuleParam, onlineMeetingModuleParam, mSGraphUserOperationsModuleParam,
                    seedInstanceParam, msGraphDependenciesProviderDFParam);
            initSecondaryProviders(contextModuleParam, lockedActionsQueueModuleParam, cBACertificateFetcherFactoryModuleParam,
                    aWApplicationModuleParam, aWApplicationWrapperModuleParam, tzUrlDotOrgGeneratorModuleParam,
                    dBKeyStorageModuleParam, dBKeyModuleParam, boxerNotificationManagerModuleParam,
                    saveAttachmentLocationHandlerModuleParam, sCEPCertificateFetcherModuleParam,
                    featureRegistryModuleParam, trackedMessagesManagerModuleParam, insecureBoxerDatabaseModuleParam,
                    emailBodySizeAdapterModuleParam, purebredHelperModuleParam, oGCredentialsValidatorModuleParam,
                    windowSizeAdapterModuleParam, secureApplicationDelegateModuleParam, openSSLWrapperModuleParam,
                    dispatcherIOModuleParam, bradaRiaIntelligenceModuleParam, coroutinesModuleParam,
                    mSGraphDependenciesModuleParam, onlineMeetingModuleParam, mSGraphUserOperationsModuleParam,
                    seedInstanceParam, msGraphDependenciesProviderDFParam);
            initTertiaryProviders(contextModuleParam, lockedActionsQueueModuleParam, cBACertificateFetcherFactoryModuleParam,
                    aWApplicationModuleParam, aWApplicationWrapperModuleParam, tzUrlDotOrgGeneratorModuleParam,
                    dBKeyStorageModuleParam, dBKeyModuleParam, boxerNotificationManagerModuleParam,
                    saveAttachmentLocationHandlerModuleParam, sCEPCertificateFetcherModuleParam,
                    featureRegistryModuleParam, trackedMessagesManagerModuleParam, insecureBoxerDatabaseModuleParam,
                    emailBodySizeAdapterModuleParam, purebredHelperModuleParam, oGCredentialsValidatorModuleParam,
                    windowSizeAdapterModuleParam, secureApplicationDelegateModuleParam, openSSLWrapperModuleParam,
                    dispatcherIOModuleParam, bradaRiaIntelligenceModuleParam, coroutinesModuleParam,
                    mSGraphDependenciesModuleParam, onlineMeetingModuleParam, mSGraphUserOperationsModuleParam,
                    seedInstanceParam, msGraphDependenciesProviderDFParam);
            initializeCoreProviders(contextModuleParam, lockedActionsQueueModuleParam, cBACertificateFetcherFactoryModuleParam,
                    aWApplicationModuleParam, aWApplicationWrapperModuleParam, tzUrlDotOrgGeneratorModuleParam,
                    dBKeyStorageModuleParam, dBKeyModuleParam, boxerNotificationManagerModuleParam,
                    saveAttachmentLocationHandlerModuleParam, sCEPCertificateFetcherModuleParam,
                    featureRegistryModuleParam, trackedMessagesManagerModuleParam, insecureBoxerDatabaseModuleParam,
                    emailBodySizeAdapterModuleParam, purebredHelperModuleParam, oGCredentialsValidatorModuleParam,
                    windowSizeAdapterModuleParam, secureApplicationDelegateModuleParam, openSSLWrapperModuleParam,
                    dispatcherIOModuleParam, bradaRiaIntelligenceModuleParam, coroutinesModuleParam,
                    mSGraphDependenciesModuleParam, onlineMeetingModuleParam, mSGraphUserOperationsModuleParam,
                    seedInstanceParam, msGraphDependenciesProviderDFParam);
            initializeServiceProviders(contextModuleParam, lockedActionsQueueModuleParam, cBACertificateFetcherFactoryModuleParam,
                    aWApplicationModuleParam, aWApplicationWrapperModuleParam, tzUrlDotOrgGeneratorModuleParam,
                    dBKeyStorageModuleParam, dBKeyModuleParam, boxerNotificationManagerModuleParam,
                    saveAttachmentLocationHandlerModuleParam, sCEPCertificateFetcherModuleParam,
                    featureRegistryModuleParam, trackedMessagesManagerModuleParam, insecureBoxerDatabaseModuleParam,
                    emailBodySizeAdapterModuleParam, purebredHelperModuleParam, oGCredentialsValidatorModuleParam,
                    windowSizeAdapterModuleParam, secureApplicationDelegateModuleParam, openSSLWrapperModuleParam,
                    dispatcherIOModuleParam, bradaRiaIntelligenceModuleParam, coroutinesModuleParam,
                    mSGraphDependenciesModuleParam, onlineMeetingModuleParam, mSGraphUserOperationsModuleParam,
                    seedInstanceParam, msGraphDependenciesProviderDFParam);
            initializeFeatureProviders(contextModuleParam, lockedActionsQueueModuleParam, cBACertificateFetcherFactoryModuleParam,
                    aWApplicationModuleParam, aWApplicationWrapperModuleParam, tzUrlDotOrgGeneratorModuleParam,
                    dBKeyStorageModuleParam, dBKeyModuleParam, boxerNotificationManagerModuleParam,
                    saveAttachmentLocationHandlerModuleParam, sCEPCertificateFetcherModuleParam,
                    featureRegistryModuleParam, trackedMessagesManagerModuleParam, insecureBoxerDatabaseModuleParam,
                    emailBodySizeAdapterModuleParam, purebredHelperModuleParam, oGCredentialsValidatorModuleParam,
                    windowSizeAdapterModuleParam, secureApplicationDelegateModuleParam, openSSLWrapperModuleParam,
                    dispatcherIOModuleParam, bradaRiaIntelligenceModuleParam, coroutinesModuleParam,
                    mSGraphDependenciesModuleParam, onlineMeetingModuleParam, mSGraphUserOperationsModuleParam,
                    seedInstanceParam, msGraphDependenciesProviderDFParam);
        }

        /**
         * This method is private and reads three providers. All three fields must already be
         * assigned, which holds only once construction has finished.
         */
        @CanIgnoreReturnValue
        private RemoveDelegatedAccountDialogFragment injectRemoveDelegatedAccountDialogFragmentMembers(RemoveDelegatedAccountDialogFragment instance) {
            RemoveDelegatedAccountDialogFragmentInjector.injectEnsStateManager(instance, ensStateManagerProvider.get());
            RemoveDelegatedAccountDialogFragmentInjector.injectPreferences(instance, preferencesProvider.get());
            RemoveDelegatedAccountDialogFragmentInjector.injectInsecurePreferences(instance, insecurePreferencesProvider.get());
            return instance;
        }

        /**
         * Returns the same object as the argument, not a copy. A null argument throws
         * NullPointerException.
         */
        public static BoxerObjectGraphImpl selfOf(BoxerObjectGraphImpl instance) {
            return instance.self;
        }

        @Override
        public void injectPendingAction(actions.PendingAction action) {
            injectPendingActionMembers(action);
        }

        @Override
        public connectivity.ConnectivityChecker getConnectivityChecker() {
            // Builds a new ConnectivityChecker on every call. Callers that compare or cache
            // instances get a different object each time.
            return new connectivity.ConnectivityChecker(contextProvider.get(), networkMonitorProvider.get());
        }

        @Override
        public void injectActivityDelegate(com.jalvidor.common.activity.ActivityDelegate activityDelegate) {
            injectActivityDelegateMembers(activityDelegate);
        }

        @Override
        public dbkey.DBKeyStorage getDbKeyStorage() {
            return dbKeyStorageProvider.get();
        }

        @CanIgnoreReturnValue
        public final BoxerApplication injectBoxerApplicationMembers(BoxerApplication instance) {
            secure.SecureApplication_MembersInjector.injectSecureAppController(instance, secureAppControllerProvider.get());
            // passcodeController(), secureAppState(), dispatchingAndroidInjector() and
            // workScheduler() are graph methods, called once per injection rather than read from a
            // provider field.
            secure.SecureApplication_MembersInjector.injectPasscodeController(instance, passcodeController());
            application.BaseBoxerApplication_MembersInjector.injectCertificateStore(instance, certificateStoreProvider.get());
            application.BaseBoxerApplication_MembersInjector.injectAppVisibilityTracker(instance, appVisibilityTrackerProvider.get());
            application.BaseBoxerApplication_MembersInjector.injectSecureSessionObserver(instance, secureSessionObserverProvider.get());
            application.BaseBoxerApplication_MembersInjector.injectAppInitializer(instance, appInitializerProvider.get());
            application.BaseBoxerApplication_MembersInjector.injectSecureAppState(instance, secureAppState());
            application.BaseBoxerApplication_MembersInjector.injectLockedStateManager(instance, DoubleCheck.lazy(lockedStateManagerProvider));
            application.BaseBoxerApplication_MembersInjector.injectSdkStatusMonitor(instance, sdkStatusMonitorProvider.get());
            application.BaseBoxerApplication_MembersInjector.injectInsecurePreferences(instance, DoubleCheck.lazy(insecurePreferencesProvider));
            application.BaseBoxerApplication_MembersInjector.injectSdkSettings(instance, DoubleCheck.lazy(sdkSettingsProvider));
            application.BaseBoxerApplication_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjector());
            application.BaseBoxerApplication_MembersInjector.injectSyncScheduler(instance, syncSchedulerProvider.get());
            application.BaseBoxerApplication_MembersInjector.injectAccountValidator(instance, accountValidatorProvider.get());
            application.BaseBoxerApplication_MembersInjector.injectWorkScheduler(instance, workScheduler());
            // Calls the module's static factory directly, with no provider field involved. Every
            // injection calls it again.
            application.BaseBoxerApplication_MembersInjector.injectNotificationHelper(instance, notification.NotificationHelperModule.provideNotificationHelper());
            application.BaseBoxerApplication_MembersInjector.injectSmimeManager(instance, smimeManagerProvider.get());
            application.BaseBoxerApplication_MembersInjector.injectSdkInitializer(instance, DoubleCheck.lazy(sdkInitializerProvider));
            application.BaseBoxerApplication_MembersInjector.injectEnsStateManager(instance, ensStateManagerProvider.get());
            application.BaseBoxerApplication_MembersInjector.injectFeatureRegistry(instance, DoubleCheck.lazy(featureRegistryProvider));
            return instance;
        }

        @CanIgnoreReturnValue
        public final PasscodeRotationHandler injectPasscodeRotationHandlerMembers(PasscodeRotationHandler instance) {
            PasscodeRotationHandler_MembersInjector.injectSecureAppState(instance, secureAppState());
            PasscodeRotationHandler_MembersInjector.injectSdkSettings(instance, sdkSettingsProvider.get());
            PasscodeRotationHandler_MembersInjector.injectContext(instance, contextProvider.get());
            PasscodeRotationHandler_MembersInjector.injectPasscodeManager(instance, DoubleCheck.lazy(passcodeManagerProvider));
            PasscodeRotationHandler_MembersInjector.injectDeviceIdProvider(instance, deviceIdProviderProvider.get());
            return instance;
        }

        @Override
        public store.PrefsStore getPrefsStore() {
            return prefsStoreProvider.get();
        }

        @Override
        public com.jalvidor.common.logging.LogManager getLogManager() {
            return logManagerProvider.get();
        }

        @Override
        public void injectSwipeableConversationItemView(SwipeableConversationItemView view) {
            injectSwipeableConversationItemViewMembers(view);
        }

        @Override
        public com.jalvidor.sdk.SdkClient getSdkClient() {
            return sdkClientProvider.get();
        }

        @CanIgnoreReturnValue
        public final CalendarOperations injectCalendarOperationsMembers(CalendarOperations instance) {
            calendar.CalendarOperationsInjector.injectIntelligenceConfig(instance, intelligenceConfig());
            return instance;
        }

        @CanIgnoreReturnValue
        public final passcode.PasscodeController injectPasscodeControllerMembers(passcode.PasscodeController instance) {
            passcode.PasscodeController_MembersInjector.injectSecureAppController(instance, secureAppControllerProvider.get());
            passcode.PasscodeController_MembersInjector.injectPasscodeManager(instance, DoubleCheck.lazy(passcodeManagerProvider));
            passcode.PasscodeController_MembersInjector.injectMdmConfig(instance, mdmConfigProvider.get());
            return instance;
        }

        @Override
        public X509CertificateVerifierFactory getX509CertificateVerifierFactory() {
            return x509CertificateVerifierFactoryProvider.get();
        }

        @Override
        public certificate.CertificateFetcher getCertificateFetcher() {
            // Creates a new SdkCertificateFetcher on every call with its no-argument constructor.
            // It takes nothing from the providers in this graph.
            return new SdkCertificateFetcher();
        }

        @Override
        public SdkSettings getSdkSettings() {
            return sdkSettingsProvider.get();
        }

        @Override
        public keystore.KeyStoreManager getKeyStoreManager() {
            return keyStoreManagerProvider.get();
        }

        @CanIgnoreReturnValue
        public final com.jalvidor.sdk.EmailSender injectEmailSenderMembers(com.jalvidor.sdk.EmailSender instance) {
            com.jalvidor.sdk.EmailSender_MembersInjector.injectContext(instance, contextProvider.get());
            com.jalvidor.sdk.EmailSender_MembersInjector.injectSdkCertificateHelper(instance, sdkCertificateHelper());
            // This Lazy is created fresh for each EmailSender. Each sender therefore resolves the
            // settings provider on its own first get().
            com.jalvidor.sdk.EmailSender_MembersInjector.injectSdkSettings(instance, DoubleCheck.lazy(sdkSettingsProvider));
            com.jalvidor.sdk.EmailSender_MembersInjector.injectCertificateManager(instance, certificateManagerProvider.get());
            com.jalvidor.sdk.EmailSender_MembersInjector.injectAccountValidator(instance, accountValidatorProvider.get());
            com.jalvidor.sdk.EmailSender_MembersInjector.injectX509CertificateVerifierFactory(instance, x509CertificateVerifierFactoryProvider.get());
            com.jalvidor.sdk.EmailSender_MembersInjector.injectInsecurePreferences(instance, insecurePreferencesProvider.get());
            com.jalvidor.sdk.EmailSender_MembersInjector.injectOpenSSLWrapper(instance, openSSLWrapperProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        public final conversation.ConversationViewController injectConversationViewControllerMembers(conversation.ConversationViewController instance) {
            conversation.ConversationViewController_MembersInjector.injectFeatureRegistry(instance, featureRegistryProvider.get());
            conversation.ConversationViewController_MembersInjector.injectMdmConfig(instance, mdmConfigProvider.get());
            return instance;
        }
    }
}
