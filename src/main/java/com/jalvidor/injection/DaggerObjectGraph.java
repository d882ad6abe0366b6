/*
 * Builds and holds the app's object graph. Builder.build puts a default module in every slot the
 * caller left empty, and the private constructor then runs initialize once. initialize wires each
 * Provider field from factory create calls, in dependency order. Most providers are wrapped in
 * DoubleCheck, so the first get creates the object and later gets on the same graph return that
 * one object. The remaining providers, and every getter or injector that calls a module directly,
 * build a new object on each call. Each public inject overload passes its target to a private
 * helper, which sets members through the matching MembersInjector, sometimes as a Lazy.
 */
package com.jalvidor.injection;

import android.content.Context;

import biweekly.io.TzUrlDotOrgGenerator;

import com.lanrilor.app.AWApplication;
import com.lanrilor.sdk.configuration.IOnConfigurationChangeListener;
import com.jalvidor.analytics.AnalyticsV2;
import com.jalvidor.analytics.AnalyticsV2Module;
import com.jalvidor.analytics.AnalyticsV2Module_ProvidesAnalyticsV2Factory;
import com.jalvidor.app.AWApplicationWrapperModule;
import com.jalvidor.app.AWApplicationWrapperModule_ProvidesAWApplicationWrapperFactory;
import com.jalvidor.app.AppShortcutManager;
import com.jalvidor.app.AppShortcutManagerModule;
import com.jalvidor.app.AppShortcutManagerModule_ProvidesAppShortcutManagerFactory;
import com.jalvidor.app.BoxerApplication;
import com.jalvidor.app.BoxerApplication_MembersInjector;
import com.jalvidor.app.ContextModule;
import com.jalvidor.app.ContextModule_ProvidesContextFactory;
import com.jalvidor.app.InitializationState;
import com.jalvidor.app.InitializationStateModule;
import com.jalvidor.app.InitializationStateModule_ProvidesInitializationStateFactory;
import com.jalvidor.app.LockedStateManagerModule;
import com.jalvidor.app.LockedStateManagerModule_ProvidesLockedStateManagerFactory;
import com.jalvidor.app.OnConfigurationChangeListenerModule;
import com.jalvidor.app.OnConfigurationChangeListenerModule_ProvidesOnConfigurationChangeListenerFactory;
import com.jalvidor.common.Feedback.FeedbackHelper;
import com.jalvidor.common.Feedback.FeedbackHelperModule;
import com.jalvidor.common.activity.AppToSDKPasscodeMigrationDelegate;
import com.jalvidor.common.activity.ManagedActivity;
import com.jalvidor.common.activity.PersonalAccountViolationActivity;
import com.jalvidor.common.app.AWApplicationWrapper;
import com.jalvidor.common.app.ForegroundStateManager;
import com.jalvidor.common.app.ForegroundStateManagerModule;
import com.jalvidor.common.app.ForegroundStateManagerModule_ProvidesForegroundStateManagerFactory;
import com.jalvidor.common.app.InactivityMonitorModule;
import com.jalvidor.common.app.InactivityMonitorModule_ProvideInactivityMonitorFactory;
import com.jalvidor.common.app.InactivityMonitorModule_ProvideInactivityMonitorStorageFactory;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.app.PreferencesInactivityMonitorStorage_Factory;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.app.SecureApplication_MembersInjector;
import com.jalvidor.common.app.locked.LockedActionsQueue;
import com.jalvidor.common.app.locked.LockedActionsQueueModule;
import com.jalvidor.common.app.locked.LockedActionsQueueModule_ProvidesLockedActionsQueueFactory;
import com.jalvidor.common.calendar.dav.TzUrlDotOrgGeneratorModule;
import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.common.concurrent.TaskSchedulerModule;
import com.jalvidor.common.concurrent.TaskSchedulerModule_ProvidesTaskSchedulerFactory;
import com.jalvidor.common.crashreport.CrashLogger;
import com.jalvidor.common.crashreport.CrashLoggerModule;
import com.jalvidor.common.crashreport.CrashLoggerModule_ProvidesCrashLoggerFactory;
import com.jalvidor.common.device.DeviceIdStorage;
import com.jalvidor.common.device.DeviceIdStorageModule;
import com.jalvidor.common.device.DeviceIdStorageModule_ProvidesDeviceIdStorageFactory;
import com.jalvidor.common.loaderutils.ThreadRunner;
import com.jalvidor.common.loaderutils.ThreadRunnerModule;
import com.jalvidor.common.loaderutils.ThreadRunnerModule_ProvidesThreadRunnerFactory;
import com.jalvidor.common.logging.ParserErrorLogger;
import com.jalvidor.common.logging.ParserResponseErrorLoggerModule;
import com.jalvidor.common.logging.ParserResponseErrorLoggerModule_ProvidesParserResponseErrorLoggerFactory;
import com.jalvidor.common.logging.RingLogger;
import com.jalvidor.common.logging.RingLoggerModule;
import com.jalvidor.common.logging.RingLoggerModule_ProvidesRingLoggerFactory;
import com.jalvidor.common.logging.Stats;
import com.jalvidor.common.logging.StatsModule;
import com.jalvidor.common.logging.StatsModule_ProvidesStatsFactory;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.common.passcode.LockedPasscodeActivity_MembersInjector;
import com.jalvidor.common.passcode.LockedPasscodeManager;
import com.jalvidor.common.passcode.LockedPasscodeManagerModule;
import com.jalvidor.common.passcode.LockedPasscodeManagerModule_ProvideLockedPasscodeManagerFactory;
import com.jalvidor.common.passcode.LockedPasscodeManagerModule_ProvidesInsecurePasscodeManagerFactory;
import com.jalvidor.common.passcode.LockedPasscodeManager_MembersInjector;
import com.jalvidor.common.passcode.PasscodeActivity;
import com.jalvidor.common.passcode.PasscodeManager;
import com.jalvidor.common.passcode.PasscodeManagerModule;
import com.jalvidor.common.passcode.PasscodeManagerModule_ProvidePasscodeManagerFactory;
import com.jalvidor.common.passcode.PasscodeManagerModule_ProvidePasscodeManagerStorageFactory;
import com.jalvidor.common.passcode.PasscodeManagerStorage;
import com.jalvidor.common.passcode.PasscodeManager_MembersInjector;
import com.jalvidor.common.passcode.PasscodeUpdateHandler;
import com.jalvidor.common.passcode.PasscodeUpdateHandler_MembersInjector;
import com.jalvidor.common.passcode.UnlockedPasscodeActivity;
import com.jalvidor.common.restrictions.api.RestrictionsReader;
import com.jalvidor.common.service.AppWipeService;
import com.jalvidor.common.standalone.StandaloneStorage;
import com.jalvidor.common.standalone.StandaloneStorageModule;
import com.jalvidor.common.standalone.StandaloneStorageModule_ProvidesStandaloneStorageFactory;
import com.jalvidor.common.ui.AWRecipientEditTextView;
import com.jalvidor.common.ui.AWRecipientEditTextView_MembersInjector;
import com.jalvidor.contacts.quickcontact.QuickContactActivity;
import com.jalvidor.contacts.quickcontact.SimpleQuickContactActivity;
import com.jalvidor.email.LanriLorSDKIntentService;
import com.jalvidor.email.LanriLorSDKIntentService_MembersInjector;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.activity.WelcomeActivity_MembersInjector;
import com.jalvidor.email.activity.setup.AccountSecurity;
import com.jalvidor.email.activity.setup.AccountSecurity_MembersInjector;
import com.jalvidor.email.activity.setup.AccountSetupConfirmPasscodeFragment;
import com.jalvidor.email.activity.setup.AccountSetupEnterPasscodeFragment;
import com.jalvidor.email.activity.setup.AccountSetupOptionsFragment;
import com.jalvidor.email.activity.setup.AccountSetupOptionsFragment_MembersInjector;
import com.jalvidor.email.activity.setup.AccountSetupStartFragment;
import com.jalvidor.email.activity.setup.AccountSetupStartFragment_MembersInjector;
import com.jalvidor.email.activity.setup.ManagedOauthAccountSetupStartFragment;
import com.jalvidor.email.activity.setup.ManagedOauthAccountSetupStartFragment_MembersInjector;
import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity_MembersInjector;
import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity_MembersInjector;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.email.prefs.InsecurePreferencesModule;
import com.jalvidor.email.prefs.InsecurePreferencesModule_ProvideInsecurePreferencesFactory;
import com.jalvidor.email.prefs.InsecurePreferences_AppUpgradeInitializer_MembersInjector;
import com.jalvidor.email.prefs.Preferences;
import com.jalvidor.email.prefs.PreferencesModule;
import com.jalvidor.email.prefs.PreferencesModule_ProvidePreferencesFactory;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.email.provider.EmailProvider_MembersInjector;
import com.jalvidor.email.restrictions.AggregateRestrictionsReader;
import com.jalvidor.email.restrictions.AggregateRestrictionsReader_Factory;
import com.jalvidor.email.restrictions.RestrictionsCache;
import com.jalvidor.email.restrictions.RestrictionsModule;
import com.jalvidor.email.restrictions.RestrictionsModule_ProvideRestrictionsCacheFactory;
import com.jalvidor.email.restrictions.RestrictionsModule_ProvideRestrictionsReaderFactory;
import com.jalvidor.email.service.PolicyService;
import com.jalvidor.email.service.PolicyService_MembersInjector;
import com.jalvidor.email.smime.SMIMEPreferenceStorage;
import com.jalvidor.email.smime.SMIMEStorageModule;
import com.jalvidor.email.smime.SMIMEStorageModule_GetSMIMEPreferenceStorageFactory;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.email.smime.storage.CertificateManagerModule;
import com.jalvidor.email.smime.storage.CertificateManagerModule_ProvidesCertificateManagerFactory;
import com.jalvidor.email.smime.storage.MIMEBodyStorage;
import com.jalvidor.email.smime.storage.MIMEBodyStorageModule;
import com.jalvidor.email.smime.storage.MIMEBodyStorageModule_ProvidesMIMEBodyStorageFactory;
import com.jalvidor.emailcommon.provider.MessageToMailboxCache;
import com.jalvidor.emailcommon.provider.MessageToMailboxCacheModule;
import com.jalvidor.emailcommon.provider.MessageToMailboxCacheModule_ProvideMessageToMailboxCacheFactory;
import com.jalvidor.exchange.scheduler.EasOperationManager;
import com.jalvidor.exchange.scheduler.EasOperationManagerModule;
import com.jalvidor.exchange.scheduler.EasOperationManagerModule_ProvidesEasOperationManagerFactory;
import com.jalvidor.irm.IRMPreferenceStorage;
import com.jalvidor.irm.IRMStorageModule;
import com.jalvidor.irm.IRMStorageModule_ProvideIRMStorageFactory;
import com.jalvidor.model.MdmConfigModule;
import com.jalvidor.model.MdmConfigModule_ProvidesMdmConfigFactory;
import com.jalvidor.model.api.MdmConfig;
import com.jalvidor.permissions.PermissionUtils;
import com.jalvidor.permissions.PermissionUtilsModule;
import com.jalvidor.permissions.PermissionUtilsModule_ProvidesPermissionUtilsFactory;
import com.jalvidor.policy.DevicePolicyManagerProxy;
import com.jalvidor.policy.DevicePolicyManagerProxyModule;
import com.jalvidor.policy.DevicePolicyManagerProxyModule_ProvidesDevicePolicyManagerProxyFactory;
import com.jalvidor.policy.SecurityPolicy;
import com.jalvidor.policy.SecurityPolicyModule;
import com.jalvidor.policy.SecurityPolicyModule_ProvidesSecurityPolicyFactory;
import com.jalvidor.sdk.AWApplicationModule;
import com.jalvidor.sdk.AWApplicationModule_ProvidesAWApplicationFactory;
import com.jalvidor.sdk.LanriLorAccountSetupService;
import com.jalvidor.sdk.LanriLorFrameworkProfileReader;
import com.jalvidor.sdk.LanriLorFrameworkProfileReader_MembersInjector;
import com.jalvidor.sdk.LanriLorProfileReaderFactoryModule;
import com.jalvidor.sdk.LanriLorProfileReaderFactoryModule_ProvidesLanriLorProfileReaderFactoryFactory;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.BoxerSDKSplashActivity_MembersInjector;
import com.jalvidor.sdk.CBACertificateFetcher;
import com.jalvidor.sdk.CBACertificateFetcherModule;
import com.jalvidor.sdk.CBACertificateFetcherModule_ProvidesCBACertificateFetcherFactory;
import com.jalvidor.sdk.SolleNoUpdaterModule;
import com.jalvidor.sdk.SolleNoUpdaterModule_ProvidesSDKContextHelperFactory;
import com.jalvidor.sdk.CertificateDownloader;
import com.jalvidor.sdk.CertificateDownloaderModule;
import com.jalvidor.sdk.CertificateDownloaderModule_ProvidesCertificateDownloaderFactory;
import com.jalvidor.sdk.CertificateDownloader_MembersInjector;
import com.jalvidor.sdk.CertificateFetcherHelper;
import com.jalvidor.sdk.CertificateFetcherHelperModule;
import com.jalvidor.sdk.CertificateFetcherHelperModule_ProvidesSDKContextHelperFactory;
import com.jalvidor.sdk.CertificateInstaller;
import com.jalvidor.sdk.CertificateInstaller_MembersInjector;
import com.jalvidor.sdk.CertificatePinner;
import com.jalvidor.sdk.CertificatePinnerModule;
import com.jalvidor.sdk.CertificatePinnerModule_ProvidesCertificatePinnerFactory;
import com.jalvidor.sdk.FetchPassKeyService;
import com.jalvidor.sdk.FetchPassKeyService_MembersInjector;
import com.jalvidor.sdk.InitializationStateHandler;
import com.jalvidor.sdk.InitializationStateHandler_MembersInjector;
import com.jalvidor.sdk.LockedStateHandler;
import com.jalvidor.sdk.LockedStateHandler_MembersInjector;
import com.jalvidor.sdk.PasscodeRotationHandler;
import com.jalvidor.sdk.PasscodeRotationHandler_MembersInjector;
import com.jalvidor.sdk.SDKConfigurationUpdateHandler;
import com.jalvidor.sdk.SDKConfigurationUpdateHandler_MembersInjector;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.SDKContextManagerModule;
import com.jalvidor.sdk.SDKContextManagerModule_ProvidesSDKContextManagerFactory;
import com.jalvidor.sdk.SDKLoginFlowManager;
import com.jalvidor.sdk.SDKLoginFlowManagerModule;
import com.jalvidor.sdk.SDKLoginFlowManagerModule_ProvidesSDKLoginFlowHelperFactory;
import com.jalvidor.sdk.SDKPasscodePolicy;
import com.jalvidor.sdk.SDKPasscodePolicyModule;
import com.jalvidor.sdk.SDKPasscodePolicyModule_ProvidesSDKPasscodePolicyFactory;
import com.jalvidor.sdk.api.profile.LanriLorProfileReaderFactory;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity_MembersInjector;
import com.jalvidor.settings.fragments.AccountSettingsFragment;
import com.jalvidor.settings.fragments.AccountSettingsFragment_MembersInjector;
import com.jalvidor.settings.fragments.DebugFragment;
import com.jalvidor.settings.fragments.DebugFragment_MembersInjector;
import com.jalvidor.settings.fragments.PasscodeSettingsFragment;
import com.jalvidor.system.SystemServiceModule;
import com.jalvidor.system.SystemServiceModule_ProvideAccessibilityManagerFactory;
import com.jalvidor.unified.browse.EmlMessageViewFragment;
import com.jalvidor.unified.browse.EmlMessageViewFragment_MembersInjector;
import com.jalvidor.unified.browse.MessageHeaderView;
import com.jalvidor.unified.browse.MessageHeaderView_MembersInjector;
import com.jalvidor.unified.compose.AttachmentFilterModule;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.compose.ComposeActivity_MembersInjector;
import com.jalvidor.unified.ui.ConversationViewFragment;
import com.jalvidor.unified.ui.ConversationViewFragment_MembersInjector;
import com.jalvidor.unified.ui.FolderListFragment;
import com.jalvidor.unified.ui.FolderListFragment_MembersInjector;
import com.jalvidor.unified.ui.MailActivity_MembersInjector;
import com.jalvidor.unified.ui.SecureConversationViewFragment;
import com.jalvidor.unified.ui.SecureConversationViewFragment_MembersInjector;
import com.jalvidor.unified.ui.ThemeManager;
import com.jalvidor.unified.ui.ThemeManagerModule;
import com.jalvidor.unified.ui.ThemeManagerModule_ProvidesThemeManagerFactory;
import com.jalvidor.unified.ui.UiModule;
import com.jalvidor.unified.ui.UiModule_ProvideConversationListHelperFactory;
import com.jalvidor.unified.ui.UiModule_ProvideViewModeFactory;
import com.jalvidor.unified.utils.AWEventBus;
import com.jalvidor.unified.utils.AWEventBus_GetInstanceFactory;
import com.jalvidor.unified.utils.BuildConfigUtil;
import com.jalvidor.unified.utils.BuildConfigUtilModule;
import com.jalvidor.unified.utils.BuildConfigUtilModule_ProvidesBuildConfigUtilFactory;
import com.selnenia.workspace.app.DKAppLauncher;
import com.selnenia.workspace.app.DKAppLauncherModule;
import com.selnenia.workspace.app.DKAppLauncherModule_ProvidesDKAppLauncherFactory;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerObjectGraph implements ObjectGraph {
  /**
   * Cached by DoubleCheck and read by many providers and by the direct module calls in getters and
   * injectors, so every object in this graph sees the Context returned by the first get.
   */
  private Provider<Context> contextProvider;

  /**
   * Not wrapped in DoubleCheck. In this class it is read only as the input of
   * restrictionsReaderProvider.
   */
  private Provider<AggregateRestrictionsReader> aggregateRestrictionsReaderProvider;

  /**
   * Also not wrapped in DoubleCheck. Within this class only the restrictions cache factory takes
   * it.
   */
  private Provider<RestrictionsReader> restrictionsReaderProvider;

  /**
   * Cached. The one RestrictionsCache per graph is handed to BoxerApplication during its
   * injection.
   */
  private Provider<RestrictionsCache> restrictionsCacheProvider;

  /**
   * Cached, so BoxerApplication, WelcomeActivity, InitializationStateHandler,
   * SDKConfigurationUpdateHandler and getInitializationState all share one InitializationState per
   * graph.
   */
  private Provider<InitializationState> initializationStateProvider;

  /**
   * Cached and shared by BoxerApplication injection and getForegroundStateManager.
   */
  private Provider<ForegroundStateManager> foregroundStateManagerProvider;

  /**
   * Cached. It needs the Context, so the first get also forces contextProvider.
   */
  private Provider<AppShortcutManager> appShortcutManagerProvider;

  /**
   * Kept after initialize because getAWApplicationWrapper and several injectors call
   * providesAWApplication on it directly. It is the same instance that awApplicationProvider was
   * built from.
   */
  private AWApplicationModule awApplicationModule;

  /**
   * Kept for the same direct calls. It is also the module instance behind
   * awApplicationWrapperProvider, so both routes use one configuration.
   */
  private AWApplicationWrapperModule awApplicationWrapperModule;

  /**
   * Cached. Most targets receive the object at injection time. BoxerApplication and
   * BoxerSDKSplashActivity receive a Lazy over this provider, which defers creation until their
   * first get.
   */
  private Provider<LockedStateManager> lockedStateManagerProvider;

  /**
   * Cached. Its only injected consumer, BoxerApplication, receives it as a Lazy.
   */
  private Provider<SDKLoginFlowManager> sdkLoginFlowManagerProvider;

  /**
   * Cached. It is also captured by lockedActionsQueueProvider and analyticsV2Provider, so creating
   * either of those first creates these preferences.
   */
  private Provider<InsecurePreferences> insecurePreferencesProvider;

  /**
   * Cached. It feeds securityPolicyProvider alongside the Context.
   */
  private Provider<DevicePolicyManagerProxy> devicePolicyManagerProxyProvider;

  /**
   * Cached and shared by AccountSecurity, AccountSetupOptionsFragment, PolicyService and
   * getSecurityPolicy.
   */
  private Provider<SecurityPolicy> securityPolicyProvider;

  /**
   * Cached. Many targets get it eagerly, so the one TaskScheduler may be created by whichever
   * injection or getter runs first.
   */
  private Provider<TaskScheduler> taskSchedulerProvider;

  /**
   * Kept because injectMailActivityEmail asks it for a view mode and a conversation list helper on
   * every injection. Neither result is cached here.
   */
  private UiModule uiModule;

  /**
   * Kept for the accessibility manager, which is requested with the current Context on every
   * MailActivityEmail injection.
   */
  private SystemServiceModule systemServiceModule;

  /**
   * Not cached. In this class its only reader is the wrapper provider below.
   */
  private Provider<AWApplication> awApplicationProvider;

  /**
   * Not cached. Only the SDKContextManager factory takes it. Getters and injectors that need a
   * wrapper call the two modules directly instead of using this provider.
   */
  private Provider<AWApplicationWrapper> awApplicationWrapperProvider;

  /**
   * Cached. Creating it walks the uncached AWApplication and wrapper chain once. Several handlers
   * and services receive a Lazy over it, so its creation can be deferred past their injection.
   */
  private Provider<SDKContextManager> sdkContextManagerProvider;

  /**
   * Cached. It is built from the builder's ThemeManagerModule and is shared by FolderListFragment
   * and getThemeManager.
   */
  private Provider<ThemeManager> themeManagerProvider;

  /**
   * Kept because injectCertificateDownloader asks it for a helper directly. The same module also
   * backs certificateFetcherHelperProvider.
   */
  private CertificateFetcherHelperModule certificateFetcherHelperModule;

  /**
   * Cached and shared by CertificateDownloader, CertificateInstaller and getCertificateManager, so
   * all three see one CertificateManager.
   */
  private Provider<CertificateManager> certificateManagerProvider;

  /**
   * Cached. In this class it is read only when a LockedPasscodeActivity is injected.
   */
  private Provider<LockedPasscodeManager> lockedPasscodeManagerProvider;

  /**
   * Not cached. passcodeManagerProvider captures it, and the storage is asked for when that cached
   * manager is first created.
   */
  private Provider<PasscodeManagerStorage> passcodeManagerStorageProvider;

  /**
   * Cached. PasscodeUpdateHandler and AppUpgradeInitializer get it eagerly, while
   * PasscodeRotationHandler gets a Lazy.
   */
  private Provider<PasscodeManager> passcodeManagerProvider;

  /**
   * Cached. EmailProvider and getMessageToMailboxCache share the one instance.
   */
  private Provider<MessageToMailboxCache> messageToMailboxCacheProvider;

  /**
   * Cached, so the OAuth activities and the two setup-start fragments all hold the same
   * AWEventBus.
   */
  private Provider<AWEventBus> eventBusProvider;

  /**
   * Cached, and paired for life with the InsecurePreferences it was created with.
   */
  private Provider<LockedActionsQueue> lockedActionsQueueProvider;

  /**
   * Cached. LanriLorSDKIntentService receives a Lazy over it.
   */
  private Provider<MdmConfig> mdmConfigProvider;

  /**
   * Kept because ComposeActivity injection asks it for an attachment filter each time.
   */
  private AttachmentFilterModule attachmentFilterModule;

  /**
   * Cached. It is reachable only through getDeviceIdStorage, because inject(DeviceIdStorage) sets
   * nothing.
   */
  private Provider<DeviceIdStorage> deviceIdStorageProvider;

  /**
   * Cached. As with device id storage, its inject overload is empty and the getter is the only way
   * in.
   */
  private Provider<StandaloneStorage> standaloneStorageProvider;

  /**
   * Kept because getOnConfigurationChangeListener asks it for a listener on every call.
   */
  private OnConfigurationChangeListenerModule onConfigurationChangeListenerModule;

  /**
   * Cached preferences built from the builder's PreferencesModule and the Context.
   */
  private Provider<Preferences> preferencesProvider;

  /**
   * Not cached. It is captured by the CBA fetcher factory. injectCertificateDownloader does not
   * use it and asks the module itself.
   */
  private Provider<CertificateFetcherHelper> certificateFetcherHelperProvider;

  /**
   * Cached. Its first creation also forces the SDKContextManager and reads this helper provider.
   */
  private Provider<CBACertificateFetcher> cBACertificateFetcherProvider;

  /**
   * Kept because getCertificateDownloader builds a new downloader from it on every call.
   */
  private CertificateDownloaderModule certificateDownloaderModule;

  /**
   * Cached. It comes from a factory that takes neither a module nor any dependency.
   */
  private Provider<DKAppLauncher> appLauncherProvider;

  /**
   * Cached storages and helpers. Each is created on its first getter call and reused after that.
   */
  private Provider<IRMPreferenceStorage> iRMPreferenceStorageProvider;

  private Provider<PermissionUtils> permissionUtilsProvider;

  private Provider<SMIMEPreferenceStorage> sMIMEPreferenceStorageProvider;

  private Provider<CrashLogger> crashLoggerProvider;

  private Provider<MIMEBodyStorage> mIMEBodyStorageProvider;

  /**
   * Cached. It captures insecurePreferencesProvider, so the first analytics get can also create
   * the preferences.
   */
  private Provider<AnalyticsV2> analyticsV2Provider;

  /**
   * Read only by getCertificatePinner, together with solleNoUpdaterModule.
   */
  private CertificatePinnerModule certificatePinnerModule;

  private SolleNoUpdaterModule solleNoUpdaterModule;

  /**
   * Cached. It is built from the builder's ThreadRunnerModule.
   */
  private Provider<ThreadRunner> threadRunnerProvider;

  private Provider<RingLogger> ringLoggerProvider;

  private Provider<ParserErrorLogger> parserErrorLoggerProvider;

  private Provider<Stats> statsProvider;

  /**
   * Kept because getFeedbackHelper asks it for a new helper with the current Context on each call.
   */
  private FeedbackHelperModule feedbackHelperModule;

  /**
   * Kept because getTzUrlDotOrgGenerator asks it for a generator on every call. Nothing here
   * caches the result.
   */
  private TzUrlDotOrgGeneratorModule tzUrlDotOrgGeneratorModule;

  /**
   * Cached. It is created on the first getEasOperationManager call.
   */
  private Provider<EasOperationManager> easOperationManagerProvider;

  /**
   * Private, so a graph exists only through Builder.build. build has already filled every module
   * slot that initialize reads.
   */
  private DaggerObjectGraph(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Equivalent to builder().build() with nothing set, so every module is the default instance that
   * build creates.
   */
  public static ObjectGraph create() {
    return new Builder().build();
  }

  private void initialize(final Builder builder) {

    // Assigned first because most later factories capture contextProvider. A factory given this
    // field before assignment would capture null, which would show up only at its first get.
    this.contextProvider =
        DoubleCheck.provider(ContextModule_ProvidesContextFactory.create());

    // Must come after contextProvider, which it captures.
    this.aggregateRestrictionsReaderProvider =
        AggregateRestrictionsReader_Factory.create(contextProvider);

    // Must follow the aggregate reader assignment, whose provider is captured here. It shares
    // builder.restrictionsModule with the cache below.
    this.restrictionsReaderProvider =
        RestrictionsModule_ProvideRestrictionsReaderFactory
            .create(builder.restrictionsModule, aggregateRestrictionsReaderProvider);

    // The cache factory captures the two providers assigned above, so this line cannot move before
    // them. DoubleCheck then keeps the first cache built.
    this.restrictionsCacheProvider =
        DoubleCheck.provider(
            RestrictionsModule_ProvideRestrictionsCacheFactory
                .create(builder.restrictionsModule, contextProvider, restrictionsReaderProvider));

    // No module and no inputs are taken, so only the DoubleCheck wrapping decides that one
    // InitializationState exists per graph.
    this.initializationStateProvider =
        DoubleCheck.provider(InitializationStateModule_ProvidesInitializationStateFactory.create());

    this.foregroundStateManagerProvider =
        DoubleCheck.provider(ForegroundStateManagerModule_ProvidesForegroundStateManagerFactory.create());

    this.appShortcutManagerProvider =
        DoubleCheck.provider(AppShortcutManagerModule_ProvidesAppShortcutManagerFactory.create(contextProvider));

    // Module fields are copied for the direct provision calls made later, which bypass providers
    // entirely.
    this.awApplicationModule = builder.awApplicationModule;

    this.awApplicationWrapperModule = builder.awApplicationWrapperModule;

    // Cached. It captures only the Context.
    this.lockedStateManagerProvider =
        DoubleCheck.provider(LockedStateManagerModule_ProvidesLockedStateManagerFactory.create(contextProvider));

    // Built from the builder's login flow module and the Context, and cached.
    this.sdkLoginFlowManagerProvider =
        DoubleCheck.provider(
            SDKLoginFlowManagerModule_ProvidesSDKLoginFlowHelperFactory
                .create(builder.sdkLoginFlowManagerModule, contextProvider));

    this.insecurePreferencesProvider =
        DoubleCheck.provider(
            InsecurePreferencesModule_ProvideInsecurePreferencesFactory
                .create(builder.insecurePreferencesModule, contextProvider));

    // Must precede securityPolicyProvider, which captures it.
    this.devicePolicyManagerProxyProvider =
        DoubleCheck.provider(
            DevicePolicyManagerProxyModule_ProvidesDevicePolicyManagerProxyFactory
                .create(builder.devicePolicyManagerProxyModule, contextProvider));

    // The security policy holds the one cached proxy from the line above.
    this.securityPolicyProvider =
        DoubleCheck.provider(
            SecurityPolicyModule_ProvidesSecurityPolicyFactory
                .create(builder.securityPolicyModule, contextProvider, devicePolicyManagerProxyProvider));

    this.taskSchedulerProvider =
        DoubleCheck.provider(TaskSchedulerModule_ProvidesTaskSchedulerFactory.create());

    this.uiModule = builder.uiModule;

    this.systemServiceModule = builder.systemServiceModule;

    // First link of an uncached chain. The wrapper factory below captures this provider, so the
    // order must stay.
    this.awApplicationProvider =
        AWApplicationModule_ProvidesAWApplicationFactory
            .create(builder.awApplicationModule, contextProvider);

    // Captures awApplicationProvider and the builder's wrapper module. Neither is wrapped in
    // DoubleCheck.
    this.awApplicationWrapperProvider =
        AWApplicationWrapperModule_ProvidesAWApplicationWrapperFactory
            .create(builder.awApplicationWrapperModule, awApplicationProvider);

    // Depends on the chain just built. Because this result is cached, the chain runs once, when
    // the first SDKContextManager is created.
    this.sdkContextManagerProvider =
        DoubleCheck.provider(
            SDKContextManagerModule_ProvidesSDKContextManagerFactory
                .create(contextProvider, awApplicationWrapperProvider));

    // Takes only the ThemeManagerModule and no other provider.
    this.themeManagerProvider =
        DoubleCheck.provider(ThemeManagerModule_ProvidesThemeManagerFactory.create(builder.themeManagerModule));

    this.certificateFetcherHelperModule = builder.certificateFetcherHelperModule;

    // Cached CertificateManager built from the Context.
    this.certificateManagerProvider =
        DoubleCheck.provider(CertificateManagerModule_ProvidesCertificateManagerFactory.create(contextProvider));

    // The value wrapped by DoubleCheck comes from a static call on the locked passcode factory,
    // which is given the insecure passcode factory's create result. No builder module is involved.
    this.lockedPasscodeManagerProvider =
        DoubleCheck.provider(
            LockedPasscodeManagerModule_ProvideLockedPasscodeManagerFactory
                .provideLockedPasscodeManager(
                    LockedPasscodeManagerModule_ProvidesInsecurePasscodeManagerFactory.create()));

    // Assigned before passcodeManagerProvider because that factory captures this field.
    this.passcodeManagerStorageProvider =
        PasscodeManagerModule_ProvidePasscodeManagerStorageFactory.create(contextProvider);

    // Cached manager built from the uncached storage provider above.
    this.passcodeManagerProvider =
        DoubleCheck.provider(
            PasscodeManagerModule_ProvidePasscodeManagerFactory
                .create(passcodeManagerStorageProvider));

    this.messageToMailboxCacheProvider =
        DoubleCheck.provider(
            MessageToMailboxCacheModule_ProvideMessageToMailboxCacheFactory.create());

    // The event bus factory is used directly and takes no module or inputs. DoubleCheck makes it
    // one bus per graph.
    this.eventBusProvider = DoubleCheck.provider(AWEventBus_GetInstanceFactory.create());

    // Needs insecurePreferencesProvider, which is assigned earlier. Both are cached, so the queue
    // keeps the same preferences object that getInsecurePreferences returns.
    this.lockedActionsQueueProvider =
        DoubleCheck.provider(
            LockedActionsQueueModule_ProvidesLockedActionsQueueFactory
                .create(builder.lockedActionsQueueModule, insecurePreferencesProvider));

    this.mdmConfigProvider =
        DoubleCheck.provider(MdmConfigModule_ProvidesMdmConfigFactory.create(contextProvider));

    this.attachmentFilterModule = builder.attachmentFilterModule;

    // Cached and built from the builder's device id module.
    this.deviceIdStorageProvider =
        DoubleCheck.provider(
            DeviceIdStorageModule_ProvidesDeviceIdStorageFactory
                .create(builder.deviceIdStorageModule, contextProvider));

    this.standaloneStorageProvider =
        DoubleCheck.provider(
            StandaloneStorageModule_ProvidesStandaloneStorageFactory
                .create(builder.standaloneStorageModule, contextProvider));

    this.onConfigurationChangeListenerModule = builder.onConfigurationChangeListenerModule;

    // Cached and built from the builder's PreferencesModule and the Context.
    this.preferencesProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvidePreferencesFactory
                .create(builder.preferencesModule, contextProvider));

    // Uncached provider built from the same module instance that is stored in
    // certificateFetcherHelperModule above.
    this.certificateFetcherHelperProvider =
        CertificateFetcherHelperModule_ProvidesSDKContextHelperFactory
            .create(builder.certificateFetcherHelperModule);

    // Four inputs, each of which must already be assigned: the builder module, Context, the helper
    // provider and sdkContextManagerProvider.
    this.cBACertificateFetcherProvider =
        DoubleCheck.provider(
            CBACertificateFetcherModule_ProvidesCBACertificateFetcherFactory
                .create(
                    builder.cBACertificateFetcherModule,
                    contextProvider,
                    certificateFetcherHelperProvider,
                    sdkContextManagerProvider));

    this.certificateDownloaderModule = builder.certificateDownloaderModule;

    this.appLauncherProvider =
        DoubleCheck.provider(DKAppLauncherModule_ProvidesDKAppLauncherFactory.create());

    this.iRMPreferenceStorageProvider =
        DoubleCheck.provider(IRMStorageModule_ProvideIRMStorageFactory.create(contextProvider));

    // Cached and built from the builder's PermissionUtilsModule.
    this.permissionUtilsProvider =
        DoubleCheck.provider(
            PermissionUtilsModule_ProvidesPermissionUtilsFactory
                .create(builder.permissionUtilsModule));

    this.sMIMEPreferenceStorageProvider =
        DoubleCheck.provider(
            SMIMEStorageModule_GetSMIMEPreferenceStorageFactory.create(contextProvider));

    this.crashLoggerProvider =
        DoubleCheck.provider(CrashLoggerModule_ProvidesCrashLoggerFactory.create());

    this.mIMEBodyStorageProvider =
        DoubleCheck.provider(MIMEBodyStorageModule_ProvidesMIMEBodyStorageFactory.create(contextProvider));

    // Captures two earlier providers. The first analytics get can therefore create both the
    // Context and the InsecurePreferences.
    this.analyticsV2Provider =
        DoubleCheck.provider(
            AnalyticsV2Module_ProvidesAnalyticsV2Factory
                .create(contextProvider, insecurePreferencesProvider));

    this.certificatePinnerModule = builder.certificatePinnerModule;

    this.solleNoUpdaterModule = builder.solleNoUpdaterModule;

    // Cached runner built from the builder's ThreadRunnerModule.
    this.threadRunnerProvider =
        DoubleCheck.provider(ThreadRunnerModule_ProvidesThreadRunnerFactory.create(builder.threadRunnerModule));

    this.ringLoggerProvider =
        DoubleCheck.provider(RingLoggerModule_ProvidesRingLoggerFactory.create(contextProvider));

    // Cached parser error logger that needs only the Context.
    this.parserErrorLoggerProvider =
        DoubleCheck.provider(
            ParserResponseErrorLoggerModule_ProvidesParserResponseErrorLoggerFactory
                .create(contextProvider));

    // Cached Stats built from the builder's StatsModule and the Context.
    this.statsProvider =
        DoubleCheck.provider(StatsModule_ProvidesStatsFactory.create(builder.statsModule, contextProvider));

    this.feedbackHelperModule = builder.feedbackHelperModule;

    this.tzUrlDotOrgGeneratorModule = builder.tzUrlDotOrgGeneratorModule;

    // Last assignment. It depends only on contextProvider.
    this.easOperationManagerProvider =
        DoubleCheck.provider(
            EasOperationManagerModule_ProvidesEasOperationManagerFactory.create(contextProvider));
  }

  /**
   * Sets only the inactivity monitor, and a fresh one on each call.
   */
  @Override
  public void inject(SecureApplication secureApplication) {
    injectSecureApplication(secureApplication);
  }

  /**
   * Sets the SecureApplication member and then BoxerApplication's own members.
   */
  @Override
  public void inject(BoxerApplication boxerApplication) {
    injectBoxerApplication(boxerApplication);
  }

  @Override
  public void inject(AccountSecurity accountSecurity) {
    injectAccountSecurity(accountSecurity);
  }

  @Override
  public void inject(AccountSettingsFragment accountSettingsFragment) {
    injectAccountSettingsFragment(accountSettingsFragment);
  }

  @Override
  public void inject(AccountSetupOptionsFragment accountSetupOptionsFragment) {
    injectAccountSetupOptionsFragment(accountSetupOptionsFragment);
  }

  /**
   * Nothing is set. The call leaves the fragment unchanged.
   */
  @Override
  public void inject(AccountSetupEnterPasscodeFragment accountSetupEnterPasscodeFragment) {
  }

  /**
   * Also a no-op. The fragment is returned to no one and left untouched.
   */
  @Override
  public void inject(AccountSetupConfirmPasscodeFragment accountSetupConfirmPasscodeFragment) {
  }

  @Override
  public void inject(PolicyService policyService) {
    injectPolicyService(policyService);
  }

  @Override
  public void inject(MailActivityEmail mailActivityEmail) {
    injectMailActivityEmail(mailActivityEmail);
  }

  /**
   * No members are set for this service.
   */
  @Override
  public void inject(LanriLorAccountSetupService lanriLorAccountSetupService) {
  }

  /**
   * Empty, so calling it injects nothing.
   */
  @Override
  public void inject(ManagedActivity managedActivity) {
  }

  @Override
  public void inject(PersonalAccountViolationActivity personalAccountViolationActivity) {
  }

  /**
   * Empty, so a DeviceIdStorage obtained elsewhere gets no members from this graph.
   */
  @Override
  public void inject(DeviceIdStorage deviceIdStorage) {
  }

  @Override
  public void inject(WelcomeActivity welcomeActivity) {
    injectWelcomeActivity(welcomeActivity);
  }

  @Override
  public void inject(DebugFragment debugFragment) {
    injectDebugFragment(debugFragment);
  }

  @Override
  public void inject(FolderListFragment folderListFragment) {
    injectFolderListFragment(folderListFragment);
  }

  /**
   * No-op for the passcode settings fragment.
   */
  @Override
  public void inject(PasscodeSettingsFragment passcodeSettingsFragment) {
  }

  @Override
  public void inject(StandaloneStorage standaloneStorage) {
  }

  /**
   * Empty, and separate from the cached fetcher that getCBACertificateFetcher returns.
   */
  @Override
  public void inject(CBACertificateFetcher cBACertificateFetcher) {
  }

  @Override
  public void inject(CertificateDownloader certificateDownloader) {
    injectCertificateDownloader(certificateDownloader);
  }

  @Override
  public void inject(CertificateInstaller certificateInstaller) {
    injectCertificateInstaller(certificateInstaller);
  }

  @Override
  public void inject(LockedPasscodeManager lockedPasscodeManager) {
    injectLockedPasscodeManager(lockedPasscodeManager);
  }

  @Override
  public void inject(PasscodeManager passcodeManager) {
    injectPasscodeManager(passcodeManager);
  }

  @Override
  public void inject(PasscodeActivity passcodeActivity) {
  }

  @Override
  public void inject(UnlockedPasscodeActivity unlockedPasscodeActivity) {
  }

  @Override
  public void inject(LockedPasscodeActivity lockedPasscodeActivity) {
    injectLockedPasscodeActivity(lockedPasscodeActivity);
  }

  @Override
  public void inject(PasscodeUpdateHandler passcodeUpdateHandler) {
    injectPasscodeUpdateHandler(passcodeUpdateHandler);
  }

  /**
   * No members are set for this service.
   */
  @Override
  public void inject(AppWipeService appWipeService) {
  }

  @Override
  public void inject(InsecurePreferences.AppUpgradeInitializer appUpgradeInitializer) {
    injectAppUpgradeInitializer(appUpgradeInitializer);
  }

  @Override
  public void inject(IRMPreferenceStorage iRMPreferenceStorage) {
  }

  @Override
  public void inject(EmailProvider emailProvider) {
    injectEmailProvider(emailProvider);
  }

  /**
   * Empty, so SDKContextManager members come only from how its factory builds it.
   */
  @Override
  public void inject(SDKContextManager sDKContextManager) {
  }

  @Override
  public void inject(AppToSDKPasscodeMigrationDelegate appToSDKPasscodeMigrationDelegate) {
  }

  @Override
  public void inject(PasscodeRotationHandler passcodeRotationHandler) {
    injectPasscodeRotationHandler(passcodeRotationHandler);
  }

  /**
   * No-op for the certificate manager.
   */
  @Override
  public void inject(CertificateManager certificateManager) {
  }

  @Override
  public void inject(AppToSDKPasscodeMigrationActivity appToSDKPasscodeMigrationActivity) {
    injectAppToSDKPasscodeMigrationActivity(appToSDKPasscodeMigrationActivity);
  }

  @Override
  public void inject(OAuth2AuthenticationActivity OAuth2AuthenticationActivity) {
    injectOAuth2AuthenticationActivity(OAuth2AuthenticationActivity);
  }

  @Override
  public void inject(OAuthAuthenticationActivity OAuthAuthenticationActivity) {
    injectOAuthAuthenticationActivity(OAuthAuthenticationActivity);
  }

  @Override
  public void inject(AccountSetupStartFragment accountSetupStartFragment) {
    injectAccountSetupStartFragment(accountSetupStartFragment);
  }

  @Override
  public void inject(ManagedOauthAccountSetupStartFragment startFragment) {
    injectManagedOauthAccountSetupStartFragment(startFragment);
  }

  @Override
  public void inject(BoxerSDKSplashActivity boxerSDKSplashActivity) {
    injectBoxerSDKSplashActivity(boxerSDKSplashActivity);
  }

  @Override
  public void inject(LanriLorSDKIntentService lanriLorSDKIntentService) {
    injectLanriLorSDKIntentService(lanriLorSDKIntentService);
  }

  @Override
  public void inject(FetchPassKeyService fetchPassKeyService) {
    injectFetchPassKeyService(fetchPassKeyService);
  }

  @Override
  public void inject(InitializationStateHandler initializationStateHandler) {
    injectInitializationStateHandler(initializationStateHandler);
  }

  @Override
  public void inject(LockedStateHandler lockedStateHandler) {
    injectLockedStateHandler(lockedStateHandler);
  }

  @Override
  public void inject(SDKConfigurationUpdateHandler sDKConfigurationUpdateHandler) {
    injectSDKConfigurationUpdateHandler(sDKConfigurationUpdateHandler);
  }

  @Override
  public void inject(LanriLorFrameworkProfileReader lanriLorFrameworkProfileReader) {
    injectLanriLorFrameworkProfileReader(lanriLorFrameworkProfileReader);
  }

  @Override
  public void inject(ComposeActivity composeActivity) {
    injectComposeActivity(composeActivity);
  }

  @Override
  public void inject(AWRecipientEditTextView aWRecipientEditTextView) {
    injectAWRecipientEditTextView(aWRecipientEditTextView);
  }

  @Override
  public void inject(MessageHeaderView messageHeaderView) {
    injectMessageHeaderView(messageHeaderView);
  }

  @Override
  public void inject(SecureConversationViewFragment secureConversationViewFragment) {
    injectSecureConversationViewFragment(secureConversationViewFragment);
  }

  /**
   * Both quick contact overloads are empty.
   */
  @Override
  public void inject(QuickContactActivity quickContactActivity) {
  }

  @Override
  public void inject(SimpleQuickContactActivity simpleQuickContactActivity) {
  }

  @Override
  public void inject(EmlMessageViewFragment emlMessageViewFragment) {
    injectEmlMessageViewFragment(emlMessageViewFragment);
  }

  @Override
  public void inject(ConversationViewFragment conversationViewFragment) {
    injectConversationViewFragment(conversationViewFragment);
  }

  @Override
  public DeviceIdStorage getDeviceIdStorage() {
    // Cached, so repeated calls return one DeviceIdStorage per graph.
    return deviceIdStorageProvider.get();
  }

  @Override
  public PasscodeManager getPasscodeManager() {
    // Cached. The first call reads the uncached storage provider once to build the manager.
    return passcodeManagerProvider.get();
  }

  @Override
  public SecurityPolicy getSecurityPolicy() {
    // The first call also creates and caches the DevicePolicyManagerProxy the policy is built
    // with.
    return securityPolicyProvider.get();
  }

  @Override
  public MdmConfig getMdmConfig() {
    return mdmConfigProvider.get();
  }

  @Override
  public ThemeManager getThemeManager() {
    return themeManagerProvider.get();
  }

  @Override
  public Context getContext() {
    // Returns the cached Context that every other path in this graph also reads.
    return contextProvider.get();
  }

  @Override
  public StandaloneStorage getStandaloneStorage() {
    return standaloneStorageProvider.get();
  }

  @Override
  public IOnConfigurationChangeListener getOnConfigurationChangeListener() {
    // Asks the module for a listener on every call. checkNotNull throws NullPointerException with
    // this message if the module returns null.
    return Preconditions.checkNotNull(
        OnConfigurationChangeListenerModule_ProvidesOnConfigurationChangeListenerFactory
            .proxyProvideOnConfigurationChangeListener(onConfigurationChangeListenerModule),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LockedStateManager getLockedStateManager() {
    return lockedStateManagerProvider.get();
  }

  @Override
  public SDKContextManager getSDKContextManager() {
    // Cached. The first call runs the AWApplication and wrapper chain once.
    return sdkContextManagerProvider.get();
  }

  @Override
  public Preferences getPreferences() {
    return preferencesProvider.get();
  }

  @Override
  public InsecurePreferences getInsecurePreferences() {
    return insecurePreferencesProvider.get();
  }

  @Override
  public LockedActionsQueue getLockedActionsQueue() {
    // Cached. The first call may also create the InsecurePreferences it captures.
    return lockedActionsQueueProvider.get();
  }

  @Override
  public CBACertificateFetcher getCBACertificateFetcher() {
    // Cached. The first call may also create the SDKContextManager and ask the helper provider for
    // a helper.
    return cBACertificateFetcherProvider.get();
  }

  @Override
  public CertificateDownloader getCertificateDownloader() {
    // Builds a new downloader on each call from the stored module and the cached Context. A null
    // result throws instead of being returned.
    return Preconditions.checkNotNull(
        CertificateDownloaderModule_ProvidesCertificateDownloaderFactory
            .proxyProvideCertificateDownloader(certificateDownloaderModule, contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public InitializationState getInitializationState() {
    return initializationStateProvider.get();
  }

  @Override
  public LanriLorProfileReaderFactory getLanriLorProfileReaderFactory() {
    // The static provision takes no module, and the result is not cached. Each call gets whatever
    // the factory returns, and null throws.
    return Preconditions.checkNotNull(
        LanriLorProfileReaderFactoryModule_ProvidesLanriLorProfileReaderFactoryFactory
            .proxyProvideLanriLorProfileReaderFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DKAppLauncher getDKAppLauncher() {
    return appLauncherProvider.get();
  }

  @Override
  public IRMPreferenceStorage getIRMPreferenceStorage() {
    return iRMPreferenceStorageProvider.get();
  }

  @Override
  public MessageToMailboxCache getMessageToMailboxCache() {
    return messageToMailboxCacheProvider.get();
  }

  @Override
  public PermissionUtils getPermissionUtils() {
    return permissionUtilsProvider.get();
  }

  @Override
  public ForegroundStateManager getForegroundStateManager() {
    return foregroundStateManagerProvider.get();
  }

  @Override
  public SMIMEPreferenceStorage getSMIMEPreferenceStorage() {
    return sMIMEPreferenceStorageProvider.get();
  }

  @Override
  public CertificateManager getCertificateManager() {
    return certificateManagerProvider.get();
  }

  @Override
  public AWEventBus getAWEventBus() {
    return eventBusProvider.get();
  }

  @Override
  public CrashLogger getCrashLogger() {
    return crashLoggerProvider.get();
  }

  @Override
  public AppShortcutManager getAppShortcutManager() {
    return appShortcutManagerProvider.get();
  }

  @Override
  public MIMEBodyStorage getMIMEBodyStorage() {
    return mIMEBodyStorageProvider.get();
  }

  @Override
  public AnalyticsV2 getAnalyticsV2() {
    return analyticsV2Provider.get();
  }

  @Override
  public CertificatePinner getCertificatePinner() {
    // The pinner is put together from scratch on every call. The inner check fires first if
    // solleNoUpdaterModule returns a null helper, before the pinner's module is ever called.
    // The SDKContextManager passed in is the cached one. Getting it may first create it, along
    // with the AWApplication and wrapper it needs.
    return Preconditions.checkNotNull(
        CertificatePinnerModule_ProvidesCertificatePinnerFactory.proxyProvideCertificatePinner(
            certificatePinnerModule,
            contextProvider.get(),
            sdkContextManagerProvider.get(),
            Preconditions.checkNotNull(
                SolleNoUpdaterModule_ProvidesSDKContextHelperFactory.proxyProvideSDKContextHelper(
                    solleNoUpdaterModule), "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AWApplicationWrapper getAWApplicationWrapper() {
    // Builds the AWApplication and the wrapper directly from the two stored modules on each call,
    // bypassing the providers. If providesAWApplication returns null, the inner check throws
    // before the wrapper module runs.
    return Preconditions.checkNotNull(
        awApplicationWrapperModule.providesAWApplicationWrapper(
            Preconditions.checkNotNull(
                awApplicationModule.providesAWApplication(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SDKLoginFlowManager getSDKLoginFlowManager() {
    return sdkLoginFlowManagerProvider.get();
  }

  @Override
  public TaskScheduler getTaskScheduler() {
    return taskSchedulerProvider.get();
  }

  @Override
  public ThreadRunner getThreadRunner() {
    return threadRunnerProvider.get();
  }

  @Override
  public RingLogger getRingLogger() {
    return ringLoggerProvider.get();
  }

  @Override
  public ParserErrorLogger getParserErrorLogger() {
    return parserErrorLoggerProvider.get();
  }

  @Override
  public Stats getStats() {
    return statsProvider.get();
  }

  @Override
  public BuildConfigUtil getBuildConfigUtil() {
    // A new static provision call each time, null-checked, with no caching here.
    return Preconditions.checkNotNull(
        BuildConfigUtilModule_ProvidesBuildConfigUtilFactory.proxyProvideBuildConfigUtil(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FeedbackHelper getFeedbackHelper() {
    // Asks the stored module for a helper with the current Context on each call.
    return Preconditions.checkNotNull(
        feedbackHelperModule.providesFeedbackHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TzUrlDotOrgGenerator getTzUrlDotOrgGenerator() {
    // Asks the stored module for a generator on each call. A null result raises
    // NullPointerException.
    return Preconditions.checkNotNull(
        tzUrlDotOrgGeneratorModule.providesTzUrlDotOrgGenerator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EasOperationManager getEasOperationManager() {
    return easOperationManagerProvider.get();
  }

  @Override
  public SDKPasscodePolicy getSDKPasscodePolicy() {
    // Static provision with no module, called afresh each time and null-checked.
    return Preconditions.checkNotNull(
        SDKPasscodePolicyModule_ProvidesSDKPasscodePolicyFactory.proxyProvideSDKPasscodePolicy(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The private helpers return their instance, but callers ignore it, and the annotation marks
   * that as intended.
   */
  @CanIgnoreReturnValue
  private SecureApplication injectSecureApplication(SecureApplication instance) {
    // Builds a new PreferencesInactivityMonitorStorage from the Context, passes it through the
    // storage factory's create and then to the monitor provision. Nothing is cached, so each
    // injection gets its own monitor. The storage is null-checked before the monitor.
    SecureApplication_MembersInjector.injectInactivityMonitor(
        instance,
        Preconditions.checkNotNull(
            InactivityMonitorModule_ProvideInactivityMonitorFactory.proxyProvideInactivityMonitor(
                    Preconditions.checkNotNull(
                            InactivityMonitorModule_ProvideInactivityMonitorStorageFactory.create(
                                    PreferencesInactivityMonitorStorage_Factory.newPreferencesInactivityMonitorStorage(
                                        contextProvider.get())),
                          "Cannot return null from a non-@Nullable @Provides method")),
                  "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private BoxerApplication injectBoxerApplication(BoxerApplication instance) {
    // Same monitor path as injectSecureApplication. Passing a BoxerApplication to the
    // SecureApplication injector compiles only because it is a SecureApplication subtype.
    SecureApplication_MembersInjector.injectInactivityMonitor(
        instance,
        Preconditions.checkNotNull(
            InactivityMonitorModule_ProvideInactivityMonitorFactory.proxyProvideInactivityMonitor(
                    Preconditions.checkNotNull(
                            InactivityMonitorModule_ProvideInactivityMonitorStorageFactory.create(
                                    PreferencesInactivityMonitorStorage_Factory.newPreferencesInactivityMonitorStorage(
                                        contextProvider.get())),
                          "Cannot return null from a non-@Nullable @Provides method")),
                  "Cannot return null from a non-@Nullable @Provides method"));
    // Eager members. Each get creates its cached object now if it does not exist yet, so
    // application injection can be the first creation.
    BoxerApplication_MembersInjector.injectRestrictionsCache(instance, restrictionsCacheProvider.get());
    BoxerApplication_MembersInjector.injectInitializationState(instance, initializationStateProvider.get());
    BoxerApplication_MembersInjector.injectForegroundStateManager(instance, foregroundStateManagerProvider.get());
    BoxerApplication_MembersInjector.injectAppShortcutManager(instance, appShortcutManagerProvider.get());
    // A new wrapper built from the two modules, not the one that the cached SDKContextManager was
    // built with through the provider chain.
    BoxerApplication_MembersInjector.injectAWApplicationWrapper(
        instance,
        Preconditions.checkNotNull(
            awApplicationWrapperModule.providesAWApplicationWrapper(
                Preconditions.checkNotNull(
                    awApplicationModule.providesAWApplication(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method")),
              "Cannot return null from a non-@Nullable @Provides method"));
    // These three arrive as Lazy, so none is created during application injection. The first get
    // on each Lazy creates the cached object or returns the existing one.
    BoxerApplication_MembersInjector.injectLockedStateManager(instance, DoubleCheck.lazy(lockedStateManagerProvider));
    BoxerApplication_MembersInjector.injectSDKLoginFlowManager(instance, DoubleCheck.lazy(sdkLoginFlowManagerProvider));
    BoxerApplication_MembersInjector.injectInsecurePreferences(instance, DoubleCheck.lazy(insecurePreferencesProvider));
    return instance;
  }

  @CanIgnoreReturnValue
  private AccountSecurity injectAccountSecurity(AccountSecurity instance) {
    // The one cached SecurityPolicy, which may be created here if nothing asked for it earlier.
    AccountSecurity_MembersInjector.injectSecurityPolicy(instance, securityPolicyProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AccountSettingsFragment injectAccountSettingsFragment(AccountSettingsFragment instance) {
    AccountSettingsFragment_MembersInjector.injectTaskScheduler(instance, taskSchedulerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AccountSetupOptionsFragment injectAccountSetupOptionsFragment(
      AccountSetupOptionsFragment instance) {
    AccountSetupOptionsFragment_MembersInjector.injectSecurityPolicy(instance, securityPolicyProvider.get());
    AccountSetupOptionsFragment_MembersInjector.injectTaskScheduler(instance, taskSchedulerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PolicyService injectPolicyService(PolicyService instance) {
    PolicyService_MembersInjector.injectSecurityPolicy(instance, securityPolicyProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MailActivityEmail injectMailActivityEmail(MailActivityEmail instance) {
    // Both UI members are asked of uiModule on each injection and null-checked. Two activities
    // therefore get separate view modes unless the module reuses them.
    MailActivity_MembersInjector.injectViewMode(
        instance,
        Preconditions.checkNotNull(
            UiModule_ProvideViewModeFactory.proxyProvideViewMode(uiModule),
            "Cannot return null from a non-@Nullable @Provides method"));
    MailActivity_MembersInjector.injectConversationListHelper(
        instance,
        Preconditions.checkNotNull(
            UiModule_ProvideConversationListHelperFactory.proxyProvideConversationListHelper(uiModule),
            "Cannot return null from a non-@Nullable @Provides method"));
    // The accessibility manager is requested with the cached Context on each injection, and a null
    // result throws.
    MailActivity_MembersInjector.injectAccessibilityManager(
        instance,
        Preconditions.checkNotNull(
            SystemServiceModule_ProvideAccessibilityManagerFactory.proxyProvideAccessibilityManager(
                systemServiceModule, contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
    // All four members are set eagerly, so injecting this activity can create the cached state,
    // manager, SDK context manager and preferences.
    WelcomeActivity_MembersInjector.injectInitializationState(instance, initializationStateProvider.get());
    WelcomeActivity_MembersInjector.injectLockedStateManager(instance, lockedStateManagerProvider.get());
    WelcomeActivity_MembersInjector.injectSDKContextManager(instance, sdkContextManagerProvider.get());
    WelcomeActivity_MembersInjector.injectInsecurePreferences(instance, insecurePreferencesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private DebugFragment injectDebugFragment(DebugFragment instance) {
    DebugFragment_MembersInjector.injectTaskScheduler(instance, taskSchedulerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private FolderListFragment injectFolderListFragment(FolderListFragment instance) {
    // Shares the one cached ThemeManager with getThemeManager.
    FolderListFragment_MembersInjector.injectThemeManager(instance, themeManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CertificateDownloader injectCertificateDownloader(CertificateDownloader instance) {
    // The helper is asked of the module directly on each injection, not through
    // certificateFetcherHelperProvider.
    CertificateDownloader_MembersInjector.injectCertificateFetcherHelper(
        instance,
        Preconditions.checkNotNull(
            CertificateFetcherHelperModule_ProvidesSDKContextHelperFactory.proxyProvideSDKContextHelper(
                certificateFetcherHelperModule),
            "Cannot return null from a non-@Nullable @Provides method"));
    // The SDK context manager and certificate manager are cached, so every injected downloader
    // shares them.
    CertificateDownloader_MembersInjector.injectSDKContextManager(instance, sdkContextManagerProvider.get());
    CertificateDownloader_MembersInjector.injectCertificateManager(instance, certificateManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CertificateInstaller injectCertificateInstaller(CertificateInstaller instance) {
    // The installer and any injected downloader share the same CertificateManager.
    CertificateInstaller_MembersInjector.injectCertificateManager(instance, certificateManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LockedPasscodeManager injectLockedPasscodeManager(LockedPasscodeManager instance) {
    // The PasscodeManager members are set first. Passing the instance to that injector requires
    // LockedPasscodeManager to be a PasscodeManager subtype. Its own Context is set afterwards.
    PasscodeManager_MembersInjector.injectSDKContextManager(instance, sdkContextManagerProvider.get());
    PasscodeManager_MembersInjector.injectInsecurePreferences(instance, insecurePreferencesProvider.get());
    PasscodeManager_MembersInjector.injectTaskScheduler(instance, taskSchedulerProvider.get());
    LockedPasscodeManager_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PasscodeManager injectPasscodeManager(PasscodeManager instance) {
    // The same three members the locked variant receives, without the Context.
    PasscodeManager_MembersInjector.injectSDKContextManager(instance, sdkContextManagerProvider.get());
    PasscodeManager_MembersInjector.injectInsecurePreferences(instance, insecurePreferencesProvider.get());
    PasscodeManager_MembersInjector.injectTaskScheduler(instance, taskSchedulerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LockedPasscodeActivity injectLockedPasscodeActivity(LockedPasscodeActivity instance) {
    // Three cached objects, each created here if this is their first use.
    LockedPasscodeActivity_MembersInjector.injectLockedPasscodeManager(instance, lockedPasscodeManagerProvider.get());
    LockedPasscodeActivity_MembersInjector.injectLockedStateManager(instance, lockedStateManagerProvider.get());
    LockedPasscodeActivity_MembersInjector.injectTaskScheduler(instance, taskSchedulerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PasscodeUpdateHandler injectPasscodeUpdateHandler(PasscodeUpdateHandler instance) {
    // Eager. The cached PasscodeManager is created at injection if needed.
    PasscodeUpdateHandler_MembersInjector.injectPasscodeManager(instance, passcodeManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InsecurePreferences.AppUpgradeInitializer injectAppUpgradeInitializer(
      InsecurePreferences.AppUpgradeInitializer instance) {
    // Same cached manager as PasscodeUpdateHandler.
    InsecurePreferences_AppUpgradeInitializer_MembersInjector.injectPasscodeManager(instance, passcodeManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EmailProvider injectEmailProvider(EmailProvider instance) {
    // Both members are cached objects shared with the getters.
    EmailProvider_MembersInjector.injectLockedStateManager(instance, lockedStateManagerProvider.get());
    EmailProvider_MembersInjector.injectMessageToMailboxCache(instance, messageToMailboxCacheProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PasscodeRotationHandler injectPasscodeRotationHandler(PasscodeRotationHandler instance) {
    // A fresh wrapper built directly from the modules on each handler injection.
    PasscodeRotationHandler_MembersInjector.injectAWApplicationWrapper(
        instance,
        Preconditions.checkNotNull(
            awApplicationWrapperModule.providesAWApplicationWrapper(
                Preconditions.checkNotNull(
                    awApplicationModule.providesAWApplication(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method")),
              "Cannot return null from a non-@Nullable @Provides method"));
    PasscodeRotationHandler_MembersInjector.injectSDKContextManager(instance, sdkContextManagerProvider.get());
    PasscodeRotationHandler_MembersInjector.injectContext(instance, contextProvider.get());
    // The passcode manager arrives as a Lazy, so it is created only at the handler's first get.
    // Its other members are eager.
    PasscodeRotationHandler_MembersInjector.injectPasscodeManager(instance, DoubleCheck.lazy(passcodeManagerProvider));
    PasscodeRotationHandler_MembersInjector.injectTaskScheduler(instance, taskSchedulerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AppToSDKPasscodeMigrationActivity injectAppToSDKPasscodeMigrationActivity(
      AppToSDKPasscodeMigrationActivity instance) {
    // A fresh policy from the static provision, null-checked.
    AppToSDKPasscodeMigrationActivity_MembersInjector.injectSDKPasscodePolicy(
        instance,
        Preconditions.checkNotNull(
            SDKPasscodePolicyModule_ProvidesSDKPasscodePolicyFactory.proxyProvideSDKPasscodePolicy(),
            "Cannot return null from a non-@Nullable @Provides method"));
    // A separate inactivity monitor built by the same uncached path as the application's, so the
    // two do not share one.
    AppToSDKPasscodeMigrationActivity_MembersInjector.injectInactivityMonitor(
        instance,
        Preconditions.checkNotNull(
            InactivityMonitorModule_ProvideInactivityMonitorFactory.proxyProvideInactivityMonitor(
                    Preconditions.checkNotNull(
                            InactivityMonitorModule_ProvideInactivityMonitorStorageFactory.create(
                                    PreferencesInactivityMonitorStorage_Factory.newPreferencesInactivityMonitorStorage(
                                        contextProvider.get())),
                          "Cannot return null from a non-@Nullable @Provides method")),
                  "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private OAuth2AuthenticationActivity injectOAuth2AuthenticationActivity(
      OAuth2AuthenticationActivity instance) {
    // The shared event bus and scheduler, both cached.
    OAuth2AuthenticationActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    OAuth2AuthenticationActivity_MembersInjector.injectTaskScheduler(instance, taskSchedulerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private OAuthAuthenticationActivity injectOAuthAuthenticationActivity(
      OAuthAuthenticationActivity instance) {
    // Only the event bus is set. It is the same bus the other OAuth activity and the setup
    // fragments receive.
    OAuthAuthenticationActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AccountSetupStartFragment injectAccountSetupStartFragment(AccountSetupStartFragment instance) {
    // Shares the cached event bus with the OAuth activities.
    AccountSetupStartFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ManagedOauthAccountSetupStartFragment injectManagedOauthAccountSetupStartFragment(
      ManagedOauthAccountSetupStartFragment instance) {
    ManagedOauthAccountSetupStartFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private BoxerSDKSplashActivity injectBoxerSDKSplashActivity(BoxerSDKSplashActivity instance) {
    // All three members are Lazy, so splash injection creates none of them. Each is created at its
    // first get.
    BoxerSDKSplashActivity_MembersInjector.injectLockedStateManager(instance, DoubleCheck.lazy(lockedStateManagerProvider));
    BoxerSDKSplashActivity_MembersInjector.injectInsecurePreferences(instance, DoubleCheck.lazy(insecurePreferencesProvider));
    BoxerSDKSplashActivity_MembersInjector.injectSDKContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    return instance;
  }

  @CanIgnoreReturnValue
  private LanriLorSDKIntentService injectLanriLorSDKIntentService(
      LanriLorSDKIntentService instance) {
    // The locked state manager and queue are set eagerly. The MDM config and SDK context manager
    // are deferred behind Lazy.
    LanriLorSDKIntentService_MembersInjector.injectLockedStateManager(instance, lockedStateManagerProvider.get());
    LanriLorSDKIntentService_MembersInjector.injectLockedActionsQueue(instance, lockedActionsQueueProvider.get());
    LanriLorSDKIntentService_MembersInjector.injectMdmConfig(instance, DoubleCheck.lazy(mdmConfigProvider));
    LanriLorSDKIntentService_MembersInjector.injectSDKContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    return instance;
  }

  @CanIgnoreReturnValue
  private FetchPassKeyService injectFetchPassKeyService(FetchPassKeyService instance) {
    // The SDK context manager is deferred. The locked state manager and preferences are created
    // now if missing.
    FetchPassKeyService_MembersInjector.injectSDKContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    FetchPassKeyService_MembersInjector.injectLockedStateManager(instance, lockedStateManagerProvider.get());
    FetchPassKeyService_MembersInjector.injectInsecurePreferences(instance, insecurePreferencesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InitializationStateHandler injectInitializationStateHandler(
      InitializationStateHandler instance) {
    // Eager. It is the same InitializationState that BoxerApplication holds.
    InitializationStateHandler_MembersInjector.injectInitializationState(instance, initializationStateProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LockedStateHandler injectLockedStateHandler(LockedStateHandler instance) {
    // The SDK context manager is deferred behind a Lazy. The locked state manager is set eagerly.
    LockedStateHandler_MembersInjector.injectLockedStateManager(instance, lockedStateManagerProvider.get());
    LockedStateHandler_MembersInjector.injectSDKContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    return instance;
  }

  @CanIgnoreReturnValue
  private SDKConfigurationUpdateHandler injectSDKConfigurationUpdateHandler(
      SDKConfigurationUpdateHandler instance) {
    // Eager. It is the same cached state the initialization handler gets.
    SDKConfigurationUpdateHandler_MembersInjector.injectInitializationState(instance, initializationStateProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LanriLorFrameworkProfileReader injectLanriLorFrameworkProfileReader(
      LanriLorFrameworkProfileReader instance) {
    // The SDK context manager is deferred and the preferences are set eagerly.
    LanriLorFrameworkProfileReader_MembersInjector.injectSDKContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    LanriLorFrameworkProfileReader_MembersInjector.injectInsecurePreferences(instance, insecurePreferencesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ComposeActivity injectComposeActivity(ComposeActivity instance) {
    // A new filter is asked of the stored module for each activity, and a null result throws.
    ComposeActivity_MembersInjector.injectAttachmentFilter(
        instance,
        Preconditions.checkNotNull(
            attachmentFilterModule.providesAttachmentFilter(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private AWRecipientEditTextView injectAWRecipientEditTextView(AWRecipientEditTextView instance) {
    // Each view gets its own freshly built wrapper. The wrapper in the four injectors below is
    // built the same way.
    AWRecipientEditTextView_MembersInjector.injectAWApplicationWrapper(
        instance,
        Preconditions.checkNotNull(
            awApplicationWrapperModule.providesAWApplicationWrapper(
                Preconditions.checkNotNull(
                    awApplicationModule.providesAWApplication(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method")),
              "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private MessageHeaderView injectMessageHeaderView(MessageHeaderView instance) {
    MessageHeaderView_MembersInjector.injectAWApplicationWrapper(
        instance,
        Preconditions.checkNotNull(
            awApplicationWrapperModule.providesAWApplicationWrapper(
                Preconditions.checkNotNull(
                    awApplicationModule.providesAWApplication(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method")),
              "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private SecureConversationViewFragment injectSecureConversationViewFragment(
      SecureConversationViewFragment instance) {
    SecureConversationViewFragment_MembersInjector.injectAWApplicationWrapper(
        instance,
        Preconditions.checkNotNull(
            awApplicationWrapperModule.providesAWApplicationWrapper(
                Preconditions.checkNotNull(
                    awApplicationModule.providesAWApplication(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method")),
              "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private EmlMessageViewFragment injectEmlMessageViewFragment(EmlMessageViewFragment instance) {
    EmlMessageViewFragment_MembersInjector.injectAWApplicationWrapper(
        instance,
        Preconditions.checkNotNull(
            awApplicationWrapperModule.providesAWApplicationWrapper(
                Preconditions.checkNotNull(
                    awApplicationModule.providesAWApplication(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method")),
              "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private ConversationViewFragment injectConversationViewFragment(ConversationViewFragment instance) {
    ConversationViewFragment_MembersInjector.injectAWApplicationWrapper(
        instance,
        Preconditions.checkNotNull(
            awApplicationWrapperModule.providesAWApplicationWrapper(
                Preconditions.checkNotNull(
                    awApplicationModule.providesAWApplication(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method")),
              "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Collects optional module instances. Every field starts null and the setters accept only
   * non-null values, so build can tell which slots the caller left empty.
   */
  public static final class Builder {
    /**
     * Only modules the graph needs as instances have a slot here. The modules named in the check
     * methods do not.
     */
    private RestrictionsModule restrictionsModule;

    private AWApplicationModule awApplicationModule;

    private AWApplicationWrapperModule awApplicationWrapperModule;

    private SDKLoginFlowManagerModule sdkLoginFlowManagerModule;

    private InsecurePreferencesModule insecurePreferencesModule;

    private DevicePolicyManagerProxyModule devicePolicyManagerProxyModule;

    private SecurityPolicyModule securityPolicyModule;

    private UiModule uiModule;

    private SystemServiceModule systemServiceModule;

    private ThemeManagerModule themeManagerModule;

    private CertificateFetcherHelperModule certificateFetcherHelperModule;

    private LockedActionsQueueModule lockedActionsQueueModule;

    private AttachmentFilterModule attachmentFilterModule;

    private DeviceIdStorageModule deviceIdStorageModule;

    private StandaloneStorageModule standaloneStorageModule;

    private OnConfigurationChangeListenerModule onConfigurationChangeListenerModule;

    private PreferencesModule preferencesModule;

    private CBACertificateFetcherModule cBACertificateFetcherModule;

    private CertificateDownloaderModule certificateDownloaderModule;

    private PermissionUtilsModule permissionUtilsModule;

    private SolleNoUpdaterModule solleNoUpdaterModule;

    private CertificatePinnerModule certificatePinnerModule;

    private ThreadRunnerModule threadRunnerModule;

    private StatsModule statsModule;

    private FeedbackHelperModule feedbackHelperModule;

    private TzUrlDotOrgGeneratorModule tzUrlDotOrgGeneratorModule;

    /**
     * Private, so a Builder is reached only through DaggerObjectGraph.builder.
     */
    private Builder() {}

    /**
     * Gives each null slot a default module and keeps any the caller set. For example, after
     * setUiModule(custom), build keeps custom and creates defaults for the other slots. Calling
     * build twice gives two graphs that share the same module objects but have separate cached
     * objects.
     */
    public ObjectGraph build() {
      if (this.restrictionsModule == null) {
        this.restrictionsModule = new RestrictionsModule();
      }
      if (this.awApplicationModule == null) {
        this.awApplicationModule = new AWApplicationModule();
      }
      if (this.awApplicationWrapperModule == null) {
        this.awApplicationWrapperModule = new AWApplicationWrapperModule();
      }
      if (this.sdkLoginFlowManagerModule == null) {
        this.sdkLoginFlowManagerModule = new SDKLoginFlowManagerModule();
      }
      if (this.insecurePreferencesModule == null) {
        this.insecurePreferencesModule = new InsecurePreferencesModule();
      }
      if (this.devicePolicyManagerProxyModule == null) {
        this.devicePolicyManagerProxyModule = new DevicePolicyManagerProxyModule();
      }
      if (this.securityPolicyModule == null) {
        this.securityPolicyModule = new SecurityPolicyModule();
      }
      if (this.uiModule == null) {
        this.uiModule = new UiModule();
      }
      if (this.systemServiceModule == null) {
        this.systemServiceModule = new SystemServiceModule();
      }
      if (this.themeManagerModule == null) {
        this.themeManagerModule = new ThemeManagerModule();
      }
      if (this.certificateFetcherHelperModule == null) {
        this.certificateFetcherHelperModule = new CertificateFetcherHelperModule();
      }
      if (this.lockedActionsQueueModule == null) {
        this.lockedActionsQueueModule = new LockedActionsQueueModule();
      }
      if (this.attachmentFilterModule == null) {
        this.attachmentFilterModule = new AttachmentFilterModule();
      }
      if (this.deviceIdStorageModule == null) {
        this.deviceIdStorageModule = new DeviceIdStorageModule();
      }
      if (this.standaloneStorageModule == null) {
        this.standaloneStorageModule = new StandaloneStorageModule();
      }
      if (this.onConfigurationChangeListenerModule == null) {
        this.onConfigurationChangeListenerModule = new OnConfigurationChangeListenerModule();
      }
      if (this.preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      if (this.cBACertificateFetcherModule == null) {
        this.cBACertificateFetcherModule = new CBACertificateFetcherModule();
      }
      if (this.certificateDownloaderModule == null) {
        this.certificateDownloaderModule = new CertificateDownloaderModule();
      }
      if (this.permissionUtilsModule == null) {
        this.permissionUtilsModule = new PermissionUtilsModule();
      }
      if (this.solleNoUpdaterModule == null) {
        this.solleNoUpdaterModule = new SolleNoUpdaterModule();
      }
      if (this.certificatePinnerModule == null) {
        this.certificatePinnerModule = new CertificatePinnerModule();
      }
      if (this.threadRunnerModule == null) {
        this.threadRunnerModule = new ThreadRunnerModule();
      }
      if (this.statsModule == null) {
        this.statsModule = new StatsModule();
      }
      if (this.feedbackHelperModule == null) {
        this.feedbackHelperModule = new FeedbackHelperModule();
      }
      if (this.tzUrlDotOrgGeneratorModule == null) {
        this.tzUrlDotOrgGeneratorModule = new TzUrlDotOrgGeneratorModule();
      }
      // Every slot is non-null here. initialize relies on that because it passes the slots
      // straight to factories and field copies.
      return new DaggerObjectGraph(this);
    }

    /**
     * Only rejects null and then discards the module. The graph never uses a ContextModule
     * instance, so passing one has no effect beyond the check.
     */
    @Deprecated
    public Builder checkContextModule(ContextModule contextModule) {
      Preconditions.checkNotNull(contextModule);
      return this;
    }

    @Deprecated
    public Builder checkInitializationStateModule(
        InitializationStateModule initializationStateModule) {
      // Same behaviour: a null check, and the argument is not stored.
      Preconditions.checkNotNull(initializationStateModule);
      return this;
    }

    @Deprecated
    public Builder checkPasscodeManagerModule(PasscodeManagerModule passcodeManagerModule) {
      Preconditions.checkNotNull(passcodeManagerModule);
      return this;
    }

    /**
     * Replaces the default for this slot. A null argument throws NullPointerException instead of
     * being stored. It must be called before build, which reads the slot.
     */
    public Builder setSecurityPolicyModule(SecurityPolicyModule securityPolicyModule) {
      this.securityPolicyModule = Preconditions.checkNotNull(securityPolicyModule);
      return this;
    }

    public Builder setDevicePolicyManagerProxyModule(
        DevicePolicyManagerProxyModule devicePolicyManagerProxyModule) {
      this.devicePolicyManagerProxyModule = Preconditions.checkNotNull(devicePolicyManagerProxyModule);
      return this;
    }

    /**
     * The module set here is used by both the restrictions reader factory and the restrictions
     * cache factory.
     */
    public Builder setRestrictionsModule(RestrictionsModule restrictionsModule) {
      this.restrictionsModule = Preconditions.checkNotNull(restrictionsModule);
      return this;
    }

    public Builder setPreferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }

    /**
     * This module stays in the graph and is asked for the view mode and conversation list helper
     * on each MailActivityEmail injection.
     */
    public Builder setUiModule(UiModule uiModule) {
      this.uiModule = Preconditions.checkNotNull(uiModule);
      return this;
    }

    public Builder setSystemServiceModule(SystemServiceModule systemServiceModule) {
      this.systemServiceModule = Preconditions.checkNotNull(systemServiceModule);
      return this;
    }

    /**
     * Checked and dropped. The inactivity monitor is built through static factory calls that take
     * no module instance.
     */
    @Deprecated
    public Builder checkInactivityMonitorModule(InactivityMonitorModule inactivityMonitorModule) {
      Preconditions.checkNotNull(inactivityMonitorModule);
      return this;
    }

    @Deprecated
    public Builder checkMdmConfigModule(MdmConfigModule mdmConfigModule) {
      Preconditions.checkNotNull(mdmConfigModule);
      return this;
    }

    public Builder setDeviceIdStorageModule(DeviceIdStorageModule deviceIdStorageModule) {
      this.deviceIdStorageModule = Preconditions.checkNotNull(deviceIdStorageModule);
      return this;
    }

    public Builder setThemeManagerModule(ThemeManagerModule themeManagerModule) {
      this.themeManagerModule = Preconditions.checkNotNull(themeManagerModule);
      return this;
    }

    public Builder setStandaloneStorageModule(StandaloneStorageModule standaloneStorageModule) {
      this.standaloneStorageModule = Preconditions.checkNotNull(standaloneStorageModule);
      return this;
    }

    @Deprecated
    public Builder checkLanriLorProfileReaderFactoryModule(
        LanriLorProfileReaderFactoryModule lanriLorProfileReaderFactoryModule) {
      Preconditions.checkNotNull(lanriLorProfileReaderFactoryModule);
      return this;
    }

    /**
     * This module is stored in the graph and used on every getOnConfigurationChangeListener call.
     */
    public Builder setOnConfigurationChangeListenerModule(
        OnConfigurationChangeListenerModule onConfigurationChangeListenerModule) {
      this.onConfigurationChangeListenerModule = Preconditions.checkNotNull(onConfigurationChangeListenerModule);
      return this;
    }

    @Deprecated
    public Builder checkLockedStateManagerModule(LockedStateManagerModule lockedStateManagerModule) {
      Preconditions.checkNotNull(lockedStateManagerModule);
      return this;
    }

    @Deprecated
    public Builder checkSDKContextManagerModule(SDKContextManagerModule sDKContextManagerModule) {
      Preconditions.checkNotNull(sDKContextManagerModule);
      return this;
    }

    /**
     * This module feeds the cached InsecurePreferences, which the locked actions queue and
     * analytics also capture.
     */
    public Builder setInsecurePreferencesModule(
        InsecurePreferencesModule insecurePreferencesModule) {
      this.insecurePreferencesModule = Preconditions.checkNotNull(insecurePreferencesModule);
      return this;
    }

    public Builder setLockedActionsQueueModule(
        LockedActionsQueueModule lockedActionsQueueModule) {
      this.lockedActionsQueueModule = Preconditions.checkNotNull(lockedActionsQueueModule);
      return this;
    }

    public Builder setCBACertificateFetcherModule(
        CBACertificateFetcherModule cBACertificateFetcherModule) {
      this.cBACertificateFetcherModule = Preconditions.checkNotNull(cBACertificateFetcherModule);
      return this;
    }

    public Builder setCertificateFetcherHelperModule(
        CertificateFetcherHelperModule certificateFetcherHelperModule) {
      this.certificateFetcherHelperModule = Preconditions.checkNotNull(certificateFetcherHelperModule);
      return this;
    }

    /**
     * This module is stored and used by getCertificateDownloader on every call.
     */
    public Builder setCertificateDownloaderModule(
        CertificateDownloaderModule certificateDownloaderModule) {
      this.certificateDownloaderModule = Preconditions.checkNotNull(certificateDownloaderModule);
      return this;
    }

    @Deprecated
    public Builder checkLockedPasscodeManagerModule(
        LockedPasscodeManagerModule lockedPasscodeManagerModule) {
      Preconditions.checkNotNull(lockedPasscodeManagerModule);
      return this;
    }

    @Deprecated
    public Builder checkDKAppLauncherModule(DKAppLauncherModule dKAppLauncherModule) {
      Preconditions.checkNotNull(dKAppLauncherModule);
      return this;
    }

    @Deprecated
    public Builder checkIRMStorageModule(IRMStorageModule iRMStorageModule) {
      Preconditions.checkNotNull(iRMStorageModule);
      return this;
    }

    @Deprecated
    public Builder checkMessageToMailboxCacheModule(
        MessageToMailboxCacheModule messageToMailboxCacheModule) {
      Preconditions.checkNotNull(messageToMailboxCacheModule);
      return this;
    }

    public Builder setPermissionUtilsModule(PermissionUtilsModule permissionUtilsModule) {
      this.permissionUtilsModule = Preconditions.checkNotNull(permissionUtilsModule);
      return this;
    }

    @Deprecated
    public Builder checkSMIMEStorageModule(SMIMEStorageModule sMIMEStorageModule) {
      Preconditions.checkNotNull(sMIMEStorageModule);
      return this;
    }

    @Deprecated
    public Builder checkCertificateManagerModule(
        CertificateManagerModule certificateManagerModule) {
      Preconditions.checkNotNull(certificateManagerModule);
      return this;
    }

    /**
     * Takes an AWEventBus rather than a module, but it is still only null-checked and discarded.
     * The graph's bus comes from the event bus's own factory.
     */
    @Deprecated
    public Builder checkEventBus(AWEventBus eventBus) {
      Preconditions.checkNotNull(eventBus);
      return this;
    }

    @Deprecated
    public Builder checkForegroundStateManagerModule(
        ForegroundStateManagerModule foregroundStateManagerModule) {
      Preconditions.checkNotNull(foregroundStateManagerModule);
      return this;
    }

    @Deprecated
    public Builder checkAppShortcutManagerModule(
        AppShortcutManagerModule appShortcutManagerModule) {
      Preconditions.checkNotNull(appShortcutManagerModule);
      return this;
    }

    @Deprecated
    public Builder checkMIMEBodyStorageModule(MIMEBodyStorageModule mIMEBodyStorageModule) {
      Preconditions.checkNotNull(mIMEBodyStorageModule);
      return this;
    }

    @Deprecated
    public Builder checkAnalyticsV2Module(AnalyticsV2Module analyticsV2Module) {
      Preconditions.checkNotNull(analyticsV2Module);
      return this;
    }

    /**
     * Used only by getCertificatePinner, together with the module set through
     * setSolleNoUpdaterModule.
     */
    public Builder setCertificatePinnerModule(
        CertificatePinnerModule certificatePinnerModule) {
      this.certificatePinnerModule = Preconditions.checkNotNull(certificatePinnerModule);
      return this;
    }

    public Builder setSolleNoUpdaterModule(
        SolleNoUpdaterModule solleNoUpdaterModule) {
      this.solleNoUpdaterModule = Preconditions.checkNotNull(solleNoUpdaterModule);
      return this;
    }

    /**
     * Affects both the uncached AWApplication provider chain behind SDKContextManager and the
     * direct providesAWApplication calls in getters and injectors.
     */
    public Builder setAWApplicationModule(AWApplicationModule aWApplicationModule) {
      this.awApplicationModule = Preconditions.checkNotNull(aWApplicationModule);
      return this;
    }

    /**
     * The wrapper module set here serves both the wrapper provider and every direct wrapper build.
     */
    public Builder setAWApplicationWrapperModule(
        AWApplicationWrapperModule aWApplicationWrapperModule) {
      this.awApplicationWrapperModule = Preconditions.checkNotNull(aWApplicationWrapperModule);
      return this;
    }

    @Deprecated
    public Builder checkSDKPasscodePolicyModule(
        SDKPasscodePolicyModule sDKPasscodePolicyModule) {
      Preconditions.checkNotNull(sDKPasscodePolicyModule);
      return this;
    }

    public Builder setSDKLoginFlowManagerModule(
        SDKLoginFlowManagerModule sDKLoginFlowManagerModule) {
      this.sdkLoginFlowManagerModule = Preconditions.checkNotNull(sDKLoginFlowManagerModule);
      return this;
    }

    public Builder setAttachmentFilterModule(
        AttachmentFilterModule attachmentFilterModule) {
      this.attachmentFilterModule = Preconditions.checkNotNull(attachmentFilterModule);
      return this;
    }

    @Deprecated
    public Builder checkTaskSchedulerModule(TaskSchedulerModule taskSchedulerModule) {
      Preconditions.checkNotNull(taskSchedulerModule);
      return this;
    }

    /**
     * Consumed once in initialize to build the cached ThreadRunner.
     */
    public Builder setThreadRunnerModule(ThreadRunnerModule threadRunnerModule) {
      this.threadRunnerModule = Preconditions.checkNotNull(threadRunnerModule);
      return this;
    }

    @Deprecated
    public Builder checkCrashLoggerModule(CrashLoggerModule crashLoggerModule) {
      Preconditions.checkNotNull(crashLoggerModule);
      return this;
    }

    @Deprecated
    public Builder checkRingLoggerModule(RingLoggerModule ringLoggerModule) {
      Preconditions.checkNotNull(ringLoggerModule);
      return this;
    }

    @Deprecated
    public Builder checkParserResponseErrorLoggerModule(
        ParserResponseErrorLoggerModule parserResponseErrorLoggerModule) {
      Preconditions.checkNotNull(parserResponseErrorLoggerModule);
      return this;
    }

    public Builder setStatsModule(StatsModule statsModule) {
      this.statsModule = Preconditions.checkNotNull(statsModule);
      return this;
    }

    @Deprecated
    public Builder checkBuildConfigUtilModule(
        BuildConfigUtilModule buildConfigUtilModule) {
      Preconditions.checkNotNull(buildConfigUtilModule);
      return this;
    }

    /**
     * Stored, and asked for a new FeedbackHelper on each getFeedbackHelper call.
     */
    public Builder setFeedbackHelperModule(
        FeedbackHelperModule feedbackHelperModule) {
      this.feedbackHelperModule = Preconditions.checkNotNull(feedbackHelperModule);
      return this;
    }

    /**
     * Stored, and asked for a generator on each getTzUrlDotOrgGenerator call.
     */
    public Builder setTzUrlDotOrgGeneratorModule(
        TzUrlDotOrgGeneratorModule tzUrlDotOrgGeneratorModule) {
      this.tzUrlDotOrgGeneratorModule = Preconditions.checkNotNull(tzUrlDotOrgGeneratorModule);
      return this;
    }

    /**
     * The EAS operation manager factory takes no module instance, so this check has no effect
     * beyond rejecting null.
     */
    @Deprecated
    public Builder checkEasOperationManagerModule(EasOperationManagerModule easOperationManagerModule) {
      Preconditions.checkNotNull(easOperationManagerModule);
      return this;
    }
  }
}
