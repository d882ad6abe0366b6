package app.di4;

import android.content.Context;
import com.jalvidor.common.app.v26support.BoxerForegroundService;
import com.jalvidor.common.service.AppWipeService;
import com.jalvidor.common.service.LockedStateIntentService;
import com.jalvidor.email.activity.setup.AccountSecurity;
import com.jalvidor.email.activity.setup.AccountSetupStartFragment;
import com.jalvidor.email.activity.setup.EnrollmentTaskFragment;
import com.jalvidor.email.activity.setup.OauthAccountSetupStartFragmentMembersInjector;
import com.jalvidor.email.service.PolicyService;
import com.jalvidor.mellenex.LanrilorConfigDelegate;
import com.jalvidor.policy.SecurityPolicy;
import com.jalvidor.purebred.PBBroadcastAnalyticsTracker;
import com.jalvidor.purebred.PBBroadcastReceiver;
import com.jalvidor.purebred.PurebredUpdateCheckService;
import com.jalvidor.sdk.AppSignatureValidator;
import com.jalvidor.sdk.FetchPassKeyService;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.settings.fragments.vipnotifications.VipNotificationSettingsFragment;
import com.jalvidor.unified.browse.email.EmailMessageViewerFragment;
import com.jalvidor.unified.ui.BasePopupTooltipMembersInjector;
import com.jalvidor.unified.ui.ConversationViewFragment;
import com.jalvidor.unified.ui.DrawerFragment;
import com.jalvidor.unified.ui.FolderListFragment;
import com.jalvidor.unified.ui.FolderListFragmentMembersInjector;
import com.jalvidor.unified.ui.NotificationPermissionPromptDialogFragment;
import com.jalvidor.unified.ui.NotificationPermissionPromptDialogFragmentMembersInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import exchange.ops.ReadReceiptPolicy;
import com.jalvidor.settings.fragments.CombinedSettingsFragment;
import settings.fragments.CombinedSettingsFragmentMembersInjector;
import settings.fragments.DebugFragment;
import settings.RemoveDelegatedAccountDialogFragment;
import settings.RemoveDelegatedAccountDialogFragmentMembersInjector;

/*
 * Generated component: subcomponent factories and member injectors that push
 * dependencies into activities, fragments and services, and the object graph
 * that supplies them.
 */
@DaggerGenerated
public final class DaggerBoxerComponent {

  /**
   * This injects the account-setup options fragment from the shared graph. Its three members are
   * set in order: security policy, task scheduler, then EAS operation manager. Each one is fetched
   * from its provider at injection time.
   */
  public static final class SetupInjector implements AccountSetupOptionsFragmentModule.AccountSetupOptionsFragmentSubcomponent {
    public final SetupInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public SetupInjector(BoxerObjectGraphImpl graph,
        com.jalvidor.email.activity.setup.AccountSetupOptionsFragment accountSetupOptionsFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(com.jalvidor.email.activity.setup.AccountSetupOptionsFragment accountSetupOptionsFragment) {
      injectInstance(accountSetupOptionsFragment);
    }

    /**
     * Returns the same instance it was given, so callers may chain the call or ignore the result.
     */
    @annotations.CanIgnoreResult
    public final com.jalvidor.email.activity.setup.AccountSetupOptionsFragment injectInstance(
        com.jalvidor.email.activity.setup.AccountSetupOptionsFragment instance) {
      com.jalvidor.email.activity.setup.AccountSetupOptionsFragmentMembersInjector.injectSecurityPolicy(instance, graph.securityPolicyProvider.get());
      com.jalvidor.email.activity.setup.AccountSetupOptionsFragmentMembersInjector.injectTaskScheduler(instance, graph.schedulerProvider.get());
      com.jalvidor.email.activity.setup.AccountSetupOptionsFragmentMembersInjector.injectEasOperationManager(instance, graph.commandSchedulerManagerProvider.get());
      return instance;
    }
  }

  /**
   * This factory keeps only the shared graph. Each create call returns a new injector bound to
   * that graph.
   */
  public static final class AccountSetupStartFragmentFactory implements AccountSetupStartFragmentModule.AccountSetupStartFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public AccountSetupStartFragmentFactory(BoxerObjectGraphImpl graph) {
      this.graph = graph;
    }

    @Override
    public AccountSetupStartFragmentModule.AccountSetupStartFragmentSubcomponent create(AccountSetupStartFragment instance) {
      // A null fragment is rejected here with NullPointerException, so an injector is never built
      // for null.
      Preconditions.checkNotNull(instance);
      return new AccountSetupStartFragmentInjector(graph, instance);
    }
  }

  public static final class DebugFragmentFactory implements DebugFragmentModule.DebugFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public DebugFragmentFactory(BoxerObjectGraphImpl graph) {
      this.graph = graph;
    }

    @Override
    public DebugFragmentModule.DebugFragmentSubcomponent create(DebugFragment instance) {
      // A null fragment is rejected with NullPointerException before any injector exists.
      Preconditions.checkNotNull(instance);
      return new DebugFragmentInjector(graph, instance);
    }
  }

  public static final class AccountSettingsFragmentFactory implements AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public AccountSettingsFragmentFactory(BoxerObjectGraphImpl graph) {
      this.graph = graph;
    }

    @Override
    public AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent create(settings.AccountSettingsFragment instance) {
      // A null fragment is rejected with NullPointerException before any injector exists.
      Preconditions.checkNotNull(instance);
      return new AccountSettingsFragmentInjector(graph, instance);
    }
  }

  public static final class AccountSecurityFactory implements AccountSecurityModule.AccountSecuritySubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public AccountSecurityFactory(BoxerObjectGraphImpl graph) {
      this.graph = graph;
    }

    @Override
    public AccountSecurityModule.AccountSecuritySubcomponent create(AccountSecurity instance) {
      // A null activity is rejected with NullPointerException before any injector exists.
      Preconditions.checkNotNull(instance);
      return new AccountSecurityInjector(graph, instance);
    }
  }

  /**
   * Every injector below reads its dependencies from the providers held here. Each provider's
   * get() runs when a target is injected, not when the injector or factory is created.
   */
  public static final class BoxerObjectGraphImpl implements ApplicationComponent {
    public Provider<config.ConfigurationStore> configurationStoreProvider;

    public Provider<app.privacy3.PrivacyManager> privacyManagerProvider;

    public Provider<utils.TelemetryManager> telemetryManagerProvider;

    public Provider<analytics.AnalyticsTracker> analyticsTrackerProvider;

    public Provider<workspace.intelligence.BradaRiaIntelligence> bradaRiaIntelligenceProvider;

    public Provider<notifications.NotificationHelper> notificationHelperProvider;

    public Provider<app.healthcheck.HealthCheckAssistant> healthCheckProvider;

    public Provider<SecurityPolicy> securityPolicyProvider;

    public Provider<app.permissions.PermissionUtils> permissionUtilsProvider;

    public Provider<app.datastore.CryptUtilProvider> cryptUtilProvider;

    public Provider<Context> context;

    public Provider<SDKContextManager> sdkContextManagerProvider;

    /**
     * Declared without a type argument, so get() returns Object. Every reader below casts the
     * result to LockedStateManager.
     */
    public Provider lockedStateManagerProvider;

    public Provider<com.jalvidor.email.prefs.SecurePrefs> securePrefs;

    public Provider<concurrency.Scheduler> schedulerProvider;

    public Provider<ReadReceiptPolicy> readReceiptPolicyProvider;

    public Provider<application.SecureApplicationDelegate> secureApplicationDelegateProvider;

    public Provider<com.jalvidor.emailcommon.provider.MessageToMailboxCache> messageToMailboxCacheProvider;

    public Provider<app.mail.store.CredentialService> credentialServiceProvider;

    public Provider<AccountSetupActivityModule.AccountSetupActivitySubcomponent.Factory> accountSetupActivityFactoryProvider;

    public Provider<app.auth3.OAuthAccountResolver> oauthAccountResolverProvider;

    public Provider<app.lifecycle.EventBus> eventBusProvider;

    public Provider<nativecert.CertificateManager> certificateManagerProvider;

    public Provider<SettingsActivityModule.SettingsActivitySubcomponent.Factory> settingsActivityFactoryProvider;

    public Provider<app.ews.EwsCalendarDownSyncHandler> calendarDownSyncHandlerProvider;

    public Provider<com.jalvidor.email.prefs.EmailPreferences> emailPreferences;

    public Provider<nativecert.CredentialResolver> credentialResolverProvider;

    public Provider<AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent.Factory> accountSettingsFragmentFactoryProvider;

    public Provider<auth.TokenProvider> tokenProvider;

    public Provider<features.FeatureFlags> featureFlagProvider;

    public Provider<nativecert.CertificateStore> certificateStoreProvider;

    public Provider<AccountSetupOptionsFragmentModule.AccountSetupOptionsFragmentSubcomponent.Factory> accountSetupOptionsFragmentFactoryProvider;

    public Provider<exchange.sync.CertificateUpdater> certificateUpdaterProvider;

    public final workspace.intelligence.IntelligenceModule intelligenceModule;

    @annotations.CanIgnoreResult
    public final settings.GeneralSettingsFragment injectGeneralSettingsFragment(settings.GeneralSettingsFragment instance) {
      settings.GeneralSettingsFragmentMembersInjector.injectSecurePrefs(instance, securePrefs.get());
      return instance;
    }

    @annotations.CanIgnoreResult
    public final healthcheck.PermissionHealthChecker injectPermissionHealthChecker(healthcheck.PermissionHealthChecker instance) {
      healthcheck.PermissionHealthCheckerMembersInjector.injectPermissionUtils(instance, permissionUtilsProvider.get());
      return instance;
    }

    /**
     * This is the entry point for delegates created outside the graph. It fills their members and
     * drops the returned reference.
     */
    @Override
    public void injectLanrilorConfigDelegate(LanrilorConfigDelegate lanrilorConfigDelegate) {
      injectLanrilorConfig(lanrilorConfigDelegate);
    }

    @Override
    public void injectCertificateUpgradeDelegate(app.upgrade.CertificateUpgradeDelegate certificateUpgradeDelegate) {
      // This forwards to member injection on the caller's delegate. The returned reference is
      // dropped.
      injectSmimeStatusTask(certificateUpgradeDelegate);
    }

    /**
     * Each getter returns whatever its provider yields on that call.
     */
    @Override
    public app.permissions.PermissionUtils getPermissionUtils() {
      return permissionUtilsProvider.get();
    }

    @Override
    public void injectCertificateFetcherHelper(com.jalvidor.sdk.CertificateFetcherHelper certificateFetcherHelper) {
      // This injects into a helper the caller created, so the caller keeps ownership of it. The
      // returned reference is dropped.
      injectAccountSettingsHandler(certificateFetcherHelper);
    }

    @annotations.CanIgnoreResult
    public final notes.BaseNotesDelegate injectBaseNotesDelegate(notes.BaseNotesDelegate instance) {
      // A new AppSignatureValidator is created for each delegate injected. No validator instance
      // is shared between delegates.
      notes.BaseNotesDelegateMembersInjector.injectAppSignatureValidator(instance, new AppSignatureValidator());
      return instance;
    }

    @annotations.CanIgnoreResult
    public final healthcheck.AssistantHealthChecker injectAssistantHealthChecker(healthcheck.AssistantHealthChecker instance) {
      assistant.AssistantHealthCheckerMembersInjector.injectHealthCheckAssistant(instance, healthCheckProvider.get());
      return instance;
    }

    @Override
    public notifications.NotificationHelper getNotificationHelper() {
      return notificationHelperProvider.get();
    }

    @Override
    public concurrency.Scheduler getScheduler() {
      return schedulerProvider.get();
    }

    @Override
    public ReadReceiptPolicy getReadReceiptPolicy() {
      return readReceiptPolicyProvider.get();
    }

    @Override
    public com.jalvidor.sdk.CertificateDownloader getCertificateDownloader() {
      // Each call builds a new downloader and injects its members before returning it. Callers
      // therefore never receive an uninjected instance.
      return injectEmailSender(com.jalvidor.sdk.CertificateDownloaderFactory.newInstance());
    }

    @annotations.CanIgnoreResult
    public final preferences.PreferencesController injectPreferencesController(preferences.PreferencesController instance) {
      // Preferences, feature flags and the configuration store are set in that order. Each is
      // fetched from its provider when the controller is injected.
      preferences.PreferencesControllerMembersInjector.injectEmailPreferences(instance, emailPreferences.get());
      preferences.PreferencesControllerMembersInjector.injectFeatureFlags(instance, featureFlagProvider.get());
      preferences.PreferencesControllerMembersInjector.injectConfigurationStore(instance, configurationStoreProvider.get());
      return instance;
    }

    @annotations.CanIgnoreResult
    public final PBBroadcastAnalyticsTracker injectPBBroadcastAnalyticsTracker(PBBroadcastAnalyticsTracker instance) {
      // The telemetry manager is set before the analytics tracker. Both are read from the graph at
      // injection time.
      purebred.PBBroadcastAnalyticsTrackerMembersInjector.injectTelemetryManager(instance, telemetryManagerProvider.get());
      purebred.PBBroadcastAnalyticsTrackerMembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
      return instance;
    }

    @Override
    public SecurityPolicy getSecurityPolicy() {
      return securityPolicyProvider.get();
    }

    @Override
    public com.lanrilor.sdk.configuration.u_2 getKeysListener() {
      // The keys listener comes from the static factory method, without going through any provider
      // in this graph.
      return app.di.SdkConfigFactory.provideSdkConfig();
    }

    @Override
    public void injectAssistantProvider(assistant.AssistantProvider provider) {
      // This forwards to member injection on the caller's provider. The returned reference is
      // dropped.
      injectProviderHelper(provider);
    }

    @Override
    public app.datastore.CryptUtilProvider getCryptUtilProvider() {
      return cryptUtilProvider.get();
    }

    @annotations.CanIgnoreResult
    public final com.jalvidor.unified.ui.BasePopupTooltip injectBasePopupTooltip(com.jalvidor.unified.ui.BasePopupTooltip instance) {
      BasePopupTooltipMembersInjector.injectEmailPreferences(instance, emailPreferences.get());
      return instance;
    }

    @annotations.CanIgnoreResult
    public final PBBroadcastReceiver injectPBBroadcastReceiver(PBBroadcastReceiver instance) {
      purebred.PBBroadcastReceiverMembersInjector.injectEventBus(instance, eventBusProvider.get());
      return instance;
    }

    @Override
    public workspace.intelligence.ExceptionRecorder getExceptionRecorder() {
      // A new recorder is built on each call from the module and the intelligence instance the
      // provider yields at that moment.
      return intelligence.ExceptionRecorderFactory.create(intelligenceModule, bradaRiaIntelligenceProvider.get());
    }

    @Override
    public void injectPushNotificationDelegateFactory(push.PushNotificationDelegateFactory pushNotificationDelegateFactory) {
      // This forwards to member injection on the caller's factory. The returned reference is
      // dropped.
      injectEnsProvider(pushNotificationDelegateFactory);
    }

    @Override
    public void injectProfileReader(com.jalvidor.sdk.ProfileReader profileReader) {
      // This forwards to member injection on the caller's reader. The returned reference is
      // dropped.
      injectSdkHelper(profileReader);
    }

    @Override
    public com.jalvidor.sdk.CertificateFetcherHelper getCertificateFetcherHelper() {
      // This follows the same pattern as getCertificateDownloader: a new helper is created,
      // injected, then returned. injectCertificateFetcherHelper applies the same injection to an
      // instance the caller already holds.
      return injectAccountSettingsHandler(com.jalvidor.sdk.CertificateFetcherHelperFactory.newInstance());
    }

    @annotations.CanIgnoreResult
    public final passcode.PasscodeController injectPasscodeController(passcode.PasscodeController instance) {
      // Prefs, privacy manager and locked-state manager are set in that order. All three are
      // resolved eagerly.
      passcode.PasscodeControllerMembersInjector.injectSecurePrefs(instance, securePrefs.get());
      passcode.PasscodeControllerMembersInjector.injectPrivacyManager(instance, privacyManagerProvider.get());
      // The cast supplies the type the raw provider lacks. If the provider yields any other type,
      // injection stops here with ClassCastException.
      passcode.PasscodeControllerMembersInjector.injectLockedStateManager(instance, (app.security4.LockedStateManager) lockedStateManagerProvider.get());
      return instance;
    }

    @annotations.CanIgnoreResult
    public final sdkinit.SdkInitializer injectSdkInitializer(sdkinit.SdkInitializer instance) {
      // The SDK context manager is handed over as a Lazy, so it is not built while the initializer
      // is injected. Its provider runs on the first Lazy.get(), and later calls return that same
      // cached instance, even across threads. The other four members are fetched right away, in
      // the order listed.
      sdkinit.SdkInitializerMembersInjector.injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
      sdkinit.SdkInitializerMembersInjector.injectSecurePrefs(instance, securePrefs.get());
      sdkinit.SdkInitializerMembersInjector.injectScheduler(instance, schedulerProvider.get());
      sdkinit.SdkInitializerMembersInjector.injectContext(instance, context.get());
      sdkinit.SdkInitializerMembersInjector.injectSecureApplicationDelegate(instance, secureApplicationDelegateProvider.get());
      return instance;
    }
  }

  public static final class AppWipeServiceInjector implements AppWipeServiceModule.AppWipeServiceSubcomponent {
    public final AppWipeServiceInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public AppWipeServiceInjector(BoxerObjectGraphImpl graph, AppWipeService appWipeService) {
      this.graph = graph;
    }

    @Override
    public void inject(AppWipeService appWipeService) {
      injectMembers(appWipeService);
    }

    @annotations.CanIgnoreResult
    public final AppWipeService injectMembers(AppWipeService instance) {
      // This uses the same raw-provider cast as the passcode controller. It fails the same way if
      // the provider returns another type.
      services.AppWipeServiceMembersInjector.injectLockedStateManager(instance, (app.security4.LockedStateManager) graph.lockedStateManagerProvider.get());
      services.AppWipeServiceMembersInjector.injectContentProvider(instance, graph.lockedActionsQueueProvider.get());
      return instance;
    }
  }

  public static final class PurebredUpdateCheckServiceInjector implements PurebredUpdateCheckServiceModule.PurebredUpdateCheckServiceSubcomponent {
    public final PurebredUpdateCheckServiceInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public PurebredUpdateCheckServiceInjector(BoxerObjectGraphImpl graph,
        PurebredUpdateCheckService purebredUpdateCheckService) {
      this.graph = graph;
    }

    @Override
    public void inject(PurebredUpdateCheckService purebredUpdateCheckService) {
      injectMembers(purebredUpdateCheckService);
    }

    @annotations.CanIgnoreResult
    public final PurebredUpdateCheckService injectMembers(PurebredUpdateCheckService instance) {
      purebred.PurebredUpdateCheckServiceMembersInjector.injectFeatureFlags(instance, graph.featureFlagProvider.get());
      return instance;
    }
  }

  public static final class BoxerForegroundServiceInjector implements BoxerForegroundServiceModule.BoxerForegroundServiceSubcomponent {
    public final BoxerForegroundServiceInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public BoxerForegroundServiceInjector(BoxerObjectGraphImpl graph,
        BoxerForegroundService boxerForegroundService) {
      this.graph = graph;
    }

    @Override
    public void inject(BoxerForegroundService boxerForegroundService) {
      injectInstance(boxerForegroundService);
    }

    @annotations.CanIgnoreResult
    public final BoxerForegroundService injectInstance(BoxerForegroundService instance) {
      // The crash logger comes from a graph method call, not a provider field, so it is requested
      // again for each service injected.
      foreground.BoxerForegroundServiceMembersInjector.injectCrashLogger(instance, graph.getCrashLogger());
      return instance;
    }
  }

  public static final class LockedStateServiceInjector implements LockedStateIntentServiceModule.LockedStateIntentServiceSubcomponent {
    public final LockedStateServiceInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public LockedStateServiceInjector(BoxerObjectGraphImpl graph,
        LockedStateIntentService lockedStateIntentService) {
      this.graph = graph;
    }

    @Override
    public void inject(LockedStateIntentService lockedStateIntentService) {
      injectMembers(lockedStateIntentService);
    }

    @annotations.CanIgnoreResult
    public final LockedStateIntentService injectMembers(LockedStateIntentService instance) {
      // Both the SDK context manager and the event bus are passed as Lazy wrappers, so neither is
      // obtained until the service first calls get() on it. Each wrapper calls its provider at
      // most once.
      services.LockedStateIntentServiceMembersInjector.injectSdkContextManagerLazy(instance, DoubleCheck.lazy(graph.sdkContextManagerProvider));
      services.LockedStateIntentServiceMembersInjector.injectEventBusLazy(instance, DoubleCheck.lazy(graph.eventBusProvider));
      services.LockedStateIntentServiceMembersInjector.injectInsecurePrefs(instance, graph.securePrefs.get());
      return instance;
    }
  }

  public static final class PassKeyServiceInjector implements FetchPassKeyServiceModule.FetchPassKeyServiceSubcomponent {
    public final PassKeyServiceInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public PassKeyServiceInjector(BoxerObjectGraphImpl graph,
        FetchPassKeyService fetchPassKeyService) {
      this.graph = graph;
    }

    @Override
    public void inject(FetchPassKeyService fetchPassKeyService) {
      injectMembers(fetchPassKeyService);
    }

    @annotations.CanIgnoreResult
    public final FetchPassKeyService injectMembers(FetchPassKeyService instance) {
      // As in the locked-state service, the SDK context manager is resolved on first use. The
      // locked-state manager and the prefs are resolved now.
      com.jalvidor.sdk.FetchPassKeyServiceMembersInjector.injectSdkContextMgr(instance, DoubleCheck.lazy(graph.sdkContextManagerProvider));
      // This uses the same raw-provider cast as the passcode controller.
      com.jalvidor.sdk.FetchPassKeyServiceMembersInjector.injectLockedStateManager(instance, (app.security4.LockedStateManager) graph.lockedStateManagerProvider.get());
      com.jalvidor.sdk.FetchPassKeyServiceMembersInjector.injectInsecPref(instance, graph.securePrefs.get());
      return instance;
    }
  }

  public static final class PolicyServiceInjector implements PolicyServiceModule.PolicyServiceSubcomponent {
    public final PolicyServiceInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public PolicyServiceInjector(BoxerObjectGraphImpl graph,
        PolicyService policyService) {
      this.graph = graph;
    }

    @Override
    public void inject(PolicyService policyService) {
      injectMembers(policyService);
    }

    @annotations.CanIgnoreResult
    public final PolicyService injectMembers(PolicyService instance) {
      policy.PolicyServiceMembersInjector.injectSecurityPolicy(instance, graph.securityPolicyProvider.get());
      return instance;
    }
  }

  public static final class RemoveDelegatedAccountDialogInjector implements RemoveDelegatedAccountDialogFragmentModule.RemoveDelegatedAccountDialogFragmentSubcomponent {
    public final RemoveDelegatedAccountDialogInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public RemoveDelegatedAccountDialogInjector(BoxerObjectGraphImpl graph,
        RemoveDelegatedAccountDialogFragment removeDelegatedAccountDialogFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(RemoveDelegatedAccountDialogFragment removeDelegatedAccountDialogFragment) {
      injectMembers(removeDelegatedAccountDialogFragment);
    }

    @annotations.CanIgnoreResult
    public final RemoveDelegatedAccountDialogFragment injectMembers(RemoveDelegatedAccountDialogFragment instance) {
      // All three members are resolved from the graph when inject runs, not when the injector is
      // created.
      RemoveDelegatedAccountDialogFragmentMembersInjector.injectEnsStateManager(instance, graph.ensStateManager.get());
      RemoveDelegatedAccountDialogFragmentMembersInjector.injectEmailPreferences(instance, graph.emailPreferences.get());
      RemoveDelegatedAccountDialogFragmentMembersInjector.injectSecurePrefs(instance, graph.securePrefs.get());
      return instance;
    }
  }

  public static final class MessageViewerFragmentInjector implements EmailMessageViewerFragmentModule.EmailMessageViewerFragmentSubcomponent {
    public final MessageViewerFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public MessageViewerFragmentInjector(BoxerObjectGraphImpl graph,
        EmailMessageViewerFragment emailMessageViewerFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(EmailMessageViewerFragment emailMessageViewerFragment) {
      injectMembers(emailMessageViewerFragment);
    }

    @annotations.CanIgnoreResult
    public final EmailMessageViewerFragment injectMembers(EmailMessageViewerFragment instance) {
      viewer.EmailMessageViewerFragmentMembersInjector.injectSecurityStatus(instance, graph.securityStatusProvider.get());
      return instance;
    }
  }

  public static final class NotificationPermissionPromptInjector implements NotificationPermissionPromptDialogFragmentModule.NotificationPermissionPromptDialogFragmentSubcomponent {
    public final NotificationPermissionPromptInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public NotificationPermissionPromptInjector(BoxerObjectGraphImpl graph,
        NotificationPermissionPromptDialogFragment notificationPermissionPromptDialogFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(
        NotificationPermissionPromptDialogFragment notificationPermissionPromptDialogFragment) {
      injectMembers(notificationPermissionPromptDialogFragment);
    }

    @annotations.CanIgnoreResult
    public final NotificationPermissionPromptDialogFragment injectMembers(
        NotificationPermissionPromptDialogFragment instance) {
      // The base dialog-fragment injector is set first, then the subclass member.
      // createActivityInjector() is called again for each fragment injected.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, graph.createActivityInjector());
      NotificationPermissionPromptDialogFragmentMembersInjector.injectManager(instance, graph.notificationChannelManagerProvider.get());
      return instance;
    }
  }

  public static final class ProfileFragmentInjector implements ProfileFragmentModule.ProfileFragmentSubcomponent {
    public final ProfileFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public ProfileFragmentInjector(BoxerObjectGraphImpl graph, profile.ProfileFragment profileFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(profile.ProfileFragment profileFragment) {}
  }

  public static final class CombinedSettingsFragmentInjector implements CombinedSettingsFragmentModule.CombinedSettingsFragmentSubcomponent {
    public final CombinedSettingsFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public CombinedSettingsFragmentInjector(BoxerObjectGraphImpl graph,
        CombinedSettingsFragment combinedSettingsFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(CombinedSettingsFragment combinedSettingsFragment) {
      injectMembers(combinedSettingsFragment);
    }

    @annotations.CanIgnoreResult
    public final CombinedSettingsFragment injectMembers(CombinedSettingsFragment instance) {
      CombinedSettingsFragmentMembersInjector.injectCredentialsValidator(instance, graph.credentialsValidatorProvider.get());
      CombinedSettingsFragmentMembersInjector.injectFeatureFlags(instance, graph.featureFlagProvider.get());
      CombinedSettingsFragmentMembersInjector.injectAnalyticsTracker(instance, graph.analyticsTrackerProvider.get());
      CombinedSettingsFragmentMembersInjector.injectSecureApplicationDelegate(instance, graph.secureApplicationDelegateProvider.get());
      // The content initialization helper is passed lazily and resolved only when the fragment
      // first asks for it. The other four members are fetched now, in the order listed.
      CombinedSettingsFragmentMembersInjector.injectContentInitializationHelper(instance, DoubleCheck.lazy(graph.contentInitializationHelperProvider));
      return instance;
    }
  }

  public static final class EnrollmentCredentialsFragmentInjector implements EnrollmentCredentialsFragmentModule.EnrollmentCredentialsFragmentSubcomponent {
    public final EnrollmentCredentialsFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public EnrollmentCredentialsFragmentInjector(BoxerObjectGraphImpl graph,
        com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment enrollmentCredentialsFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment enrollmentCredentialsFragment) {
      injectMembers(enrollmentCredentialsFragment);
    }

    @annotations.CanIgnoreResult
    public final com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment injectMembers(
        com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment instance) {
      // The validator is read from the same graph provider that the enrollment task fragment and
      // the combined settings fragment use.
      com.jalvidor.email.activity.setup.EnrollmentCredentialsFragmentMembersInjector.injectCredentialsValidator(instance, graph.credentialsValidatorProvider.get());
      return instance;
    }
  }

  public static final class EnrollmentTaskFragmentInjector implements EnrollmentTaskFragmentModule.EnrollmentTaskFragmentSubcomponent {
    public final EnrollmentTaskFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public EnrollmentTaskFragmentInjector(BoxerObjectGraphImpl graph,
        EnrollmentTaskFragment enrollmentTaskFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(EnrollmentTaskFragment enrollmentTaskFragment) {
      injectMembers(enrollmentTaskFragment);
    }

    @annotations.CanIgnoreResult
    public final EnrollmentTaskFragment injectMembers(EnrollmentTaskFragment instance) {
      com.jalvidor.email.activity.setup.EnrollmentTaskFragmentMembersInjector.injectCredentialsValidator(instance, graph.credentialsValidatorProvider.get());
      return instance;
    }
  }

  public static final class VipNotificationSettingsInjector implements VipNotificationSettingsFragmentModule.VipNotificationSettingsFragmentSubcomponent {
    public final VipNotificationSettingsInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public VipNotificationSettingsInjector(BoxerObjectGraphImpl graph,
        VipNotificationSettingsFragment vipNotificationSettingsFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(VipNotificationSettingsFragment vipNotificationSettingsFragment) {
      injectMembers(vipNotificationSettingsFragment);
    }

    @annotations.CanIgnoreResult
    public final VipNotificationSettingsFragment injectMembers(VipNotificationSettingsFragment instance) {
      vip.VipNotificationSettingsFragmentMembersInjector.injectEnsStateManager(instance, graph.ensStateManager.get());
      return instance;
    }
  }

  public static final class OauthAccountSetupStartFragmentInjector implements OauthAccountSetupStartFragmentModule.OauthAccountSetupStartFragmentSubcomponent {
    public final OauthAccountSetupStartFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public OauthAccountSetupStartFragmentInjector(BoxerObjectGraphImpl graph,
        com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment oauthAccountSetupStartFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment oauthAccountSetupStartFragment) {
      injectInstance(oauthAccountSetupStartFragment);
    }

    @annotations.CanIgnoreResult
    public final com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment injectInstance(
        com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment instance) {
      OauthAccountSetupStartFragmentMembersInjector.injectEventBus(instance, graph.eventBusProvider.get());
      return instance;
    }
  }

  public static final class ConversationViewFragmentInjector implements ConversationViewFragmentModule.ConversationViewFragmentSubcomponent {
    public final ConversationViewFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public ConversationViewFragmentInjector(BoxerObjectGraphImpl graph,
        ConversationViewFragment conversationViewFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(ConversationViewFragment conversationViewFragment) {
      injectMembers(conversationViewFragment);
    }

    @annotations.CanIgnoreResult
    public final ConversationViewFragment injectMembers(ConversationViewFragment instance) {
      // The crash logger is set before the application wrapper. Both come from graph methods
      // rather than provider fields, so each injection calls those methods again.
      com.jalvidor.unified.ui.ConversationViewFragmentCrashLoggerInjector.injectCrashLogger(instance, graph.getCrashLogger());
      com.jalvidor.unified.ui.ConversationViewFragmentMembersInjector.injectAwApplicationWrapper(instance, graph.getAWApplicationWrapper());
      return instance;
    }
  }

  public static final class AccountSetupStartFragmentInjector implements AccountSetupStartFragmentModule.AccountSetupStartFragmentSubcomponent {
    public final AccountSetupStartFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public AccountSetupStartFragmentInjector(BoxerObjectGraphImpl graph,
        AccountSetupStartFragment accountSetupStartFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(AccountSetupStartFragment accountSetupStartFragment) {
      injectMembers(accountSetupStartFragment);
    }

    @annotations.CanIgnoreResult
    public final AccountSetupStartFragment injectMembers(AccountSetupStartFragment instance) {
      // Six members are set in order. The exception recorder is a new instance for each injection,
      // built by getExceptionRecorder. The feature registry and the crash logger come from graph
      // method calls.
      com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectEventBus(instance, graph.eventBusProvider.get());
      com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectFeatureRegistry(instance, graph.getFeatureRegistry());
      com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectFeatureFlags(instance, graph.featureFlagProvider.get());
      com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectExceptionRecorder(instance, graph.getExceptionRecorder());
      com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectCrashLogger(instance, graph.getCrashLogger());
      com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectPrivacyManager(instance, graph.privacyManagerProvider.get());
      return instance;
    }
  }

  public static final class DrawerFragmentInjector implements DrawerFragmentModule.DrawerFragmentSubcomponent {
    public final DrawerFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public DrawerFragmentInjector(BoxerObjectGraphImpl graph,
        DrawerFragment drawerFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(DrawerFragment drawerFragment) {
      injectMembers(drawerFragment);
    }

    @annotations.CanIgnoreResult
    public final DrawerFragment injectMembers(DrawerFragment instance) {
      // The drawer is filled by the same injector method used for FolderListFragment. That means
      // it must be assignable to that method's parameter type, and it takes its mailbox navigator
      // from the same provider.
      FolderListFragmentMembersInjector.injectMailboxNavigator(instance, graph.mailboxNavigatorProvider.get());
      return instance;
    }
  }

  public static final class FolderListFragmentInjector implements FolderListFragmentModule.FolderListFragmentSubcomponent {
    public final FolderListFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public FolderListFragmentInjector(BoxerObjectGraphImpl graph,
        FolderListFragment folderListFragment) {
      this.graph = graph;
    }

    @Override
    public void inject(FolderListFragment folderListFragment) {
      injectMembers(folderListFragment);
    }

    @annotations.CanIgnoreResult
    public final FolderListFragment injectMembers(FolderListFragment instance) {
      FolderListFragmentMembersInjector.injectMailboxNavigator(instance, graph.mailboxNavigatorProvider.get());
      return instance;
    }
  }
}
