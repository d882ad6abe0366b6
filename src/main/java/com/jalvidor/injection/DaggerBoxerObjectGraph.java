/*
 * Builds and holds the application's object graph. The private constructor runs initialize once,
 * which assigns every provider field in dependency order and wraps the shared services in
 * DoubleCheck, so each of those is created on first request and then reused for the life of the
 * graph. Callers reach these objects through the getter methods, or hand an existing object to one
 * of the inject overloads, which sets its members from the same providers. Activities, support
 * fragments and services are served by per-class subcomponent builders collected into three
 * class-keyed maps, which injectBoxerApplication hands to the application as dispatching
 * injectors. A graph can be obtained only through builder(), and its build requires seedInstance
 * to have been given a non-null BoxerApplication.
 */
package com.jalvidor.injection;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.accessibility.AccessibilityManager;

import biweekly.io.TzUrlDotOrgGenerator;

import com.lanrilor.app.AWApplication;
import com.lanrilor.sdk.configuration.IOnConfigurationChangeListener;
import com.jalvidor.analytics.AnalyticsV2;
import com.jalvidor.analytics.AnalyticsV2Module_ProvidesAnalyticsV2Factory;
import com.jalvidor.app.AWApplicationWrapperModule_ProvidesAWApplicationWrapperFactory;
import com.jalvidor.app.AppShortcutManager;
import com.jalvidor.app.AppShortcutManagerModule_ProvidesAppShortcutManagerFactory;
import com.jalvidor.app.BoxerApplication;
import com.jalvidor.app.BoxerApplication_MembersInjector;
import com.jalvidor.app.ContextModule_ProvidesContextFactory;
import com.jalvidor.app.InitializationState;
import com.jalvidor.app.InitializationStateModule_ProvidesInitializationStateFactory;
import com.jalvidor.app.LockedStateManagerModule_ProvidesLockedStateManagerFactory;
import com.jalvidor.app.OnConfigurationChangeListenerModule_ProvidesOnConfigurationChangeListenerFactory;
import com.jalvidor.common.Feedback.FeedbackHelper;
import com.jalvidor.common.Feedback.FeedbackHelperModule_ProvidesFeedbackHelperFactory;
import com.jalvidor.common.app.AWApplicationWrapper;
import com.jalvidor.common.app.ForegroundStateManager;
import com.jalvidor.common.app.ForegroundStateManagerModule_ProvidesForegroundStateManagerFactory;
import com.jalvidor.common.app.InactivityMonitor;
import com.jalvidor.common.app.InactivityMonitorModule_ProvideInactivityMonitorFactory;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.app.PreferencesInactivityMonitorStorage_Factory;
import com.jalvidor.common.app.SecureApplication_MembersInjector;
import com.jalvidor.common.app.locked.LockedActionsQueue;
import com.jalvidor.common.app.locked.LockedActionsQueueModule_ProvidesLockedActionsQueueFactory;
import com.jalvidor.common.calendar.dav.TzUrlDotOrgGeneratorModule_ProvideTzUrlDotOrgGeneratorFactory;
import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.common.concurrent.TaskSchedulerModule_ProvidesTaskSchedulerFactory;
import com.jalvidor.common.crashreport.CrashLogger;
import com.jalvidor.common.crashreport.CrashLoggerModule_ProvidesCrashLoggerFactory;
import com.jalvidor.common.device.DeviceIdStorage;
import com.jalvidor.common.device.DeviceIdStorageModule_ProvidesDeviceIdStorageFactory;
import com.jalvidor.common.loaderutils.ThreadRunner;
import com.jalvidor.common.loaderutils.ThreadRunnerModule_ProvidesThreadRunnerFactory;
import com.jalvidor.common.logging.ParserErrorLogger;
import com.jalvidor.common.logging.ParserResponseErrorLoggerModule_ProvidesParserResponseErrorLoggerFactory;
import com.jalvidor.common.logging.RingLogger;
import com.jalvidor.common.logging.RingLoggerModule_ProvidesRingLoggerFactory;
import com.jalvidor.common.logging.Stats;
import com.jalvidor.common.logging.StatsModule_ProvidesStatsFactory;
import com.jalvidor.common.passcode.InsecurePreferencesPasscodeManagerStorage_Factory;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.common.passcode.LockedPasscodeActivity_MembersInjector;
import com.jalvidor.common.passcode.LockedPasscodeManager;
import com.jalvidor.common.passcode.PasscodeManager;
import com.jalvidor.common.passcode.PasscodeManager_MembersInjector;
import com.jalvidor.common.passcode.PasscodeModule_ProvideLockedPasscodeManagerFactory;
import com.jalvidor.common.passcode.PasscodeModule_ProvidePasscodeManagerFactory;
import com.jalvidor.common.passcode.PasscodeUpdateHandler;
import com.jalvidor.common.passcode.PasscodeUpdateHandler_Factory;
import com.jalvidor.common.passcode.PasscodeUpdateHandler_MembersInjector;
import com.jalvidor.common.passcode.PreferencesPasscodeManagerStorage_Factory;
import com.jalvidor.common.standalone.StandaloneStorage;
import com.jalvidor.common.standalone.StandaloneStorageModule_ProvidesStandaloneStorageFactory;
import com.jalvidor.common.ui.AWRecipientEditTextView;
import com.jalvidor.common.ui.AWRecipientEditTextView_MembersInjector;
import com.jalvidor.common.upgrade.SMIMEUpgradeDelegate;
import com.jalvidor.common.upgrade.SMIMEUpgradeDelegate_MembersInjector;
import com.jalvidor.email.LanriLorSDKIntentService;
import com.jalvidor.email.LanriLorSDKIntentService_MembersInjector;
import com.jalvidor.email.activity.ComposeActivityEmail;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.activity.WelcomeActivity_MembersInjector;
import com.jalvidor.email.activity.setup.AccountSecurity;
import com.jalvidor.email.activity.setup.AccountSecurity_MembersInjector;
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
import com.jalvidor.email.prefs.InsecurePreferencesModule_ProvideAppUpgradeInitializerFactory;
import com.jalvidor.email.prefs.InsecurePreferencesModule_ProvideInsecurePreferencesFactory;
import com.jalvidor.email.prefs.Preferences;
import com.jalvidor.email.prefs.PreferencesModule_ProvidePreferencesFactory;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.email.provider.EmailProvider_MembersInjector;
import com.jalvidor.email.restrictions.AggregateRestrictionsReader_Factory;
import com.jalvidor.email.restrictions.RestrictionsCache;
import com.jalvidor.email.restrictions.RestrictionsModule_ProvideRestrictionsCacheFactory;
import com.jalvidor.email.restrictions.RestrictionsModule_ProvideRestrictionsReaderFactory;
import com.jalvidor.email.service.PolicyService;
import com.jalvidor.email.service.PolicyService_MembersInjector;
import com.jalvidor.email.smime.SMIMEPreferenceStorage;
import com.jalvidor.email.smime.SMIMEStorageModule_GetSMIMEPreferenceStorageFactory;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.email.smime.storage.CertificateManagerModule_ProvidesCertificateManagerFactory;
import com.jalvidor.email.smime.storage.MIMEBodyStorage;
import com.jalvidor.email.smime.storage.MIMEBodyStorageModule_ProvidesMIMEBodyStorageFactory;
import com.jalvidor.emailcommon.provider.MessageToMailboxCache;
import com.jalvidor.emailcommon.provider.MessageToMailboxCacheModule_ProvideMessageToMailboxCacheFactory;
import com.jalvidor.exchange.scheduler.EasOperationManager;
import com.jalvidor.exchange.scheduler.EasOperationManagerModule_ProvidesEasOperationManagerFactory;
import com.jalvidor.irm.IRMPreferenceStorage;
import com.jalvidor.irm.IRMStorageModule_ProvideIRMStorageFactory;
import com.jalvidor.model.MdmConfigModule_ProvidesMdmConfigFactory;
import com.jalvidor.model.api.MdmConfig;
import com.jalvidor.permissions.PermissionUtils;
import com.jalvidor.permissions.PermissionUtilsModule_ProvidesPermissionUtilsFactory;
import com.jalvidor.policy.DevicePolicyManagerProxy;
import com.jalvidor.policy.DevicePolicyManagerProxyModule_ProvidesDevicePolicyManagerProxyFactory;
import com.jalvidor.policy.SecurityPolicy;
import com.jalvidor.policy.SecurityPolicyModule_ProvidesSecurityPolicyFactory;
import com.jalvidor.sdk.AWApplicationModule_ProvidesAWApplicationFactory;
import com.jalvidor.sdk.LanriLorFrameworkProfileReader;
import com.jalvidor.sdk.LanriLorFrameworkProfileReader_MembersInjector;
import com.jalvidor.sdk.LanriLorProfileReaderModule_ProvidesLanriLorProfileReaderFactory;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.BoxerSDKSplashActivity_MembersInjector;
import com.jalvidor.sdk.CBACertificateFetcher;
import com.jalvidor.sdk.CBACertificateFetcherModule_ProvidesCBACertificateFetcherFactory;
import com.jalvidor.sdk.CertificateDownloader;
import com.jalvidor.sdk.CertificateDownloader_Factory;
import com.jalvidor.sdk.CertificateDownloader_MembersInjector;
import com.jalvidor.sdk.CertificateFetcherHelperModule_ProvidesSDKContextHelperFactory;
import com.jalvidor.sdk.CertificateInstaller;
import com.jalvidor.sdk.CertificateInstaller_MembersInjector;
import com.jalvidor.sdk.FetchPassKeyService;
import com.jalvidor.sdk.FetchPassKeyService_MembersInjector;
import com.jalvidor.sdk.InitializationStateHandler;
import com.jalvidor.sdk.InitializationStateHandler_Factory;
import com.jalvidor.sdk.InitializationStateHandler_MembersInjector;
import com.jalvidor.sdk.LockedStateHandler;
import com.jalvidor.sdk.LockedStateHandler_MembersInjector;
import com.jalvidor.sdk.MobileFlowsHelper;
import com.jalvidor.sdk.MobileFlowsHelperModule_ProvidesMobileFlowsHelperFactory;
import com.jalvidor.sdk.PasscodeRotationHandler;
import com.jalvidor.sdk.PasscodeRotationHandler_MembersInjector;
import com.jalvidor.sdk.SDKConfigurationUpdateHandler;
import com.jalvidor.sdk.SDKConfigurationUpdateHandler_MembersInjector;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.SDKContextManagerModule_ProvidesSDKContextManagerFactory;
import com.jalvidor.sdk.SDKLoginFlowManager;
import com.jalvidor.sdk.SDKLoginFlowManagerModule_ProvidesSDKLoginFlowHelperFactory;
import com.jalvidor.sdk.SDKPasscodePolicy;
import com.jalvidor.sdk.SDKPasscodePolicyModule_ProvidesSDKPasscodePolicyFactory;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity_MembersInjector;
import com.jalvidor.settings.activities.MobileFlowsActivity;
import com.jalvidor.settings.activities.MobileFlowsActivity_MembersInjector;
import com.jalvidor.settings.fragments.AccountSettingsFragment;
import com.jalvidor.settings.fragments.AccountSettingsFragment_MembersInjector;
import com.jalvidor.settings.fragments.DebugFragment;
import com.jalvidor.settings.fragments.DebugFragment_MembersInjector;
import com.jalvidor.system.SystemServiceModule_ProvideAccessibilityManagerFactory;
import com.jalvidor.unified.browse.EmlMessageViewFragment;
import com.jalvidor.unified.browse.EmlMessageViewFragment_MembersInjector;
import com.jalvidor.unified.browse.MessageHeaderView;
import com.jalvidor.unified.browse.MessageHeaderView_MembersInjector;
import com.jalvidor.unified.compose.AttachmentFilterModule_ProvidesAttachmentFilterFactory;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.compose.ComposeActivity_MembersInjector;
import com.jalvidor.unified.ui.AbstractConversationViewFragment_MembersInjector;
import com.jalvidor.unified.ui.ConversationViewFragment;
import com.jalvidor.unified.ui.ConversationViewFragment_MembersInjector;
import com.jalvidor.unified.ui.DrawerFragment;
import com.jalvidor.unified.ui.FolderListFragment;
import com.jalvidor.unified.ui.FolderListFragment_MembersInjector;
import com.jalvidor.unified.ui.MailActivity_MembersInjector;
import com.jalvidor.unified.ui.NewConversationViewFragment;
import com.jalvidor.unified.ui.SecureConversationViewFragment;
import com.jalvidor.unified.ui.SecureConversationViewFragment_MembersInjector;
import com.jalvidor.unified.ui.ThemeManager;
import com.jalvidor.unified.ui.ThemeManagerModule_ProvidesThemeManagerFactory;
import com.jalvidor.unified.ui.UiModule_ProvideConversationListHelperFactory;
import com.jalvidor.unified.ui.UiModule_ProvideViewModeFactory;
import com.jalvidor.unified.ui.ViewEntireMessageActivity;
import com.jalvidor.unified.ui.ViewEntireMessageActivity_MembersInjector;
import com.jalvidor.unified.utils.AWEventBus;
import com.jalvidor.unified.utils.AWEventBus_GetInstanceFactory;
import com.jalvidor.unified.utils.BuildConfigUtil;
import com.jalvidor.unified.utils.BuildConfigUtilModule_ProvidesBuildConfigUtilFactory;
import com.selnenia.workspace.app.DKAppLauncher;
import com.selnenia.workspace.app.DKAppLauncherModule_ProvidesDKAppLauncherFactory;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Default {@link BoxerObjectGraph} implementation.
 */
public final class DaggerBoxerObjectGraph implements BoxerObjectGraph {
  /**
   * Root provider for the Android Context. Nearly every factory in initialize takes it, so it is
   * assigned first. Its DoubleCheck wrapper makes every get() return the same Context object, and
   * getContext, getAWApplication, getAccessibilityManager and the non-cached getters all read it.
   */
  private Provider<Context> context;
  /**
   * Cached CertificateManager. CertificateInstaller, SMIMEUpgradeDelegate, CertificateDownloader
   * and getCertificateManager all receive it from this one provider, so they all see a single
   * instance.
   */
  private Provider<CertificateManager> certificateManagerProvider;
  /**
   * Kept as the concrete factory type, without a DoubleCheck wrapper. In initialize its only use
   * is as the input to the AWApplicationWrapper factory. getAWApplication does not read this field
   * and calls the static module method on context.get() instead.
   */
  private AWApplicationModule_ProvidesAWApplicationFactory awApplicationProvider;
  /**
   * Also left unwrapped, and it feeds only the SDKContextManager factory. getAWApplicationWrapper
   * and the inject methods that set a wrapper build theirs through the static provideWrapper
   * method, not through this field.
   */
  private AWApplicationWrapperModule_ProvidesAWApplicationWrapperFactory
      providesAWApplicationWrapperProvider;
  /**
   * Cached SDKContextManager. Most injection targets receive it through DoubleCheck.lazy, which
   * holds off the first get() on this provider until the target asks the Lazy for its value.
   * PasscodeRotationHandler and getSdkContextManager take it eagerly instead.
   */
  private Provider<SDKContextManager> providesSDKContextManagerProvider;
  /**
   * Cached InsecurePreferences. Both passcode storages, the locked actions queue and analytics
   * take this provider in initialize. It is also handed directly or lazily to several injection
   * targets and to getAppUpgradeInitializer.
   */
  private Provider<InsecurePreferences> providesInsecurePreferencesProvider;
  /**
   * Cached LockedStateManager. EmailProvider, LockedStateHandler, WelcomeActivity,
   * LockedPasscodeActivity and both SDK services get it eagerly. BoxerApplication and the splash
   * activity get it through a Lazy.
   */
  private Provider<LockedStateManager> providesLockedStateManagerProvider;
  /**
   * Cached MessageToMailboxCache, read only by EmailProvider injection and
   * getMessageToMailboxCache.
   */
  private Provider<MessageToMailboxCache> provideMessageToMailboxCacheProvider;
  /**
   * Storage factory built from context and InsecurePreferences. It is not cached here, and its
   * only consumer is the PasscodeManager factory, which is itself wrapped in DoubleCheck.
   */
  private PreferencesPasscodeManagerStorage_Factory preferencesPasscodeManagerStorageProvider;
  /**
   * Cached PasscodeManager. PasscodeRotationHandler and PasscodeUpdateHandler receive it lazily.
   * getPasscodeManager and getAppUpgradeInitializer call get() on it directly.
   */
  private Provider<PasscodeManager> providesPasscodeManagerProvider;
  private Provider<DeviceIdStorage> providesDeviceIdStorageProvider;
  /**
   * Cached proxy used only as the input to the SecurityPolicy factory and never handed to a
   * target.
   */
  private Provider<DevicePolicyManagerProxy> providesDevicePolicyManagerProxyProvider;
  /**
   * Cached SecurityPolicy. AccountSecurity, AccountSetupOptionsFragment, PolicyService and
   * getSecurityPolicy all get the same instance.
   */
  private Provider<SecurityPolicy> providesSecurityPolicyProvider;
  /**
   * Cached MdmConfig. LanriLorSDKIntentService gets it lazily, so injecting that service does not
   * create the config.
   */
  private Provider<MdmConfig> providesMdmConfigProvider;
  private Provider<ThemeManager> providesThemeManagerProvider;
  private Provider<StandaloneStorage> providesStandaloneStorageProvider;
  private Provider<Preferences> providePreferencesProvider;
  private Provider<LockedActionsQueue> providesLockedActionsQueueProvider;
  /**
   * Cached certificate fetcher built from context, an inline helper factory and the
   * SDKContextManager provider.
   */
  private Provider<CBACertificateFetcher> providesCBACertificateFetcherProvider;
  private Provider<DKAppLauncher> providesDKAppLauncherProvider;
  private Provider<IRMPreferenceStorage> provideIRMStorageProvider;
  private Provider<PermissionUtils> providesPermissionUtilsProvider;
  private Provider<ForegroundStateManager> providesForegroundStateManagerProvider;
  private Provider<SMIMEPreferenceStorage> getSMIMEPreferenceStorageProvider;
  /**
   * Cached AWEventBus from its getInstance factory. Both OAuth activities and both account setup
   * start fragments are injected with this single bus.
   */
  private Provider<AWEventBus> getInstanceProvider;
  private Provider<CrashLogger> providesCrashLoggerProvider;
  private Provider<AppShortcutManager> providesAppShortcutManagerProvider;
  private Provider<MIMEBodyStorage> providesMIMEBodyStorageProvider;
  private Provider<AnalyticsV2> providesAnalyticsV2Provider;
  private Provider<SDKLoginFlowManager> providesSDKLoginFlowHelperProvider;
  /**
   * Cached TaskScheduler built with no dependencies. PasscodeManager, PasscodeRotationHandler,
   * LockedPasscodeActivity, OAuth2AuthenticationActivity and three fragments share it.
   */
  private Provider<TaskScheduler> providesTaskSchedulerProvider;
  private Provider<ThreadRunner> providesThreadRunnerProvider;
  private Provider<RingLogger> providesRingLoggerProvider;
  private Provider<ParserErrorLogger> providesParserResponseErrorLoggerProvider;
  private Provider<Stats> providesStatsProvider;
  /**
   * Cached EasOperationManager, shared by BoxerApplication, AccountSetupOptionsFragment and
   * getEasOperationManager.
   */
  private Provider<EasOperationManager> providesEasOperationManagerProvider;
  /**
   * Inactivity storage factory on context. It is not cached here and is consumed only by the
   * InactivityMonitor factory.
   */
  private PreferencesInactivityMonitorStorage_Factory preferencesInactivityMonitorStorageProvider;
  /**
   * Cached InactivityMonitor. BoxerApplication, PasscodeUpdateHandler, LockedPasscodeActivity and
   * AppToSDKPasscodeMigrationActivity are all given this one monitor.
   */
  private Provider<InactivityMonitor> provideInactivityMonitorProvider;
  /**
   * Cached MobileFlowsHelper. BoxerApplication, MobileFlowsActivity and the three conversation
   * view fragments share it.
   */
  private Provider<MobileFlowsHelper> providesMobileFlowsHelperProvider;
  /**
   * First link of the restrictions chain, a reader factory on context. It is not cached here and
   * is consumed only by the module's reader factory below.
   */
  private AggregateRestrictionsReader_Factory aggregateRestrictionsReaderProvider;
  /**
   * Reader factory wrapping the aggregate reader. It is also unwrapped and feeds only the
   * RestrictionsCache factory.
   */
  private RestrictionsModule_ProvideRestrictionsReaderFactory provideRestrictionsReaderProvider;
  /**
   * Cached RestrictionsCache. BoxerApplication is its only injection target, and no getter returns
   * it.
   */
  private Provider<RestrictionsCache> provideRestrictionsCacheProvider;
  /**
   * This field and the ones that follow each hold a Provider that returns a fresh subcomponent
   * builder on every get(), so each seeded activity, fragment or service gets its own builder.
   * They are the values of the three class-keyed maps.
   */
  private Provider<AndroidBindingModule_WelcomeActivity.WelcomeActivitySubcomponent.Builder>
      welcomeActivitySubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_AccountSecurity.AccountSecuritySubcomponent.Builder>
      accountSecuritySubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_MailActivityEmail.MailActivityEmailSubcomponent.Builder>
      mailActivityEmailSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_LockedPasscodeActivity.LockedPasscodeActivitySubcomponent.Builder>
      lockedPasscodeActivitySubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_BoxerSDKSplashActivity.BoxerSDKSplashActivitySubcomponent.Builder>
      boxerSDKSplashActivitySubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_AppToSDKPasscodeMigrationActivity.AppToSDKPasscodeMigrationActivitySubcomponent.Builder>
      appToSDKPasscodeMigrationActivitySubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_Oauth2AuthenticationActivity.OAuth2AuthenticationActivitySubcomponent.Builder>
      oAuth2AuthenticationActivitySubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_OauthAuthenticationActivity.OAuthAuthenticationActivitySubcomponent.Builder>
      oAuthAuthenticationActivitySubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_ComposeActivity.ComposeActivitySubcomponent.Builder>
      composeActivitySubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_ComposeActivityEmail.ComposeActivityEmailSubcomponent.Builder>
      composeActivityEmailSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_MobileFlowsActivity.MobileFlowsActivitySubcomponent.Builder>
      mobileFlowsActivitySubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_ViewEntireMessageActivity.ViewEntireMessageActivitySubcomponent.Builder>
      viewEntireMessageActivitySubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_AccountSettingsFragment.AccountSettingsFragmentSubcomponent.Builder>
      accountSettingsFragmentSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_AccountSetupOptionsFragment.AccountSetupOptionsFragmentSubcomponent.Builder>
      accountSetupOptionsFragmentSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_DebugFragment.DebugFragmentSubcomponent.Builder>
      debugFragmentSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_FolderListFragment.FolderListFragmentSubcomponent.Builder>
      folderListFragmentSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_DrawerFragment.DrawerFragmentSubcomponent.Builder>
      drawerFragmentSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_AccountSetupStartFragment.AccountSetupStartFragmentSubcomponent.Builder>
      accountSetupStartFragmentSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_SecureConversationViewFragment.SecureConversationViewFragmentSubcomponent.Builder>
      secureConversationViewFragmentSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_EmlMessageViewFragment.EmlMessageViewFragmentSubcomponent.Builder>
      emlMessageViewFragmentSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_ConversationViewFragment.ConversationViewFragmentSubcomponent.Builder>
      conversationViewFragmentSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_NewConversationViewFragment.NewConversationViewFragmentSubcomponent.Builder>
      newConversationViewFragmentSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_ManagedOauthAccountSetupStartFragment.ManagedOauthAccountSetupStartFragmentSubcomponent.Builder>
      managedOauthAccountSetupStartFragmentSubcomponentBuilderProvider;
  /**
   * The three service builder providers are collected by ImmutableMap.of into the service map.
   */
  private Provider<AndroidBindingModule_PolicyService.PolicyServiceSubcomponent.Builder>
      policyServiceSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_LanriLorSDKIntentService.LanriLorSDKIntentServiceSubcomponent.Builder>
      lanriLorSDKIntentServiceSubcomponentBuilderProvider;
  private Provider<AndroidBindingModule_FetchPassKeyService.FetchPassKeyServiceSubcomponent.Builder>
      fetchPassKeyServiceSubcomponentBuilderProvider;
  /**
   * Storage factory over InsecurePreferences only. It is not cached here and feeds only the
   * LockedPasscodeManager factory. The PasscodeManager uses a different storage that also takes
   * context.
   */
  private InsecurePreferencesPasscodeManagerStorage_Factory
      insecurePreferencesPasscodeManagerStorageProvider;
  /**
   * Cached LockedPasscodeManager. Its only injection target is LockedPasscodeActivity.
   */
  private Provider<LockedPasscodeManager> providesLockedPasscodeManagerProvider;
  /**
   * Cached InitializationState with no dependencies. SDKConfigurationUpdateHandler,
   * InitializationStateHandler, WelcomeActivity, BoxerApplication and getInitializationState all
   * observe the same instance.
   */
  private Provider<InitializationState> providesInitializationStateProvider;

  /**
   * Private, so a graph comes only from Builder.build after the application seed has been checked.
   * All wiring happens in the single initialize call, and no field is reassigned afterwards.
   */
  private DaggerBoxerObjectGraph(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, unseeded builder. seedInstance must be called with a non-null application
   * before build, or build throws IllegalStateException.
   */
  public static BoxerObjectGraph.Builder builder() {
    return new Builder();
  }

  /**
   * Derives the AWApplication from the cached Context on every call and keeps no result. Because
   * of this, each getAWApplicationWrapper call also starts again from here.
   */
  private AWApplication getAWApplication() {
    return AWApplicationModule_ProvidesAWApplicationFactory
        .provideAWApplicationFromContext(context.get());
  }

  /**
   * Builds a new immutable map on each call, from activity class to the provider of that class's
   * subcomponent builder. Guava's builder keeps insertion order and rejects a duplicate key when
   * build() runs, so listing an activity twice fails here. The raw Provider casts are unchecked
   * and only bridge the builder types to the map's generic value type.
   */
  private Map<Class<? extends Activity>,
      Provider<AndroidInjector.Factory<? extends Activity>>>
  getMapOfClassOfAndProviderOfFactoryOf() {
    // Twelve activity entries. Adding an activity means adding a builder provider field, assigning
    // it in initialize, writing a builder and subcomponent pair, and adding an entry here, or the
    // dispatching injector will have no factory for that class.
    return ImmutableMap
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            builder()
        .put(WelcomeActivity.class, (Provider) welcomeActivitySubcomponentBuilderProvider)
        .put(AccountSecurity.class, (Provider) accountSecuritySubcomponentBuilderProvider)
        .put(MailActivityEmail.class, (Provider) mailActivityEmailSubcomponentBuilderProvider)
        .put(LockedPasscodeActivity.class, (Provider) lockedPasscodeActivitySubcomponentBuilderProvider)
        .put(BoxerSDKSplashActivity.class, (Provider) boxerSDKSplashActivitySubcomponentBuilderProvider)
        .put(
            AppToSDKPasscodeMigrationActivity.class,
            (Provider) appToSDKPasscodeMigrationActivitySubcomponentBuilderProvider)
        .put(OAuth2AuthenticationActivity.class, (Provider) oAuth2AuthenticationActivitySubcomponentBuilderProvider)
        .put(OAuthAuthenticationActivity.class, (Provider) oAuthAuthenticationActivitySubcomponentBuilderProvider)
        .put(ComposeActivity.class, (Provider) composeActivitySubcomponentBuilderProvider)
        .put(ComposeActivityEmail.class, (Provider) composeActivityEmailSubcomponentBuilderProvider)
        .put(MobileFlowsActivity.class, (Provider) mobileFlowsActivitySubcomponentBuilderProvider)
        .put(ViewEntireMessageActivity.class, (Provider) viewEntireMessageActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Passes a newly built activity map to DispatchingAndroidInjector_Factory.a and returns the
   * result. The only caller is injectBoxerApplication, so the application's activity injector
   * wraps the map built at that moment.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Same pattern as the activity map, for eleven fragments. The key type is the support-library
   * Fragment, so only fragments from android.support.v4.app can be keyed here, and a duplicate
   * class makes build() throw.
   */
  private Map<Class<? extends Fragment>,
      Provider<AndroidInjector.Factory<? extends Fragment>>>
  getMapOfClassOfAndProviderOfFactoryOf2() {
    return ImmutableMap
        .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
            builder()
        .put(AccountSettingsFragment.class, (Provider) accountSettingsFragmentSubcomponentBuilderProvider)
        .put(AccountSetupOptionsFragment.class, (Provider) accountSetupOptionsFragmentSubcomponentBuilderProvider)
        .put(DebugFragment.class, (Provider) debugFragmentSubcomponentBuilderProvider)
        .put(FolderListFragment.class, (Provider) folderListFragmentSubcomponentBuilderProvider)
        .put(DrawerFragment.class, (Provider) drawerFragmentSubcomponentBuilderProvider)
        .put(AccountSetupStartFragment.class, (Provider) accountSetupStartFragmentSubcomponentBuilderProvider)
        .put(
            SecureConversationViewFragment.class,
            (Provider) secureConversationViewFragmentSubcomponentBuilderProvider)
        .put(EmlMessageViewFragment.class, (Provider) emlMessageViewFragmentSubcomponentBuilderProvider)
        .put(ConversationViewFragment.class, (Provider) conversationViewFragmentSubcomponentBuilderProvider)
        .put(
            NewConversationViewFragment.class,
            (Provider) newConversationViewFragmentSubcomponentBuilderProvider)
        .put(
            ManagedOauthAccountSetupStartFragment.class,
            (Provider) managedOauthAccountSetupStartFragmentSubcomponentBuilderProvider)
        .build();
  }

  /**
   * Wraps the fragment map the same way as the activity injector. It is called only when
   * BoxerApplication is injected, to fill its support fragment injector.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfFactoryOf2());
  }

  /**
   * ImmutableMap.of with three key-value pairs. Like the builder form, it rejects a duplicate key,
   * so PolicyService, LanriLorSDKIntentService and FetchPassKeyService must stay distinct classes.
   */
  private Map<Class<? extends Service>,
      Provider<AndroidInjector.Factory<? extends Service>>>
  getMapOfClassOfAndProviderOfFactoryOf3() {
    return ImmutableMap
        .<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>of(
            PolicyService.class,
            (Provider) policyServiceSubcomponentBuilderProvider,
            LanriLorSDKIntentService.class,
            (Provider) lanriLorSDKIntentServiceSubcomponentBuilderProvider,
            FetchPassKeyService.class,
            (Provider) fetchPassKeyServiceSubcomponentBuilderProvider);
  }

  /**
   * Wraps the three-entry service map the same way. Each call builds a new map and a new injector
   * result.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.a(getMapOfClassOfAndProviderOfFactoryOf3());
  }

  /**
   * Passes the cached Context to SystemServiceModule_ProvideAccessibilityManagerFactory.a on every
   * call and stores nothing. The only caller is MailActivityEmail injection.
   */
  private AccessibilityManager getAccessibilityManager() {
    return SystemServiceModule_ProvideAccessibilityManagerFactory.a(context.get());
  }

  /**
   * Assigns every provider field in one pass. A factory receives the current value of each field
   * passed to it, so any provider must be assigned before a line that passes it on. For example,
   * context comes first, and the device policy proxy precedes SecurityPolicy. The unchecked
   * suppression covers the raw Provider casts used when handing factories to DoubleCheck.provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The Context factory takes no arguments, so it can start the chain. Wrapping it in
    // DoubleCheck means the module is asked for the Context once and that object is reused.
    this.context =
        DoubleCheck.provider((Provider) ContextModule_ProvidesContextFactory.create());
    // Captures context, which is already assigned. Reordering it above the context line would hand
    // the factory a null provider.
    this.certificateManagerProvider =
        DoubleCheck.provider(
            (Provider)
                CertificateManagerModule_ProvidesCertificateManagerFactory.create(context));
    // Not wrapped, so this graph caches nothing from it. It exists here only to feed the wrapper
    // factory on the next assignment.
    this.awApplicationProvider =
        AWApplicationModule_ProvidesAWApplicationFactory.create(context);
    // Depends on the application factory just above, and in turn must precede the
    // SDKContextManager factory, which takes it.
    this.providesAWApplicationWrapperProvider =
        AWApplicationWrapperModule_ProvidesAWApplicationWrapperFactory.create(
            awApplicationProvider);
    // Takes context and the unwrapped wrapper factory. The outer DoubleCheck makes the resulting
    // SDKContextManager a single shared instance, whoever asks for it first.
    this.providesSDKContextManagerProvider =
        DoubleCheck.provider(
            (Provider)
                SDKContextManagerModule_ProvidesSDKContextManagerFactory.create(
                    context, providesAWApplicationWrapperProvider));
    // Must be assigned before the passcode storage, locked actions queue, analytics and locked
    // passcode storage factories, since all four take this provider.
    this.providesInsecurePreferencesProvider =
        DoubleCheck.provider(
            (Provider)
                InsecurePreferencesModule_ProvideInsecurePreferencesFactory.create(context));
    // No dependencies, so its position only matters relative to nothing; no later factory in
    // initialize takes it.
    this.providesTaskSchedulerProvider =
        DoubleCheck.provider(
            (Provider) TaskSchedulerModule_ProvidesTaskSchedulerFactory.create());
    // Built from context alone and cached, so every eager and lazy use of the locked state manager
    // ends at one object.
    this.providesLockedStateManagerProvider =
        DoubleCheck.provider(
            (Provider)
                LockedStateManagerModule_ProvidesLockedStateManagerFactory.create(context));
    this.provideMessageToMailboxCacheProvider =
        DoubleCheck.provider(
            (Provider)
                MessageToMailboxCacheModule_ProvideMessageToMailboxCacheFactory.create());
    // Needs both context and InsecurePreferences already assigned. It is left unwrapped because
    // the only consumer, the PasscodeManager factory, is wrapped instead.
    this.preferencesPasscodeManagerStorageProvider =
        PreferencesPasscodeManagerStorage_Factory.create(
            context, providesInsecurePreferencesProvider);
    // Caches the PasscodeManager built from context and the storage factory above. Reordering it
    // before the storage assignment would pass a null storage provider.
    this.providesPasscodeManagerProvider =
        DoubleCheck.provider(
            (Provider)
                PasscodeModule_ProvidePasscodeManagerFactory.create(
                    context, preferencesPasscodeManagerStorageProvider));
    // No dependencies. It is assigned here although no factory in initialize consumes it; only
    // injection methods and a getter read it.
    this.providesInitializationStateProvider =
        DoubleCheck.provider(
            (Provider)
                InitializationStateModule_ProvidesInitializationStateFactory.create());
    this.providesDeviceIdStorageProvider =
        DoubleCheck.provider(
            (Provider)
                DeviceIdStorageModule_ProvidesDeviceIdStorageFactory.create(context));
    this.providesDevicePolicyManagerProxyProvider =
        DoubleCheck.provider(
            (Provider)
                DevicePolicyManagerProxyModule_ProvidesDevicePolicyManagerProxyFactory.create(
                    context));
    // SecurityPolicy captures the device policy proxy provider, so the proxy assignment just above
    // must stay before it.
    this.providesSecurityPolicyProvider =
        DoubleCheck.provider(
            (Provider)
                SecurityPolicyModule_ProvidesSecurityPolicyFactory.create(
                    context, providesDevicePolicyManagerProxyProvider));
    this.providesMdmConfigProvider =
        DoubleCheck.provider(
            (Provider) MdmConfigModule_ProvidesMdmConfigFactory.create(context));
    this.providesThemeManagerProvider =
        DoubleCheck.provider(
            (Provider) ThemeManagerModule_ProvidesThemeManagerFactory.create());
    this.providesStandaloneStorageProvider =
        DoubleCheck.provider(
            (Provider)
                StandaloneStorageModule_ProvidesStandaloneStorageFactory.create(context));
    this.providePreferencesProvider =
        DoubleCheck.provider(
            (Provider) PreferencesModule_ProvidePreferencesFactory.create(context));
    // The locked actions queue is built from InsecurePreferences only, which is already set.
    this.providesLockedActionsQueueProvider =
        DoubleCheck.provider(
            (Provider)
                LockedActionsQueueModule_ProvidesLockedActionsQueueFactory.create(
                    providesInsecurePreferencesProvider));
    // The context-helper factory here is created inline and kept in no field, so nothing else
    // shares it. CertificateDownloader gets its helper from the static
    // provideFetcherHelperInstance instead. This line needs the SDKContextManager provider already
    // assigned.
    this.providesCBACertificateFetcherProvider =
        DoubleCheck.provider(
            (Provider)
                CBACertificateFetcherModule_ProvidesCBACertificateFetcherFactory.create(
                    context,
                    CertificateFetcherHelperModule_ProvidesSDKContextHelperFactory.create(),
                    providesSDKContextManagerProvider));
    this.providesDKAppLauncherProvider =
        DoubleCheck.provider(
            (Provider) DKAppLauncherModule_ProvidesDKAppLauncherFactory.create());
    this.provideIRMStorageProvider =
        DoubleCheck.provider(
            (Provider) IRMStorageModule_ProvideIRMStorageFactory.create(context));
    this.providesPermissionUtilsProvider =
        DoubleCheck.provider(
            (Provider) PermissionUtilsModule_ProvidesPermissionUtilsFactory.create());
    this.providesForegroundStateManagerProvider =
        DoubleCheck.provider(
            (Provider)
                ForegroundStateManagerModule_ProvidesForegroundStateManagerFactory.create());
    this.getSMIMEPreferenceStorageProvider =
        DoubleCheck.provider(
            (Provider)
                SMIMEStorageModule_GetSMIMEPreferenceStorageFactory.create(context));
    // The event bus factory takes no dependencies. DoubleCheck keeps a single bus for this graph.
    this.getInstanceProvider =
        DoubleCheck.provider((Provider) AWEventBus_GetInstanceFactory.create());
    this.providesCrashLoggerProvider =
        DoubleCheck.provider((Provider) CrashLoggerModule_ProvidesCrashLoggerFactory.create());
    this.providesAppShortcutManagerProvider =
        DoubleCheck.provider(
            (Provider)
                AppShortcutManagerModule_ProvidesAppShortcutManagerFactory.create(context));
    this.providesMIMEBodyStorageProvider =
        DoubleCheck.provider(
            (Provider) MIMEBodyStorageModule_ProvidesMIMEBodyStorageFactory.create(context));
    // Analytics takes context and InsecurePreferences, both assigned earlier.
    this.providesAnalyticsV2Provider =
        DoubleCheck.provider(
            (Provider)
                AnalyticsV2Module_ProvidesAnalyticsV2Factory.create(
                    context, providesInsecurePreferencesProvider));
    // The login flow manager is built from context alone and cached. BoxerApplication receives it
    // eagerly during injection.
    this.providesSDKLoginFlowHelperProvider =
        DoubleCheck.provider(
            (Provider)
                SDKLoginFlowManagerModule_ProvidesSDKLoginFlowHelperFactory.create(context));
    this.providesThreadRunnerProvider =
        DoubleCheck.provider(
            (Provider) ThreadRunnerModule_ProvidesThreadRunnerFactory.create());
    this.providesRingLoggerProvider =
        DoubleCheck.provider(
            (Provider) RingLoggerModule_ProvidesRingLoggerFactory.create(context));
    this.providesParserResponseErrorLoggerProvider =
        DoubleCheck.provider(
            (Provider)
                ParserResponseErrorLoggerModule_ProvidesParserResponseErrorLoggerFactory.create(
                    context));
    this.providesStatsProvider =
        DoubleCheck.provider(
            (Provider) StatsModule_ProvidesStatsFactory.create(context));
    this.providesEasOperationManagerProvider =
        DoubleCheck.provider(
            (Provider)
                EasOperationManagerModule_ProvidesEasOperationManagerFactory.create(context));
    // The inactivity storage factory on context, left uncached, for the monitor built next.
    this.preferencesInactivityMonitorStorageProvider =
        PreferencesInactivityMonitorStorage_Factory.create(context);
    // The storage factory is cast to a raw Provider before being passed in. The outer DoubleCheck
    // keeps one InactivityMonitor, which is shared by every target that takes it.
    this.provideInactivityMonitorProvider =
        DoubleCheck.provider(
            (Provider)
                InactivityMonitorModule_ProvideInactivityMonitorFactory.create(
                    (Provider) preferencesInactivityMonitorStorageProvider));
    this.providesMobileFlowsHelperProvider =
        DoubleCheck.provider(
            (Provider)
                MobileFlowsHelperModule_ProvidesMobileFlowsHelperFactory.create(context));
    // Start of the restrictions chain: an aggregate reader from context, wrapped by the module's
    // reader factory, then the cache built from context and that reader. Only the final cache is
    // memoized.
    this.aggregateRestrictionsReaderProvider =
        AggregateRestrictionsReader_Factory.create(context);
    this.provideRestrictionsReaderProvider =
        RestrictionsModule_ProvideRestrictionsReaderFactory.create(aggregateRestrictionsReaderProvider);
    // Caches the RestrictionsCache. It must follow both reader factories, because it captures the
    // module reader factory assigned just above.
    this.provideRestrictionsCacheProvider =
        DoubleCheck.provider(
            (Provider)
                RestrictionsModule_ProvideRestrictionsCacheFactory.create(
                    context, provideRestrictionsReaderProvider));
    // Each anonymous Provider returns a new builder per get(). The builder and subcomponent
    // classes are inner classes, so they read this graph's provider fields when inject runs and
    // share its cached objects.
    this.welcomeActivitySubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_WelcomeActivity.WelcomeActivitySubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_WelcomeActivity.WelcomeActivitySubcomponent.Builder get() {
            return new WelcomeActivitySubcomponentBuilder();
          }
        };
    this.accountSecuritySubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_AccountSecurity.AccountSecuritySubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_AccountSecurity.AccountSecuritySubcomponent.Builder get() {
            return new AccountSecuritySubcomponentBuilder();
          }
        };
    // MailActivityEmail's builder. Its subcomponent uses the MailActivity members injector and
    // UiModule static providers rather than any cached field.
    this.mailActivityEmailSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_MailActivityEmail.MailActivityEmailSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_MailActivityEmail.MailActivityEmailSubcomponent.Builder get() {
            return new MailActivityEmailSubcomponentBuilder();
          }
        };
    // LockedPasscodeActivity's subcomponent reads providesLockedPasscodeManagerProvider only when
    // inject runs, after initialize has finished. Because of that, assigning that provider last
    // does not leave this subcomponent with a null field.
    this.lockedPasscodeActivitySubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_LockedPasscodeActivity.LockedPasscodeActivitySubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_LockedPasscodeActivity.LockedPasscodeActivitySubcomponent.Builder get() {
            return new LockedPasscodeActivitySubcomponentBuilder();
          }
        };
    this.boxerSDKSplashActivitySubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_BoxerSDKSplashActivity.BoxerSDKSplashActivitySubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_BoxerSDKSplashActivity.BoxerSDKSplashActivitySubcomponent.Builder get() {
            return new BoxerSDKSplashActivitySubcomponentBuilder();
          }
        };
    this.appToSDKPasscodeMigrationActivitySubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_AppToSDKPasscodeMigrationActivity.AppToSDKPasscodeMigrationActivitySubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_AppToSDKPasscodeMigrationActivity.AppToSDKPasscodeMigrationActivitySubcomponent.Builder get() {
            return new AppToSDKPasscodeMigrationActivitySubcomponentBuilder();
          }
        };
    this.oAuth2AuthenticationActivitySubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_Oauth2AuthenticationActivity.OAuth2AuthenticationActivitySubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_Oauth2AuthenticationActivity.OAuth2AuthenticationActivitySubcomponent.Builder get() {
            return new OAuth2AuthenticationActivitySubcomponentBuilder();
          }
        };
    this.oAuthAuthenticationActivitySubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_OauthAuthenticationActivity.OAuthAuthenticationActivitySubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_OauthAuthenticationActivity.OAuthAuthenticationActivitySubcomponent.Builder get() {
            return new OAuthAuthenticationActivitySubcomponentBuilder();
          }
        };
    this.composeActivitySubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_ComposeActivity.ComposeActivitySubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_ComposeActivity.ComposeActivitySubcomponent.Builder get() {
            return new ComposeActivitySubcomponentBuilder();
          }
        };
    // ComposeActivityEmail has its own builder and map key, but its subcomponent sets the same
    // attachment filter through the ComposeActivity members injector.
    this.composeActivityEmailSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_ComposeActivityEmail.ComposeActivityEmailSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_ComposeActivityEmail.ComposeActivityEmailSubcomponent.Builder get() {
            return new ComposeActivityEmailSubcomponentBuilder();
          }
        };
    this.mobileFlowsActivitySubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_MobileFlowsActivity.MobileFlowsActivitySubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_MobileFlowsActivity.MobileFlowsActivitySubcomponent.Builder get() {
            return new MobileFlowsActivitySubcomponentBuilder();
          }
        };
    this.viewEntireMessageActivitySubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_ViewEntireMessageActivity.ViewEntireMessageActivitySubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_ViewEntireMessageActivity.ViewEntireMessageActivitySubcomponent.Builder get() {
            return new ViewEntireMessageActivitySubcomponentBuilder();
          }
        };
    this.accountSettingsFragmentSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_AccountSettingsFragment.AccountSettingsFragmentSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_AccountSettingsFragment.AccountSettingsFragmentSubcomponent.Builder get() {
            return new AccountSettingsFragmentSubcomponentBuilder();
          }
        };
    this.accountSetupOptionsFragmentSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_AccountSetupOptionsFragment.AccountSetupOptionsFragmentSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_AccountSetupOptionsFragment.AccountSetupOptionsFragmentSubcomponent.Builder get() {
            return new AccountSetupOptionsFragmentSubcomponentBuilder();
          }
        };
    this.debugFragmentSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_DebugFragment.DebugFragmentSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_DebugFragment.DebugFragmentSubcomponent.Builder get() {
            return new DebugFragmentSubcomponentBuilder();
          }
        };
    this.folderListFragmentSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_FolderListFragment.FolderListFragmentSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_FolderListFragment.FolderListFragmentSubcomponent.Builder get() {
            return new FolderListFragmentSubcomponentBuilder();
          }
        };
    // DrawerFragment's builder. Its subcomponent sets the theme manager through the
    // FolderListFragment members injector, like FolderListFragment's own.
    this.drawerFragmentSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_DrawerFragment.DrawerFragmentSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_DrawerFragment.DrawerFragmentSubcomponent.Builder get() {
            return new DrawerFragmentSubcomponentBuilder();
          }
        };
    this.accountSetupStartFragmentSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_AccountSetupStartFragment.AccountSetupStartFragmentSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_AccountSetupStartFragment.AccountSetupStartFragmentSubcomponent.Builder get() {
            return new AccountSetupStartFragmentSubcomponentBuilder();
          }
        };
    this.secureConversationViewFragmentSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_SecureConversationViewFragment.SecureConversationViewFragmentSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_SecureConversationViewFragment.SecureConversationViewFragmentSubcomponent.Builder get() {
            return new SecureConversationViewFragmentSubcomponentBuilder();
          }
        };
    this.emlMessageViewFragmentSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_EmlMessageViewFragment.EmlMessageViewFragmentSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_EmlMessageViewFragment.EmlMessageViewFragmentSubcomponent.Builder get() {
            return new EmlMessageViewFragmentSubcomponentBuilder();
          }
        };
    this.conversationViewFragmentSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_ConversationViewFragment.ConversationViewFragmentSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_ConversationViewFragment.ConversationViewFragmentSubcomponent.Builder get() {
            return new ConversationViewFragmentSubcomponentBuilder();
          }
        };
    this.newConversationViewFragmentSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_NewConversationViewFragment.NewConversationViewFragmentSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_NewConversationViewFragment.NewConversationViewFragmentSubcomponent.Builder get() {
            return new NewConversationViewFragmentSubcomponentBuilder();
          }
        };
    this.managedOauthAccountSetupStartFragmentSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_ManagedOauthAccountSetupStartFragment.ManagedOauthAccountSetupStartFragmentSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_ManagedOauthAccountSetupStartFragment.ManagedOauthAccountSetupStartFragmentSubcomponent.Builder get() {
            return new ManagedOauthAccountSetupStartFragmentSubcomponentBuilder();
          }
        };
    this.policyServiceSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_PolicyService.PolicyServiceSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_PolicyService.PolicyServiceSubcomponent.Builder get() {
            return new PolicyServiceSubcomponentBuilder();
          }
        };
    this.lanriLorSDKIntentServiceSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_LanriLorSDKIntentService.LanriLorSDKIntentServiceSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_LanriLorSDKIntentService.LanriLorSDKIntentServiceSubcomponent.Builder get() {
            return new LanriLorSDKIntentServiceSubcomponentBuilder();
          }
        };
    this.fetchPassKeyServiceSubcomponentBuilderProvider =
        new Provider<AndroidBindingModule_FetchPassKeyService.FetchPassKeyServiceSubcomponent.Builder>() {
          @Override
          public AndroidBindingModule_FetchPassKeyService.FetchPassKeyServiceSubcomponent.Builder get() {
            return new FetchPassKeyServiceSubcomponentBuilder();
          }
        };
    // Assigned after the subcomponent builders, but before the only factory that takes it. It
    // depends only on InsecurePreferences, which was set earlier.
    this.insecurePreferencesPasscodeManagerStorageProvider =
        InsecurePreferencesPasscodeManagerStorage_Factory.create(
            providesInsecurePreferencesProvider);
    // LockedPasscodeManager is built from context and the InsecurePreferences-only storage, not
    // from the storage used by PasscodeManager, so the two managers read different storage
    // objects.
    this.providesLockedPasscodeManagerProvider =
        DoubleCheck.provider(
            (Provider)
                PasscodeModule_ProvideLockedPasscodeManagerFactory.create(
                    context, insecurePreferencesPasscodeManagerStorageProvider));
  }

  /**
   * Sets the certificate manager on an existing installer. This overload and the ones that follow
   * delegate to private injectX methods, which return the instance so that getters can reuse them
   * on objects they create.
   */
  @Override
  public void inject(CertificateInstaller target) {
    injectCertificateInstaller(target);
  }

  /**
   * Sets a lazy SDKContextManager, the cached InsecurePreferences and the cached TaskScheduler on
   * a PasscodeManager the caller already holds. It does not replace the one cached in
   * providesPasscodeManagerProvider.
   */
  @Override
  public void inject(PasscodeManager passcodeManager) {
    injectPasscodeManager(passcodeManager);
  }

  /**
   * Sets the locked state manager and mailbox cache on a provider instance the caller created.
   */
  @Override
  public void inject(EmailProvider emailProvider) {
    injectEmailProvider(emailProvider);
  }

  /**
   * Sets five members on the handler. The SDKContextManager and TaskScheduler are created at once
   * if not yet cached, while the PasscodeManager is lazy.
   */
  @Override
  public void inject(PasscodeRotationHandler target) {
    injectPasscodeRotationHandler(target);
  }

  /**
   * Sets the cached LockedStateManager eagerly and the SDKContextManager lazily.
   */
  @Override
  public void inject(LockedStateHandler lockedStateHandler) {
    injectLockedStateHandler(lockedStateHandler);
  }

  /**
   * Sets only the shared InitializationState.
   */
  @Override
  public void inject(SDKConfigurationUpdateHandler handler) {
    injectSDKConfigurationUpdateHandler(handler);
  }

  /**
   * Sets a wrapper that getAWApplicationWrapper builds anew for this call.
   */
  @Override
  public void inject(AWRecipientEditTextView view) {
    injectAWRecipientEditTextView(view);
  }

  /**
   * Sets a per-call wrapper, the same way as the recipient view.
   */
  @Override
  public void inject(MessageHeaderView view) {
    injectMessageHeaderView(view);
  }

  /**
   * Sets the shared CertificateManager on the delegate.
   */
  @Override
  public void inject(SMIMEUpgradeDelegate delegate) {
    injectSMIMEUpgradeDelegate(delegate);
  }

  @Override
  public void inject(MobileFlowsHelper mobileFlowsHelper) {}

  /**
   * Sets a lazy SDKContextManager and the cached InsecurePreferences. This is the only path that
   * sets those fields on a reader, including one returned by getLanriLorFrameworkProfileReader.
   */
  @Override
  public void inject(LanriLorFrameworkProfileReader awReader) {
    injectLanriLorFrameworkProfileReader(awReader);
  }

  @Override
  public SDKLoginFlowManager getSdkLoginFlowManager() {
    // Returns the cached login flow manager; repeated calls return the same object.
    return providesSDKLoginFlowHelperProvider.get();
  }

  @Override
  public DeviceIdStorage getDeviceIdStorage() {
    // Returns the cached DeviceIdStorage built from context.
    return providesDeviceIdStorageProvider.get();
  }

  @Override
  public PasscodeManager getPasscodeManager() {
    // Returns the cached PasscodeManager. The object returned here has not been passed through
    // injectPasscodeManager by this graph.
    return providesPasscodeManagerProvider.get();
  }

  @Override
  public SecurityPolicy getSecurityPolicy() {
    // Returns the SecurityPolicy shared with AccountSecurity, AccountSetupOptionsFragment and
    // PolicyService.
    return providesSecurityPolicyProvider.get();
  }

  @Override
  public MdmConfig getMdmConfig() {
    return providesMdmConfigProvider.get();
  }

  @Override
  public ThemeManager getThemeManager() {
    return providesThemeManagerProvider.get();
  }

  @Override
  public Context getContext() {
    // Returns the memoized Context that every context-taking factory in the graph received.
    return context.get();
  }

  @Override
  public StandaloneStorage getStandaloneStorage() {
    return providesStandaloneStorageProvider.get();
  }

  @Override
  public IOnConfigurationChangeListener getOnConfigurationChangeListener() {
    // Calls the static module method on each request; this graph keeps no copy of the listener.
    return OnConfigurationChangeListenerModule_ProvidesOnConfigurationChangeListenerFactory
        .proxyProvideOnConfigurationChangeListener();
  }

  @Override
  public LockedStateManager getLockedStateManager() {
    return providesLockedStateManagerProvider.get();
  }

  @Override
  public SDKContextManager getSdkContextManager() {
    // Returns the SDKContextManager eagerly, creating it if no Lazy has done so yet.
    return providesSDKContextManagerProvider.get();
  }

  @Override
  public Preferences getPreferences() {
    return providePreferencesProvider.get();
  }

  @Override
  public InsecurePreferences getInsecurePreferences() {
    return providesInsecurePreferencesProvider.get();
  }

  @Override
  public LockedActionsQueue getLockedActionsQueue() {
    // Returns the queue built from InsecurePreferences and cached in initialize.
    return providesLockedActionsQueueProvider.get();
  }

  @Override
  public CBACertificateFetcher getCbaCertificateFetcher() {
    return providesCBACertificateFetcherProvider.get();
  }

  @Override
  public CertificateDownloader getCertificateDownloader() {
    // Builds a downloader from the cached Context on every call and then sets its three members.
    // Nothing is cached, so the result carries the shared CertificateManager and a lazy
    // SDKContextManager, plus a helper from the static module method.
    return injectCertificateDownloader(CertificateDownloader_Factory.newInstance(context.get()));
  }

  @Override
  public InitializationState getInitializationState() {
    // Returns the shared InitializationState, the same object set on the handlers, WelcomeActivity
    // and BoxerApplication.
    return providesInitializationStateProvider.get();
  }

  /**
   * The reader comes straight from the module method on every call and is not passed through
   * injectLanriLorFrameworkProfileReader. Its injected fields are set only if the caller also
   * hands it to inject(LanriLorFrameworkProfileReader).
   */
  @Override
  public LanriLorFrameworkProfileReader getLanriLorFrameworkProfileReader() {
    return LanriLorProfileReaderModule_ProvidesLanriLorProfileReaderFactory
        .proxyProvideLanriLorProfileReader(context.get());
  }

  @Override
  public DKAppLauncher getDkAppLauncher() {
    // Returns the cached launcher, which was built with no dependencies.
    return providesDKAppLauncherProvider.get();
  }

  @Override
  public IRMPreferenceStorage getIrmPreferenceStorage() {
    return provideIRMStorageProvider.get();
  }

  @Override
  public MessageToMailboxCache getMessageToMailboxCache() {
    return provideMessageToMailboxCacheProvider.get();
  }

  @Override
  public PermissionUtils getPermissionUtils() {
    return providesPermissionUtilsProvider.get();
  }

  @Override
  public ForegroundStateManager getForegroundStateManager() {
    return providesForegroundStateManagerProvider.get();
  }

  @Override
  public SMIMEPreferenceStorage getSmimePreferenceStorage() {
    return getSMIMEPreferenceStorageProvider.get();
  }

  @Override
  public CertificateManager getCertificateManager() {
    // Returns the same CertificateManager that the installer, the upgrade delegate and each
    // downloader receive.
    return certificateManagerProvider.get();
  }

  @Override
  public AWEventBus getEventBus() {
    // Returns the single event bus that the OAuth activities and account setup start fragments are
    // injected with.
    return getInstanceProvider.get();
  }

  @Override
  public CrashLogger getCrashLogger() {
    return providesCrashLoggerProvider.get();
  }

  @Override
  public AppShortcutManager getAppShortcutManager() {
    return providesAppShortcutManagerProvider.get();
  }

  @Override
  public MIMEBodyStorage getMimeBodyStorage() {
    return providesMIMEBodyStorageProvider.get();
  }

  @Override
  public AnalyticsV2 getAnalyticsV2() {
    return providesAnalyticsV2Provider.get();
  }

  @Override
  public AWApplicationWrapper getAWApplicationWrapper() {
    // Rebuilds the wrapper from a freshly derived AWApplication on each call. Every target that
    // takes a wrapper therefore gets one made at its own injection time, not a cached shared one.
    return AWApplicationWrapperModule_ProvidesAWApplicationWrapperFactory.provideWrapper(
        getAWApplication());
  }

  @Override
  public TaskScheduler getTaskScheduler() {
    return providesTaskSchedulerProvider.get();
  }

  @Override
  public ThreadRunner getThreadRunner() {
    return providesThreadRunnerProvider.get();
  }

  @Override
  public RingLogger getRingLogger() {
    return providesRingLoggerProvider.get();
  }

  @Override
  public ParserErrorLogger getParserErrorLogger() {
    return providesParserResponseErrorLoggerProvider.get();
  }

  @Override
  public Stats getStats() {
    return providesStatsProvider.get();
  }

  @Override
  public BuildConfigUtil getBuildConfigUtil() {
    // Static module call per request; no caching here.
    return BuildConfigUtilModule_ProvidesBuildConfigUtilFactory.provideBuildConfigUtil();
  }

  @Override
  public FeedbackHelper getFeedbackHelper() {
    // Builds a FeedbackHelper from the cached Context on every call.
    return FeedbackHelperModule_ProvidesFeedbackHelperFactory.provideFeedbackHelper(
        context.get());
  }

  @Override
  public TzUrlDotOrgGenerator getTzUrlDotOrgGenerator() {
    // Static module call per request; the generator is not kept by this graph.
    return TzUrlDotOrgGeneratorModule_ProvideTzUrlDotOrgGeneratorFactory.provideGenerator();
  }

  @Override
  public EasOperationManager getEasOperationManager() {
    return providesEasOperationManagerProvider.get();
  }

  @Override
  public SDKPasscodePolicy getSdkPasscodePolicy() {
    // Static module call per request. AppToSDKPasscodeMigrationActivity injection also goes
    // through this getter.
    return SDKPasscodePolicyModule_ProvidesSDKPasscodePolicyFactory.provideSDKPasscodePolicy();
  }

  @Override
  public PasscodeUpdateHandler getPasscodeUpdateHandler() {
    // Creates a handler on each call, then sets the shared InactivityMonitor and a lazy
    // PasscodeManager. injectBoxerApplication uses this getter too, so the handler given to the
    // application is wired the same way.
    return injectPasscodeUpdateHandler(PasscodeUpdateHandler_Factory.newInstance());
  }

  @Override
  public InsecurePreferences.AppUpgradeInitializer getAppUpgradeInitializer() {
    // Builds an initializer on each call from the cached InsecurePreferences and PasscodeManager.
    // Both are forced into existence by this call if not yet created.
    return InsecurePreferencesModule_ProvideAppUpgradeInitializerFactory
        .provideAppUpgradeInitializer(providesInsecurePreferencesProvider.get(), providesPasscodeManagerProvider.get());
  }

  @Override
  public InitializationStateHandler getInitializationStateHandler() {
    // Creates a handler on each call and sets the shared InitializationState on it.
    return injectInitializationStateHandler(InitializationStateHandler_Factory.newHandler());
  }

  @Override
  public MobileFlowsHelper getMobileFlowsHelper() {
    return providesMobileFlowsHelperProvider.get();
  }

  @Override
  public void inject(BoxerApplication target) {
    // The entry point the application uses on itself. It fills every member listed in
    // injectBoxerApplication, including the three dispatching injectors.
    injectBoxerApplication(target);
  }

  @CanIgnoreReturnValue
  private CertificateInstaller injectCertificateInstaller(CertificateInstaller instance) {
    CertificateInstaller_MembersInjector.injectCertificateManager(
        instance, certificateManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PasscodeManager injectPasscodeManager(PasscodeManager instance) {
    // The lazy form means setting this member does not create the SDKContextManager. It is created
    // only on the first get() through the Lazy, or by some other eager request.
    PasscodeManager_MembersInjector.injectSdkContextManager(
        instance, DoubleCheck.lazy(providesSDKContextManagerProvider));
    PasscodeManager_MembersInjector.injectInsecurePreferences(
        instance, providesInsecurePreferencesProvider.get());
    PasscodeManager_MembersInjector.injectTaskScheduler(
        instance, providesTaskSchedulerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EmailProvider injectEmailProvider(EmailProvider instance) {
    EmailProvider_MembersInjector.injectLockedStateManager(
        instance, providesLockedStateManagerProvider.get());
    EmailProvider_MembersInjector.injectMessageToMailboxCache(
        instance, provideMessageToMailboxCacheProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PasscodeRotationHandler injectPasscodeRotationHandler(PasscodeRotationHandler instance) {
    // The wrapper is built for this call, not shared.
    PasscodeRotationHandler_MembersInjector.injectAwApplicationWrapper(instance, getAWApplicationWrapper());
    // Eager get(): injecting this handler creates the SDKContextManager if nothing has yet.
    PasscodeRotationHandler_MembersInjector.injectSdkContextManager(
        instance, providesSDKContextManagerProvider.get());
    PasscodeRotationHandler_MembersInjector.injectContext(
        instance, context.get());
    // Lazy, so the PasscodeManager is not created while this handler is injected.
    PasscodeRotationHandler_MembersInjector.injectPasscodeManager(
        instance, DoubleCheck.lazy(providesPasscodeManagerProvider));
    PasscodeRotationHandler_MembersInjector.injectTaskScheduler(
        instance, providesTaskSchedulerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LockedStateHandler injectLockedStateHandler(LockedStateHandler instance) {
    LockedStateHandler_MembersInjector.injectLockedStateManager(
        instance, providesLockedStateManagerProvider.get());
    // Lazy SDKContextManager; only the LockedStateManager is created eagerly here.
    LockedStateHandler_MembersInjector.injectSdkContextManager(
        instance, DoubleCheck.lazy(providesSDKContextManagerProvider));
    return instance;
  }

  @CanIgnoreReturnValue
  private SDKConfigurationUpdateHandler injectSDKConfigurationUpdateHandler(SDKConfigurationUpdateHandler instance) {
    SDKConfigurationUpdateHandler_MembersInjector.injectInitializationState(
        instance, providesInitializationStateProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AWRecipientEditTextView injectAWRecipientEditTextView(AWRecipientEditTextView instance) {
    AWRecipientEditTextView_MembersInjector.injectAwApplicationWrapper(instance, getAWApplicationWrapper());
    return instance;
  }

  @CanIgnoreReturnValue
  private MessageHeaderView injectMessageHeaderView(MessageHeaderView instance) {
    MessageHeaderView_MembersInjector.injectAwApplicationWrapper(instance, getAWApplicationWrapper());
    return instance;
  }

  @CanIgnoreReturnValue
  private SMIMEUpgradeDelegate injectSMIMEUpgradeDelegate(SMIMEUpgradeDelegate instance) {
    SMIMEUpgradeDelegate_MembersInjector.injectCertificateManager(instance, certificateManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LanriLorFrameworkProfileReader injectLanriLorFrameworkProfileReader(LanriLorFrameworkProfileReader instance) {
    LanriLorFrameworkProfileReader_MembersInjector.injectSdkContextManager(
        instance, DoubleCheck.lazy(providesSDKContextManagerProvider));
    LanriLorFrameworkProfileReader_MembersInjector.injectInsecurePreferences(
        instance, providesInsecurePreferencesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CertificateDownloader injectCertificateDownloader(CertificateDownloader instance) {
    // The helper comes from a static module method rather than from the inline factory given to
    // the CBA fetcher, so the downloader and the fetcher do not share a helper field in this
    // graph.
    CertificateDownloader_MembersInjector.injectSdkContextHelper(
        instance,
        CertificateFetcherHelperModule_ProvidesSDKContextHelperFactory
            .provideFetcherHelperInstance());
    // Lazy SDKContextManager, so creating a downloader does not by itself create the manager.
    CertificateDownloader_MembersInjector.injectSdkContextManager(
        instance, DoubleCheck.lazy(providesSDKContextManagerProvider));
    CertificateDownloader_MembersInjector.injectCertificateManager(
        instance, certificateManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PasscodeUpdateHandler injectPasscodeUpdateHandler(PasscodeUpdateHandler instance) {
    // Same InactivityMonitor instance that BoxerApplication and the passcode activities receive.
    PasscodeUpdateHandler_MembersInjector.injectInactivityMonitor(instance, provideInactivityMonitorProvider.get());
    // Lazy PasscodeManager, so building the handler does not create the manager.
    PasscodeUpdateHandler_MembersInjector.injectPasscodeManager(
        instance, DoubleCheck.lazy(providesPasscodeManagerProvider));
    return instance;
  }

  @CanIgnoreReturnValue
  private InitializationStateHandler injectInitializationStateHandler(InitializationStateHandler instance) {
    InitializationStateHandler_MembersInjector.injectInitializationState(
        instance, providesInitializationStateProvider.get());
    return instance;
  }

  /**
   * Sets the SecureApplication members first, then the BoxerApplication members. The passcode
   * update handler comes from getPasscodeUpdateHandler, which reads the same cached monitor set on
   * the previous step.
   */
  @CanIgnoreReturnValue
  private BoxerApplication injectBoxerApplication(BoxerApplication instance) {
    SecureApplication_MembersInjector.injectInactivityMonitor(instance, provideInactivityMonitorProvider.get());
    SecureApplication_MembersInjector.injectPasscodeUpdateHandler(instance, getPasscodeUpdateHandler());
    // Injection target of the restrictions chain: the cache is created here if not already
    // created.
    BoxerApplication_MembersInjector.injectRestrictionsCache(
        instance, provideRestrictionsCacheProvider.get());
    BoxerApplication_MembersInjector.injectInitializationState(
        instance, providesInitializationStateProvider.get());
    BoxerApplication_MembersInjector.injectForegroundStateManager(
        instance, providesForegroundStateManagerProvider.get());
    BoxerApplication_MembersInjector.injectAppShortcutManager(instance, providesAppShortcutManagerProvider.get());
    // Per-call wrapper derived from the current Context.
    BoxerApplication_MembersInjector.injectAwApplicationWrapper(instance, getAWApplicationWrapper());
    BoxerApplication_MembersInjector.injectMobileFlowsHelper(
        instance, providesMobileFlowsHelperProvider.get());
    // LockedStateManager, InsecurePreferences and SDKContextManager are set as Lazy, so they are
    // created only when the application first asks for them. The login flow manager, EAS manager
    // and the others set here are created eagerly.
    BoxerApplication_MembersInjector.injectLockedStateManager(
        instance, DoubleCheck.lazy(providesLockedStateManagerProvider));
    BoxerApplication_MembersInjector.injectSdkLoginFlowManager(
        instance, providesSDKLoginFlowHelperProvider.get());
    BoxerApplication_MembersInjector.injectInsecurePreferences(
        instance, DoubleCheck.lazy(providesInsecurePreferencesProvider));
    BoxerApplication_MembersInjector.injectSdkContextManager(
        instance, DoubleCheck.lazy(providesSDKContextManagerProvider));
    // Each of the three dispatching injectors is built over a map made during this call, from the
    // subcomponent builder providers assigned in initialize.
    BoxerApplication_MembersInjector.injectActivityInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    BoxerApplication_MembersInjector.injectSupportFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    BoxerApplication_MembersInjector.injectServiceInjector(
        instance, getDispatchingAndroidInjectorOfService());
    // Eager get(): injecting the application creates the EasOperationManager if it is not yet
    // cached.
    BoxerApplication_MembersInjector.injectEasOperationManager(
        instance, providesEasOperationManagerProvider.get());
    return instance;
  }

  /**
   * Builder for WelcomeActivity's subcomponent. seedInstance must receive a non-null activity
   * first, then build returns the subcomponent.
   */
  private final class WelcomeActivitySubcomponentBuilder
      extends AndroidBindingModule_WelcomeActivity.WelcomeActivitySubcomponent.Builder {
    private WelcomeActivity seedInstance;

    @Override
    public AndroidBindingModule_WelcomeActivity.WelcomeActivitySubcomponent
        build() {
      // Guards against build without a seed. The message is the canonical class name followed by "
      // must be set", thrown as IllegalStateException.
      if (seedInstance == null) {
        throw new IllegalStateException(
            WelcomeActivity.class.getCanonicalName() + " must be set");
      }
      return new WelcomeActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(WelcomeActivity arg0) {
      // checkNotNull throws NullPointerException on null. A second call replaces the earlier seed.
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  /**
   * Subcomponent that fills a WelcomeActivity from the enclosing graph's fields. The builder
   * passed to its constructor is not kept.
   */
  private final class WelcomeActivitySubcomponentImpl
      implements AndroidBindingModule_WelcomeActivity.WelcomeActivitySubcomponent {
    private WelcomeActivitySubcomponentImpl(WelcomeActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(WelcomeActivity instance) {
      injectWelcomeActivity2(instance);
    }

    /**
     * Sets the shared InitializationState, LockedStateManager and InsecurePreferences eagerly, and
     * the SDKContextManager lazily.
     */
    @CanIgnoreReturnValue
    private WelcomeActivity injectWelcomeActivity2(WelcomeActivity instance) {
      WelcomeActivity_MembersInjector.injectInitializationState(
          instance, providesInitializationStateProvider.get());
      WelcomeActivity_MembersInjector.injectLockedStateManager(
          instance, providesLockedStateManagerProvider.get());
      WelcomeActivity_MembersInjector.injectSdkContextManager(
          instance, DoubleCheck.lazy(providesSDKContextManagerProvider));
      WelcomeActivity_MembersInjector.injectInsecurePreferences(
          instance, providesInsecurePreferencesProvider.get());
      return instance;
    }
  }

  /**
   * Builder for AccountSecurity's subcomponent, with the same seed-then-build rule.
   */
  private final class AccountSecuritySubcomponentBuilder
      extends AndroidBindingModule_AccountSecurity.AccountSecuritySubcomponent.Builder {
    private AccountSecurity seedInstance;

    @Override
    public AndroidBindingModule_AccountSecurity.AccountSecuritySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            AccountSecurity.class.getCanonicalName() + " must be set");
      }
      return new AccountSecuritySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AccountSecurity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class AccountSecuritySubcomponentImpl
      implements AndroidBindingModule_AccountSecurity.AccountSecuritySubcomponent {
    private AccountSecuritySubcomponentImpl(AccountSecuritySubcomponentBuilder builder) {}

    @Override
    public void inject(AccountSecurity instance) {
      injectAccountSecurity2(instance);
    }

    /**
     * Sets only the shared SecurityPolicy.
     */
    @CanIgnoreReturnValue
    private AccountSecurity injectAccountSecurity2(AccountSecurity instance) {
      AccountSecurity_MembersInjector.injectSecurityPolicy(
          instance, providesSecurityPolicyProvider.get());
      return instance;
    }
  }

  /**
   * Builder for MailActivityEmail's subcomponent; build throws if no activity was seeded.
   */
  private final class MailActivityEmailSubcomponentBuilder
      extends AndroidBindingModule_MailActivityEmail.MailActivityEmailSubcomponent.Builder {
    private MailActivityEmail seedInstance;

    @Override
    public AndroidBindingModule_MailActivityEmail.MailActivityEmailSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            MailActivityEmail.class.getCanonicalName() + " must be set");
      }
      return new MailActivityEmailSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MailActivityEmail arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class MailActivityEmailSubcomponentImpl
      implements AndroidBindingModule_MailActivityEmail.MailActivityEmailSubcomponent {
    private MailActivityEmailSubcomponentImpl(MailActivityEmailSubcomponentBuilder builder) {}

    @Override
    public void inject(MailActivityEmail instance) {
      injectMailActivityEmail2(instance);
    }

    /**
     * Uses the MailActivity members injector on a MailActivityEmail instance.
     */
    @CanIgnoreReturnValue
    private MailActivityEmail injectMailActivityEmail2(MailActivityEmail instance) {
      // View mode and conversation list helper come from static UiModule methods on each
      // injection, so nothing here is shared between activities.
      MailActivity_MembersInjector.injectViewMode(instance, UiModule_ProvideViewModeFactory.provideViewMode());
      MailActivity_MembersInjector.injectConversationListHelper(
          instance, UiModule_ProvideConversationListHelperFactory.provideConversationListHelper());
      // The accessibility manager is fetched through the cached Context on each injection.
      MailActivity_MembersInjector.injectAccessibilityManager(instance, getAccessibilityManager());
      return instance;
    }
  }

  /**
   * Builder for LockedPasscodeActivity's subcomponent, with the same null and missing-seed rules.
   */
  private final class LockedPasscodeActivitySubcomponentBuilder
      extends AndroidBindingModule_LockedPasscodeActivity.LockedPasscodeActivitySubcomponent.Builder {
    private LockedPasscodeActivity seedInstance;

    @Override
    public AndroidBindingModule_LockedPasscodeActivity.LockedPasscodeActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            LockedPasscodeActivity.class.getCanonicalName() + " must be set");
      }
      return new LockedPasscodeActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LockedPasscodeActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class LockedPasscodeActivitySubcomponentImpl
      implements AndroidBindingModule_LockedPasscodeActivity.LockedPasscodeActivitySubcomponent {
    private LockedPasscodeActivitySubcomponentImpl(
        LockedPasscodeActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(LockedPasscodeActivity instance) {
      injectLockedPasscodeActivity2(instance);
    }

    /**
     * Sets the LockedPasscodeManager, which is built on InsecurePreferences-only storage, plus the
     * shared locked state manager, scheduler and inactivity monitor, all eagerly.
     */
    @CanIgnoreReturnValue
    private LockedPasscodeActivity injectLockedPasscodeActivity2(LockedPasscodeActivity instance) {
      LockedPasscodeActivity_MembersInjector.injectLockedPasscodeManager(
          instance, providesLockedPasscodeManagerProvider.get());
      LockedPasscodeActivity_MembersInjector.injectLockedStateManager(
          instance, providesLockedStateManagerProvider.get());
      LockedPasscodeActivity_MembersInjector.injectTaskScheduler(
          instance, providesTaskSchedulerProvider.get());
      LockedPasscodeActivity_MembersInjector.injectInactivityMonitor(
          instance, provideInactivityMonitorProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the SDK splash activity's subcomponent.
   */
  private final class BoxerSDKSplashActivitySubcomponentBuilder
      extends AndroidBindingModule_BoxerSDKSplashActivity.BoxerSDKSplashActivitySubcomponent
          .Builder {
    private BoxerSDKSplashActivity seedInstance;

    @Override
    public AndroidBindingModule_BoxerSDKSplashActivity.BoxerSDKSplashActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            BoxerSDKSplashActivity.class.getCanonicalName() + " must be set");
      }
      return new BoxerSDKSplashActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BoxerSDKSplashActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class BoxerSDKSplashActivitySubcomponentImpl
      implements AndroidBindingModule_BoxerSDKSplashActivity.BoxerSDKSplashActivitySubcomponent {
    private BoxerSDKSplashActivitySubcomponentImpl(
        BoxerSDKSplashActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(BoxerSDKSplashActivity instance) {
      injectBoxerSDKSplashActivity2(instance);
    }

    /**
     * All three members are Lazy, so injecting the splash activity creates none of
     * LockedStateManager, InsecurePreferences or SDKContextManager.
     */
    @CanIgnoreReturnValue
    private BoxerSDKSplashActivity injectBoxerSDKSplashActivity2(BoxerSDKSplashActivity instance) {
      BoxerSDKSplashActivity_MembersInjector.injectLockedStateManager(
          instance, DoubleCheck.lazy(providesLockedStateManagerProvider));
      BoxerSDKSplashActivity_MembersInjector.injectInsecurePreferences(
          instance, DoubleCheck.lazy(providesInsecurePreferencesProvider));
      BoxerSDKSplashActivity_MembersInjector.injectSdkContextManager(
          instance, DoubleCheck.lazy(providesSDKContextManagerProvider));
      return instance;
    }
  }

  /**
   * Builder for the passcode migration activity's subcomponent.
   */
  private final class AppToSDKPasscodeMigrationActivitySubcomponentBuilder
      extends
          AndroidBindingModule_AppToSDKPasscodeMigrationActivity
          .AppToSDKPasscodeMigrationActivitySubcomponent.Builder {
    private AppToSDKPasscodeMigrationActivity seedInstance;

    @Override
    public AndroidBindingModule_AppToSDKPasscodeMigrationActivity
        .AppToSDKPasscodeMigrationActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            AppToSDKPasscodeMigrationActivity.class.getCanonicalName() + " must be set");
      }
      return new AppToSDKPasscodeMigrationActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AppToSDKPasscodeMigrationActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class AppToSDKPasscodeMigrationActivitySubcomponentImpl
      implements
          AndroidBindingModule_AppToSDKPasscodeMigrationActivity
          .AppToSDKPasscodeMigrationActivitySubcomponent {
    private AppToSDKPasscodeMigrationActivitySubcomponentImpl(
        AppToSDKPasscodeMigrationActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(AppToSDKPasscodeMigrationActivity instance) {
      injectAppToSDKPasscodeMigrationActivity2(instance);
    }

    /**
     * The passcode policy comes from getSdkPasscodePolicy on each injection, while the inactivity
     * monitor is the shared cached one.
     */
    @CanIgnoreReturnValue
    private AppToSDKPasscodeMigrationActivity injectAppToSDKPasscodeMigrationActivity2(AppToSDKPasscodeMigrationActivity instance) {
      AppToSDKPasscodeMigrationActivity_MembersInjector.injectSdkPasscodePolicy(instance, getSdkPasscodePolicy());
      AppToSDKPasscodeMigrationActivity_MembersInjector.injectInactivityMonitor(
          instance, provideInactivityMonitorProvider.get());
      return instance;
    }
  }

  /**
   * Builder for OAuth2AuthenticationActivity's subcomponent.
   */
  private final class OAuth2AuthenticationActivitySubcomponentBuilder
      extends AndroidBindingModule_Oauth2AuthenticationActivity.OAuth2AuthenticationActivitySubcomponent.Builder {
    private OAuth2AuthenticationActivity seedInstance;

    @Override
    public AndroidBindingModule_Oauth2AuthenticationActivity
        .OAuth2AuthenticationActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            OAuth2AuthenticationActivity.class.getCanonicalName() + " must be set");
      }
      return new OAuth2AuthenticationActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OAuth2AuthenticationActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class OAuth2AuthenticationActivitySubcomponentImpl
      implements AndroidBindingModule_Oauth2AuthenticationActivity.OAuth2AuthenticationActivitySubcomponent {
    private OAuth2AuthenticationActivitySubcomponentImpl(
        OAuth2AuthenticationActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(OAuth2AuthenticationActivity instance) {
      injectOAuth2AuthenticationActivity2(instance);
    }

    /**
     * Sets the shared event bus and TaskScheduler.
     */
    @CanIgnoreReturnValue
    private OAuth2AuthenticationActivity injectOAuth2AuthenticationActivity2(OAuth2AuthenticationActivity instance) {
      OAuth2AuthenticationActivity_MembersInjector.injectEventBus(instance, getInstanceProvider.get());
      OAuth2AuthenticationActivity_MembersInjector.injectTaskScheduler(
          instance, providesTaskSchedulerProvider.get());
      return instance;
    }
  }

  /**
   * Builder for OAuthAuthenticationActivity's subcomponent.
   */
  private final class OAuthAuthenticationActivitySubcomponentBuilder
      extends AndroidBindingModule_OauthAuthenticationActivity.OAuthAuthenticationActivitySubcomponent .Builder {
    private OAuthAuthenticationActivity seedInstance;

    @Override
    public AndroidBindingModule_OauthAuthenticationActivity
        .OAuthAuthenticationActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            OAuthAuthenticationActivity.class.getCanonicalName() + " must be set");
      }
      return new OAuthAuthenticationActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(OAuthAuthenticationActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class OAuthAuthenticationActivitySubcomponentImpl
      implements AndroidBindingModule_OauthAuthenticationActivity
          .OAuthAuthenticationActivitySubcomponent {
    private OAuthAuthenticationActivitySubcomponentImpl(
        OAuthAuthenticationActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(OAuthAuthenticationActivity instance) {
      injectOAuthAuthenticationActivity2(instance);
    }

    /**
     * Sets only the shared event bus, unlike the OAuth2 activity, which also gets a scheduler.
     */
    @CanIgnoreReturnValue
    private OAuthAuthenticationActivity injectOAuthAuthenticationActivity2(OAuthAuthenticationActivity instance) {
      OAuthAuthenticationActivity_MembersInjector.injectEventBus(instance, getInstanceProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ComposeActivity's subcomponent.
   */
  private final class ComposeActivitySubcomponentBuilder
      extends AndroidBindingModule_ComposeActivity.ComposeActivitySubcomponent.Builder {
    private ComposeActivity seedInstance;

    @Override
    public AndroidBindingModule_ComposeActivity.ComposeActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ComposeActivity.class.getCanonicalName() + " must be set");
      }
      return new ComposeActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ComposeActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class ComposeActivitySubcomponentImpl
      implements AndroidBindingModule_ComposeActivity.ComposeActivitySubcomponent {
    private ComposeActivitySubcomponentImpl(ComposeActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(ComposeActivity instance) {
      injectComposeActivity2(instance);
    }

    /**
     * The attachment filter comes from a static module method on each injection.
     */
    @CanIgnoreReturnValue
    private ComposeActivity injectComposeActivity2(ComposeActivity instance) {
      ComposeActivity_MembersInjector.injectAttachmentFilter(
          instance, AttachmentFilterModule_ProvidesAttachmentFilterFactory
              .provideAttachmentFilterStatic());
      return instance;
    }
  }

  /**
   * Builder for ComposeActivityEmail's subcomponent, keyed separately in the activity map.
   */
  private final class ComposeActivityEmailSubcomponentBuilder
      extends AndroidBindingModule_ComposeActivityEmail.ComposeActivityEmailSubcomponent.Builder {
    private ComposeActivityEmail seedInstance;

    @Override
    public AndroidBindingModule_ComposeActivityEmail.ComposeActivityEmailSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ComposeActivityEmail.class.getCanonicalName() + " must be set");
      }
      return new ComposeActivityEmailSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ComposeActivityEmail arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class ComposeActivityEmailSubcomponentImpl
      implements AndroidBindingModule_ComposeActivityEmail.ComposeActivityEmailSubcomponent {
    private ComposeActivityEmailSubcomponentImpl(
        ComposeActivityEmailSubcomponentBuilder builder) {}

    @Override
    public void inject(ComposeActivityEmail instance) {
      injectComposeActivityEmail2(instance);
    }

    /**
     * Sets the attachment filter through the ComposeActivity members injector, the same way as
     * ComposeActivity.
     */
    @CanIgnoreReturnValue
    private ComposeActivityEmail injectComposeActivityEmail2(ComposeActivityEmail instance) {
      ComposeActivity_MembersInjector.injectAttachmentFilter(
          instance, AttachmentFilterModule_ProvidesAttachmentFilterFactory
              .provideAttachmentFilterStatic());
      return instance;
    }
  }

  /**
   * Builder for MobileFlowsActivity's subcomponent.
   */
  private final class MobileFlowsActivitySubcomponentBuilder
      extends AndroidBindingModule_MobileFlowsActivity.MobileFlowsActivitySubcomponent.Builder {
    private MobileFlowsActivity seedInstance;

    @Override
    public AndroidBindingModule_MobileFlowsActivity.MobileFlowsActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            MobileFlowsActivity.class.getCanonicalName() + " must be set");
      }
      return new MobileFlowsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MobileFlowsActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class MobileFlowsActivitySubcomponentImpl
      implements AndroidBindingModule_MobileFlowsActivity.MobileFlowsActivitySubcomponent {
    private MobileFlowsActivitySubcomponentImpl(
        MobileFlowsActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(MobileFlowsActivity instance) {
      injectMobileFlowsActivity2(instance);
    }

    /**
     * Sets the shared MobileFlowsHelper.
     */
    @CanIgnoreReturnValue
    private MobileFlowsActivity injectMobileFlowsActivity2(MobileFlowsActivity instance) {
      MobileFlowsActivity_MembersInjector.injectMobileFlowsHelper(
          instance, providesMobileFlowsHelperProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ViewEntireMessageActivity's subcomponent.
   */
  private final class ViewEntireMessageActivitySubcomponentBuilder
      extends AndroidBindingModule_ViewEntireMessageActivity.ViewEntireMessageActivitySubcomponent.Builder {
    private ViewEntireMessageActivity seedInstance;

    @Override
    public AndroidBindingModule_ViewEntireMessageActivity
        .ViewEntireMessageActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ViewEntireMessageActivity.class.getCanonicalName() + " must be set");
      }
      return new ViewEntireMessageActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ViewEntireMessageActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class ViewEntireMessageActivitySubcomponentImpl
      implements AndroidBindingModule_ViewEntireMessageActivity.ViewEntireMessageActivitySubcomponent {
    private ViewEntireMessageActivitySubcomponentImpl(
        ViewEntireMessageActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(ViewEntireMessageActivity instance) {
      injectViewEntireMessageActivity2(instance);
    }

    /**
     * Sets a wrapper built for this injection.
     */
    @CanIgnoreReturnValue
    private ViewEntireMessageActivity injectViewEntireMessageActivity2(ViewEntireMessageActivity instance) {
      ViewEntireMessageActivity_MembersInjector.injectAwApplicationWrapper(instance, getAWApplicationWrapper());
      return instance;
    }
  }

  /**
   * Builder for AccountSettingsFragment's subcomponent, reached through the support fragment map.
   */
  private final class AccountSettingsFragmentSubcomponentBuilder
      extends AndroidBindingModule_AccountSettingsFragment.AccountSettingsFragmentSubcomponent .Builder {
    private AccountSettingsFragment seedInstance;

    @Override
    public AndroidBindingModule_AccountSettingsFragment
        .AccountSettingsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            AccountSettingsFragment.class.getCanonicalName() + " must be set");
      }
      return new AccountSettingsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AccountSettingsFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class AccountSettingsFragmentSubcomponentImpl
      implements AndroidBindingModule_AccountSettingsFragment.AccountSettingsFragmentSubcomponent {
    private AccountSettingsFragmentSubcomponentImpl(
        AccountSettingsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(AccountSettingsFragment instance) {
      injectAccountSettingsFragment2(instance);
    }

    /**
     * Sets only the shared TaskScheduler.
     */
    @CanIgnoreReturnValue
    private AccountSettingsFragment injectAccountSettingsFragment2(AccountSettingsFragment instance) {
      AccountSettingsFragment_MembersInjector.injectTaskScheduler(
          instance, providesTaskSchedulerProvider.get());
      return instance;
    }
  }

  /**
   * Builder for AccountSetupOptionsFragment's subcomponent.
   */
  private final class AccountSetupOptionsFragmentSubcomponentBuilder
      extends AndroidBindingModule_AccountSetupOptionsFragment.AccountSetupOptionsFragmentSubcomponent.Builder {
    private AccountSetupOptionsFragment seedInstance;

    @Override
    public AndroidBindingModule_AccountSetupOptionsFragment
        .AccountSetupOptionsFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            AccountSetupOptionsFragment.class.getCanonicalName() + " must be set");
      }
      return new AccountSetupOptionsFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AccountSetupOptionsFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class AccountSetupOptionsFragmentSubcomponentImpl
      implements AndroidBindingModule_AccountSetupOptionsFragment.AccountSetupOptionsFragmentSubcomponent {
    private AccountSetupOptionsFragmentSubcomponentImpl(
        AccountSetupOptionsFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(AccountSetupOptionsFragment instance) {
      injectAccountSetupOptionsFragment2(instance);
    }

    /**
     * Sets the SecurityPolicy, TaskScheduler and EasOperationManager, all eagerly, so each is
     * created here if not already cached.
     */
    @CanIgnoreReturnValue
    private AccountSetupOptionsFragment injectAccountSetupOptionsFragment2(AccountSetupOptionsFragment instance) {
      AccountSetupOptionsFragment_MembersInjector.injectSecurityPolicy(
          instance, providesSecurityPolicyProvider.get());
      AccountSetupOptionsFragment_MembersInjector.injectTaskScheduler(
          instance, providesTaskSchedulerProvider.get());
      AccountSetupOptionsFragment_MembersInjector.injectEasOperationManager(
          instance, providesEasOperationManagerProvider.get());
      return instance;
    }
  }

  /**
   * Builder for DebugFragment's subcomponent.
   */
  private final class DebugFragmentSubcomponentBuilder
      extends AndroidBindingModule_DebugFragment.DebugFragmentSubcomponent.Builder {
    private DebugFragment seedInstance;

    @Override
    public AndroidBindingModule_DebugFragment.DebugFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            DebugFragment.class.getCanonicalName() + " must be set");
      }
      return new DebugFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DebugFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class DebugFragmentSubcomponentImpl
      implements AndroidBindingModule_DebugFragment.DebugFragmentSubcomponent {
    private DebugFragmentSubcomponentImpl(DebugFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(DebugFragment instance) {
      injectDebugFragment2(instance);
    }

    /**
     * Scheduler eagerly, SDKContextManager lazily.
     */
    @CanIgnoreReturnValue
    private DebugFragment injectDebugFragment2(DebugFragment instance) {
      DebugFragment_MembersInjector.injectTaskScheduler(
          instance, providesTaskSchedulerProvider.get());
      DebugFragment_MembersInjector.injectSdkContextManager(
          instance, DoubleCheck.lazy(providesSDKContextManagerProvider));
      return instance;
    }
  }

  /**
   * Builder for FolderListFragment's subcomponent.
   */
  private final class FolderListFragmentSubcomponentBuilder
      extends AndroidBindingModule_FolderListFragment.FolderListFragmentSubcomponent.Builder {
    private FolderListFragment seedInstance;

    @Override
    public AndroidBindingModule_FolderListFragment.FolderListFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            FolderListFragment.class.getCanonicalName() + " must be set");
      }
      return new FolderListFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FolderListFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class FolderListFragmentSubcomponentImpl
      implements AndroidBindingModule_FolderListFragment.FolderListFragmentSubcomponent {
    private FolderListFragmentSubcomponentImpl(
        FolderListFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(FolderListFragment instance) {
      injectFolderListFragment2(instance);
    }

    /**
     * Sets the shared ThemeManager.
     */
    @CanIgnoreReturnValue
    private FolderListFragment injectFolderListFragment2(FolderListFragment instance) {
      FolderListFragment_MembersInjector.injectThemeManager(
          instance, providesThemeManagerProvider.get());
      return instance;
    }
  }

  /**
   * Builder for DrawerFragment's subcomponent.
   */
  private final class DrawerFragmentSubcomponentBuilder
      extends AndroidBindingModule_DrawerFragment.DrawerFragmentSubcomponent.Builder {
    private DrawerFragment seedInstance;

    @Override
    public AndroidBindingModule_DrawerFragment.DrawerFragmentSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            DrawerFragment.class.getCanonicalName() + " must be set");
      }
      return new DrawerFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DrawerFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class DrawerFragmentSubcomponentImpl
      implements AndroidBindingModule_DrawerFragment.DrawerFragmentSubcomponent {
    private DrawerFragmentSubcomponentImpl(DrawerFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(DrawerFragment instance) {
      injectDrawerFragment2(instance);
    }

    /**
     * Uses the FolderListFragment members injector on a DrawerFragment to set the same shared
     * ThemeManager.
     */
    @CanIgnoreReturnValue
    private DrawerFragment injectDrawerFragment2(DrawerFragment instance) {
      FolderListFragment_MembersInjector.injectThemeManager(
          instance, providesThemeManagerProvider.get());
      return instance;
    }
  }

  /**
   * Builder for AccountSetupStartFragment's subcomponent.
   */
  private final class AccountSetupStartFragmentSubcomponentBuilder
      extends AndroidBindingModule_AccountSetupStartFragment.AccountSetupStartFragmentSubcomponent.Builder {
    private AccountSetupStartFragment seedInstance;

    @Override
    public AndroidBindingModule_AccountSetupStartFragment
        .AccountSetupStartFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            AccountSetupStartFragment.class.getCanonicalName() + " must be set");
      }
      return new AccountSetupStartFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AccountSetupStartFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class AccountSetupStartFragmentSubcomponentImpl
      implements AndroidBindingModule_AccountSetupStartFragment.AccountSetupStartFragmentSubcomponent {
    private AccountSetupStartFragmentSubcomponentImpl(
        AccountSetupStartFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(AccountSetupStartFragment instance) {
      injectAccountSetupStartFragment2(instance);
    }

    /**
     * Sets the shared event bus.
     */
    @CanIgnoreReturnValue
    private AccountSetupStartFragment injectAccountSetupStartFragment2(AccountSetupStartFragment instance) {
      AccountSetupStartFragment_MembersInjector.injectEventBus(instance, getInstanceProvider.get());
      return instance;
    }
  }

  /**
   * Builder for SecureConversationViewFragment's subcomponent.
   */
  private final class SecureConversationViewFragmentSubcomponentBuilder
      extends AndroidBindingModule_SecureConversationViewFragment.SecureConversationViewFragmentSubcomponent.Builder {
    private SecureConversationViewFragment seedInstance;

    @Override
    public AndroidBindingModule_SecureConversationViewFragment
        .SecureConversationViewFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            SecureConversationViewFragment.class.getCanonicalName() + " must be set");
      }
      return new SecureConversationViewFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SecureConversationViewFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class SecureConversationViewFragmentSubcomponentImpl
      implements AndroidBindingModule_SecureConversationViewFragment.SecureConversationViewFragmentSubcomponent {
    private SecureConversationViewFragmentSubcomponentImpl(
        SecureConversationViewFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(
        SecureConversationViewFragment instance) {
      injectSecureConversationViewFragment2(instance);
    }

    /**
     * Sets the shared MobileFlowsHelper through the abstract conversation fragment injector, then
     * a per-injection wrapper through the fragment's own injector.
     */
    @CanIgnoreReturnValue
    private SecureConversationViewFragment
        injectSecureConversationViewFragment2(
            SecureConversationViewFragment instance) {
      AbstractConversationViewFragment_MembersInjector.injectMobileFlowsHelper(
          instance, providesMobileFlowsHelperProvider.get());
      SecureConversationViewFragment_MembersInjector.injectAwApplicationWrapper(instance, getAWApplicationWrapper());
      return instance;
    }
  }

  /**
   * Builder for EmlMessageViewFragment's subcomponent.
   */
  private final class EmlMessageViewFragmentSubcomponentBuilder
      extends AndroidBindingModule_EmlMessageViewFragment.EmlMessageViewFragmentSubcomponent.Builder {
    private EmlMessageViewFragment seedInstance;

    @Override
    public AndroidBindingModule_EmlMessageViewFragment
        .EmlMessageViewFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            EmlMessageViewFragment.class.getCanonicalName() + " must be set");
      }
      return new EmlMessageViewFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EmlMessageViewFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class EmlMessageViewFragmentSubcomponentImpl
      implements AndroidBindingModule_EmlMessageViewFragment.EmlMessageViewFragmentSubcomponent {
    private EmlMessageViewFragmentSubcomponentImpl(
        EmlMessageViewFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(EmlMessageViewFragment instance) {
      injectEmlMessageViewFragment2(instance);
    }

    /**
     * Sets a wrapper built for this injection and nothing else.
     */
    @CanIgnoreReturnValue
    private EmlMessageViewFragment injectEmlMessageViewFragment2(EmlMessageViewFragment instance) {
      EmlMessageViewFragment_MembersInjector.injectAwApplicationWrapper(instance, getAWApplicationWrapper());
      return instance;
    }
  }

  /**
   * Builder for ConversationViewFragment's subcomponent.
   */
  private final class ConversationViewFragmentSubcomponentBuilder
      extends AndroidBindingModule_ConversationViewFragment.ConversationViewFragmentSubcomponent.Builder {
    private ConversationViewFragment seedInstance;

    @Override
    public AndroidBindingModule_ConversationViewFragment
        .ConversationViewFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ConversationViewFragment.class.getCanonicalName() + " must be set");
      }
      return new ConversationViewFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ConversationViewFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class ConversationViewFragmentSubcomponentImpl
      implements AndroidBindingModule_ConversationViewFragment.ConversationViewFragmentSubcomponent {
    private ConversationViewFragmentSubcomponentImpl(
        ConversationViewFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ConversationViewFragment instance) {
      injectConversationViewFragment2(instance);
    }

    /**
     * Same two steps as the secure fragment: the shared helper through the abstract injector, then
     * a per-injection wrapper through this fragment's injector.
     */
    @CanIgnoreReturnValue
    private ConversationViewFragment injectConversationViewFragment2(ConversationViewFragment instance) {
      AbstractConversationViewFragment_MembersInjector.injectMobileFlowsHelper(
          instance, providesMobileFlowsHelperProvider.get());
      ConversationViewFragment_MembersInjector.injectAwApplicationWrapper(instance, getAWApplicationWrapper());
      return instance;
    }
  }

  /**
   * Builder for NewConversationViewFragment's subcomponent.
   */
  private final class NewConversationViewFragmentSubcomponentBuilder
      extends AndroidBindingModule_NewConversationViewFragment.NewConversationViewFragmentSubcomponent.Builder {
    private NewConversationViewFragment seedInstance;

    @Override
    public AndroidBindingModule_NewConversationViewFragment
        .NewConversationViewFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            NewConversationViewFragment.class.getCanonicalName() + " must be set");
      }
      return new NewConversationViewFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(NewConversationViewFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class NewConversationViewFragmentSubcomponentImpl
      implements AndroidBindingModule_NewConversationViewFragment.NewConversationViewFragmentSubcomponent {
    private NewConversationViewFragmentSubcomponentImpl(
        NewConversationViewFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(NewConversationViewFragment instance) {
      injectNewConversationViewFragment2(instance);
    }

    /**
     * Sets only the shared MobileFlowsHelper through the abstract conversation fragment injector;
     * no wrapper is set.
     */
    @CanIgnoreReturnValue
    private NewConversationViewFragment
        injectNewConversationViewFragment2(NewConversationViewFragment instance) {
      AbstractConversationViewFragment_MembersInjector.injectMobileFlowsHelper(
          instance, providesMobileFlowsHelperProvider.get());
      return instance;
    }
  }

  /**
   * Builder for the managed OAuth setup start fragment's subcomponent.
   */
  private final class ManagedOauthAccountSetupStartFragmentSubcomponentBuilder
      extends AndroidBindingModule_ManagedOauthAccountSetupStartFragment
          .ManagedOauthAccountSetupStartFragmentSubcomponent.Builder {
    private ManagedOauthAccountSetupStartFragment seedInstance;

    @Override
    public AndroidBindingModule_ManagedOauthAccountSetupStartFragment
        .ManagedOauthAccountSetupStartFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ManagedOauthAccountSetupStartFragment.class.getCanonicalName() + " must be set");
      }
      return new ManagedOauthAccountSetupStartFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ManagedOauthAccountSetupStartFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class ManagedOauthAccountSetupStartFragmentSubcomponentImpl
      implements AndroidBindingModule_ManagedOauthAccountSetupStartFragment
          .ManagedOauthAccountSetupStartFragmentSubcomponent {
    private ManagedOauthAccountSetupStartFragmentSubcomponentImpl(
        ManagedOauthAccountSetupStartFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(ManagedOauthAccountSetupStartFragment instance) {
      injectManagedOauthAccountSetupStartFragment2(instance);
    }

    /**
     * Sets the shared event bus.
     */
    @CanIgnoreReturnValue
    private ManagedOauthAccountSetupStartFragment
        injectManagedOauthAccountSetupStartFragment2(ManagedOauthAccountSetupStartFragment instance) {
      ManagedOauthAccountSetupStartFragment_MembersInjector.injectEventBus(instance, getInstanceProvider.get());
      return instance;
    }
  }

  /**
   * Builder for PolicyService's subcomponent, reached through the service map.
   */
  private final class PolicyServiceSubcomponentBuilder
      extends AndroidBindingModule_PolicyService.PolicyServiceSubcomponent.Builder {
    private PolicyService seedInstance;

    @Override
    public AndroidBindingModule_PolicyService.PolicyServiceSubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            PolicyService.class.getCanonicalName() + " must be set");
      }
      return new PolicyServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PolicyService arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class PolicyServiceSubcomponentImpl
      implements AndroidBindingModule_PolicyService.PolicyServiceSubcomponent {
    private PolicyServiceSubcomponentImpl(PolicyServiceSubcomponentBuilder builder) {}

    @Override
    public void inject(PolicyService instance) {
      injectPolicyService2(instance);
    }

    /**
     * Sets the shared SecurityPolicy.
     */
    @CanIgnoreReturnValue
    private PolicyService injectPolicyService2(PolicyService instance) {
      PolicyService_MembersInjector.injectSecurityPolicy(
          instance, providesSecurityPolicyProvider.get());
      return instance;
    }
  }

  /**
   * Builder for LanriLorSDKIntentService's subcomponent.
   */
  private final class LanriLorSDKIntentServiceSubcomponentBuilder
      extends AndroidBindingModule_LanriLorSDKIntentService.LanriLorSDKIntentServiceSubcomponent.Builder {
    private LanriLorSDKIntentService seedInstance;

    @Override
    public AndroidBindingModule_LanriLorSDKIntentService
        .LanriLorSDKIntentServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            LanriLorSDKIntentService.class.getCanonicalName() + " must be set");
      }
      return new LanriLorSDKIntentServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LanriLorSDKIntentService arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class LanriLorSDKIntentServiceSubcomponentImpl
      implements AndroidBindingModule_LanriLorSDKIntentService.LanriLorSDKIntentServiceSubcomponent {
    private LanriLorSDKIntentServiceSubcomponentImpl(
        LanriLorSDKIntentServiceSubcomponentBuilder builder) {}

    @Override
    public void inject(LanriLorSDKIntentService instance) {
      injectLanriLorSDKIntentService2(instance);
    }

    /**
     * LockedStateManager and LockedActionsQueue are set eagerly. MdmConfig and SDKContextManager
     * are Lazy, so injecting the service does not create them.
     */
    @CanIgnoreReturnValue
    private LanriLorSDKIntentService injectLanriLorSDKIntentService2(LanriLorSDKIntentService instance) {
      LanriLorSDKIntentService_MembersInjector.injectLockedStateManager(
          instance, providesLockedStateManagerProvider.get());
      LanriLorSDKIntentService_MembersInjector.injectLockedActionsQueue(
          instance, providesLockedActionsQueueProvider.get());
      LanriLorSDKIntentService_MembersInjector.injectMdmConfig(
          instance, DoubleCheck.lazy(providesMdmConfigProvider));
      LanriLorSDKIntentService_MembersInjector.injectSdkContextManager(
          instance, DoubleCheck.lazy(providesSDKContextManagerProvider));
      return instance;
    }
  }

  /**
   * Builder for FetchPassKeyService's subcomponent.
   */
  private final class FetchPassKeyServiceSubcomponentBuilder
      extends AndroidBindingModule_FetchPassKeyService.FetchPassKeyServiceSubcomponent.Builder {
    private FetchPassKeyService seedInstance;

    @Override
    public AndroidBindingModule_FetchPassKeyService
        .FetchPassKeyServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            FetchPassKeyService.class.getCanonicalName() + " must be set");
      }
      return new FetchPassKeyServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FetchPassKeyService arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }
  }

  private final class FetchPassKeyServiceSubcomponentImpl
      implements AndroidBindingModule_FetchPassKeyService.FetchPassKeyServiceSubcomponent {
    private FetchPassKeyServiceSubcomponentImpl(
        FetchPassKeyServiceSubcomponentBuilder builder) {}

    @Override
    public void inject(FetchPassKeyService instance) {
      injectFetchPassKeyService2(instance);
    }

    /**
     * SDKContextManager lazily, LockedStateManager and InsecurePreferences eagerly.
     */
    @CanIgnoreReturnValue
    private FetchPassKeyService injectFetchPassKeyService2(FetchPassKeyService instance) {
      FetchPassKeyService_MembersInjector.injectSdkContextManager(
          instance, DoubleCheck.lazy(providesSDKContextManagerProvider));
      FetchPassKeyService_MembersInjector.injectLockedStateManager(
          instance, providesLockedStateManagerProvider.get());
      FetchPassKeyService_MembersInjector.injectInsecurePreferences(
          instance, providesInsecurePreferencesProvider.get());
      return instance;
    }
  }

  /**
   * Static nested builder, so it holds no graph reference. The order is seedInstance with a
   * non-null application, then build.
   */
  private static final class Builder extends BoxerObjectGraph.Builder {
    private BoxerApplication application;

    @Override
    public BoxerObjectGraph build() {
      // Refuses to build without a seeded application, throwing IllegalStateException with the
      // application's canonical class name.
      if (application == null) {
        throw new IllegalStateException(
            BoxerApplication.class.getCanonicalName() + " must be set");
      }
      return new DaggerBoxerObjectGraph(this);
    }

    @Override
    public void seedInstance(BoxerApplication arg0) {
      // checkNotNull throws NullPointerException on null. A later call replaces the stored
      // application.
      this.application = Preconditions.checkNotNull(arg0);
    }
  }
}
