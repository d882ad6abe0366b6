package app.di4;

import activities.MailActivityEmailMembersInjector;
import activities.WelcomeActivityMembersInjector;
import browser.BrowserHelper;
import com.jalvidor.auth.OauthPreAuthorizationActivity;
import com.jalvidor.common.app.v26support.BoxerForegroundService;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.common.service.AppWipeService;
import com.jalvidor.common.service.LockedStateIntentService;
import com.jalvidor.email.activity.ComposeActivityEmail;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.activity.setup.AccountSecurity;
import com.jalvidor.email.activity.setup.AccountSecurityMembersInjector;
import com.jalvidor.email.activity.setup.AccountSetupActivity;
import com.jalvidor.email.activity.setup.AccountSetupActivity_MembersInjector;
import com.jalvidor.email.activity.setup.AccountSetupOptionsFragment;
import com.jalvidor.email.activity.setup.AccountSetupOptionsFragmentMembersInjector;
import com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment;
import com.jalvidor.email.activity.setup.OauthAccountSetupStartFragmentMembersInjector;
import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity;
import com.jalvidor.purebred.PurebredUpdateCheckService;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.BoxerSDKSplashActivityMembersInjector;
import com.jalvidor.sdk.FetchPassKeyService;
import com.jalvidor.sdk.PasscodePoliciesReader;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;
import com.jalvidor.unified.browse.email.EmailMessageViewerFragment;
import com.jalvidor.unified.compose.AllowlistAttachmentFilter_Factory;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.compose.ComposeActivityExternal;
import com.jalvidor.unified.compose.ComposeActivityExternal_MembersInjector;
import com.jalvidor.unified.compose.ComposeActivity_MembersInjector;
import com.jalvidor.unified.ui.ConversationViewFragment;
import com.jalvidor.unified.ui.DrawerFragment;
import com.jalvidor.unified.ui.MailActivityMembersInjector;
import com.jalvidor.unified.ui.TutorialViewFactory;
import com.jalvidor.unified.ui.ViewEntireMessageActivity;
import com.jalvidor.unified.ui.ViewEntireMessageActivityMembersInjector;
import com.jalvidor.unified.ui.ViewMode;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import foreground.BoxerForegroundServiceMembersInjector;
import lifecycle.BackPressCallback;
import migration.AppToSDKPasscodeMigrationMembersInjector;
import oauth.Auth2UserConsentActivityMembersInjector;
import app.oauth.OAuth2ActivityMembersInjector;
import app.oauth.OAuthActivityMembersInjector;
import passcode.LockedPasscodeActivityInjector;
import app.auth3.AuthTokenRouter;
import app.auth3.OauthActivityMembersInjector;
import sdkstate.SdkHost;
import com.jalvidor.settings.fragments.AccountSettingsFragment;
import settings.fragments.AccountSettingsFragmentMembersInjector;
import settings.fragments.DebugFragment;
import settings.DebugFragmentMembersInjector;
import viewer.EmailMessageViewerFragmentMembersInjector;

// Subcomponent factories and members injection that push the graph's providers into
// activities, fragments and services.
@DaggerGenerated
public final class DaggerBoxerComponent {
  /**
   * Subcomponent for BoxerForegroundService. It sets only the SDK message provider.
   */
  public static final class BoxerForegroundServiceInjector implements BoxerForegroundServiceModule.BoxerForegroundServiceSubcomponent {
    public final BoxerForegroundServiceInjector self = this;
    public final BoxerObjectGraphImpl graph;

    /**
     * Only the graph is kept. The service passed here is not stored; inject() receives the
     * instance again.
     */
    public BoxerForegroundServiceInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, BoxerForegroundService instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(BoxerForegroundService instance) {
      injectInstance(instance);
    }

    /**
     * Returns the same object it was given. inject() discards it, which is why ignoring the result
     * is allowed.
     */
    @CanIgnoreReturnValue
    public final BoxerForegroundService injectInstance(BoxerForegroundService service) {
      // sdkMessageProvider() is a graph method called anew on each injection.
      BoxerForegroundServiceMembersInjector.injectSdkMessageProvider(service, graph.sdkMessageProvider());
      return service;
    }
  }

  /**
   * Subcomponent for EmailMessageViewerFragment.
   */
  public static final class MessageViewerFragmentInjector implements MessageViewerModule.MessageViewerSubcomponent {
    public final MessageViewerFragmentInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public MessageViewerFragmentInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, EmailMessageViewerFragment instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(EmailMessageViewerFragment instance) {
      injectMembers(instance);
    }

    @CanIgnoreReturnValue
    public final EmailMessageViewerFragment injectMembers(EmailMessageViewerFragment fragment) {
      // The security status is resolved now. The fragment holds the value from injection time, not
      // a provider, so later changes in the graph do not reach it.
      EmailMessageViewerFragmentMembersInjector.injectSecurityStatusProvider(fragment, graph.securityStatusProvider.get());
      return fragment;
    }
  }

  /**
   * Subcomponent for OauthAccountSetupStartFragment. It injects only the mail sender.
   */
  public static final class SetupActivityInjector implements SetupFragmentModule.SetupFragmentSubcomponent {
    public final SetupActivityInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public SetupActivityInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, OauthAccountSetupStartFragment instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(OauthAccountSetupStartFragment instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final OauthAccountSetupStartFragment injectInstance(OauthAccountSetupStartFragment instance) {
      OauthAccountSetupStartFragmentMembersInjector.injectMailSender(instance, graph.mailSenderProvider.get());
      return instance;
    }
  }

  /**
   * Builds the subcomponent for ConversationViewFragment and returns a
   * ConversationViewFragmentInjector.
   */
  public static final class ComposeFragmentInjectorFactory implements ConversationViewFragmentModule.ConversationViewFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public ComposeFragmentInjectorFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public ConversationViewFragmentModule.ConversationViewFragmentSubcomponent create(ConversationViewFragment instance) {
      // A null fragment fails here with a NullPointerException before any injector is built. The
      // injector constructors never check their instance argument, so this factory is the only
      // place that rejects null.
      Preconditions.checkNotNull(instance);
      return new ConversationViewFragmentInjector(graph, instance);
    }
  }

  public static final class DrawerFragmentSubcomponentFactory implements DrawerFragmentModule.DrawerFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public DrawerFragmentSubcomponentFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public DrawerFragmentModule.DrawerFragmentSubcomponent create(DrawerFragment instance) {
      // Rejects a null DrawerFragment with a NullPointerException before a DrawerFragmentInjector
      // is built.
      Preconditions.checkNotNull(instance);
      return new DrawerFragmentInjector(graph, instance);
    }
  }

  /**
   * Builds the subcomponent for AccountSettingsFragment and returns a SettingsFragmentInjector.
   * The AccountSecurity activity goes through AccountSecurityFactoryImpl instead.
   */
  public static final class AccountSecurityFactory implements AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public AccountSecurityFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent create(AccountSettingsFragment instance) {
      // Rejects a null AccountSettingsFragment with a NullPointerException before a
      // SettingsFragmentInjector is built.
      Preconditions.checkNotNull(instance);
      return new SettingsFragmentInjector(graph, instance);
    }
  }

  public static final class AccountSetupActivityInjectorFactory implements AccountSetupActivityModule.AccountSetupActivitySubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public AccountSetupActivityInjectorFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public AccountSetupActivityModule.AccountSetupActivitySubcomponent create(AccountSetupActivity instance) {
      // Rejects a null AccountSetupActivity with a NullPointerException before its injector is
      // built.
      Preconditions.checkNotNull(instance);
      return new AccountSetupActivityInjector(graph, instance);
    }
  }

  public static final class AccountSecurityFactoryImpl implements AccountSecurityModule.AccountSecuritySubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public AccountSecurityFactoryImpl(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public AccountSecurityModule.AccountSecuritySubcomponent create(AccountSecurity instance) {
      // Rejects a null AccountSecurity with a NullPointerException before its injector is built.
      Preconditions.checkNotNull(instance);
      return new AccountSecurityInjector(graph, instance);
    }
  }

  /**
   * Subcomponent for DebugFragment.
   */
  public static final class NotificationServiceInjector implements DebugFragmentModule.DebugFragmentSubcomponent {
    public final NotificationServiceInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public NotificationServiceInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, DebugFragment instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(DebugFragment instance) {
      injectMembers(instance);
    }

    @CanIgnoreReturnValue
    public final DebugFragment injectMembers(DebugFragment instance) {
      // All four debug dependencies are built eagerly when the fragment is injected.
      DebugFragmentMembersInjector.injectScheduler(instance, graph.schedulerProvider.get());
      DebugFragmentMembersInjector.injectCertManager(instance, graph.certManager.get());
      DebugFragmentMembersInjector.injectContext(instance, graph.context.get());
      DebugFragmentMembersInjector.injectAccountPreferences(instance, graph.accountPreferences2.get());
      return instance;
    }
  }

  /**
   * Subcomponent for AccountSetupOptionsFragment.
   */
  public static final class SetupInjector implements AccountSetupOptionsFragmentModule.AccountSetupOptionsFragmentSubcomponent {
    public final SetupInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public SetupInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, AccountSetupOptionsFragment instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(AccountSetupOptionsFragment instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final AccountSetupOptionsFragment injectInstance(AccountSetupOptionsFragment instance) {
      AccountSetupOptionsFragmentMembersInjector.injectSecurityPolicy(instance, graph.securityPolicyProvider.get());
      AccountSetupOptionsFragmentMembersInjector.injectScheduler(instance, graph.schedulerProvider.get());
      // The security policy, scheduler and accountProvider2 are all resolved during injection,
      // none lazily.
      AccountSetupOptionsFragmentMembersInjector.injectAccountProvider(instance, graph.accountProvider2.get());
      return instance;
    }
  }

  /**
   * Subcomponent for AccountSettingsFragment, the widest injection in this file with thirteen
   * fields.
   */
  public static final class SettingsFragmentInjector implements AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent {
    public final SettingsFragmentInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public SettingsFragmentInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, AccountSettingsFragment instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(AccountSettingsFragment instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final AccountSettingsFragment injectInstance(AccountSettingsFragment fragment) {
      AccountSettingsFragmentMembersInjector.injectScheduler(fragment, graph.schedulerProvider.get());
      // certificateDownloader() is a graph method, evaluated once here per injection.
      AccountSettingsFragmentMembersInjector.injectCertificateDownloader(fragment, graph.certificateDownloader());
      // The CBA fetcher is the only lazy field here. DoubleCheck.lazy defers creation until the
      // fragment's first get(), and that Lazy returns the same object on every later call. Each
      // injection receives its own Lazy. Every other field below is resolved through get() right
      // now, in this order.
      AccountSettingsFragmentMembersInjector.injectCbaFetcher(fragment, DoubleCheck.lazy(graph.cbaFetcherProvider));
      AccountSettingsFragmentMembersInjector.injectEnsStateManager(fragment, graph.ensStateManager.get());
      // The settings fragment takes graph.accountPreferences, while DebugFragment,
      // AccountSetupActivity and MailActivityEmail take accountPreferences2. These are distinct
      // graph fields.
      AccountSettingsFragmentMembersInjector.injectAccountPreferences(fragment, graph.accountPreferences.get());
      AccountSettingsFragmentMembersInjector.injectMailWatcher(fragment, graph.mailWatcherProvider.get());
      AccountSettingsFragmentMembersInjector.injectAttachmentCache(fragment, graph.attachmentCache.get());
      AccountSettingsFragmentMembersInjector.injectFeatureFlags(fragment, graph.featureFlagProvider.get());
      AccountSettingsFragmentMembersInjector.injectAccountManager(fragment, graph.accountManagerProvider2.get());
      AccountSettingsFragmentMembersInjector.injectSdkGlobal(fragment, graph.sdkGlobalProvider.get());
      AccountSettingsFragmentMembersInjector.injectLockedQueue(fragment, graph.lockedQueueProvider.get());
      AccountSettingsFragmentMembersInjector.injectMailSender(fragment, graph.mailSenderProvider.get());
      // A new BrowserHelper is created for each injection. It does not come from the graph, so it
      // is never shared between fragments.
      AccountSettingsFragmentMembersInjector.injectBrowserHelper(fragment, new BrowserHelper());
      return fragment;
    }
  }

  /**
   * Subcomponent for AccountSetupActivity. It injects only lazy dependencies.
   */
  public static final class AccountSetupActivityInjector implements AccountSetupActivityModule.AccountSetupActivitySubcomponent {
    public final AccountSetupActivityInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public AccountSetupActivityInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, AccountSetupActivity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(AccountSetupActivity instance) {
      injectFields(instance);
    }

    @CanIgnoreReturnValue
    public final AccountSetupActivity injectFields(AccountSetupActivity instance) {
      // Both preferences are wrapped in Lazy, so injecting the setup activity builds neither one.
      // Each is created on first get() and then kept for that Lazy.
      AccountSetupActivity_MembersInjector.injectAccountPreferences(instance, DoubleCheck.lazy(graph.accountPreferences2));
      AccountSetupActivity_MembersInjector.injectEmailPreferences(instance, DoubleCheck.lazy(graph.emailPreferences));
      return instance;
    }
  }

  public static final class Auth2UserConsentActivityInjector implements Auth2UserConsentActivityModule.Auth2UserConsentActivitySubcomponent {
    public final Auth2UserConsentActivityInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public Auth2UserConsentActivityInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, Auth2UserConsentActivity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(Auth2UserConsentActivity instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final Auth2UserConsentActivity injectInstance(Auth2UserConsentActivity instance) {
      // Auth2UserConsentActivity, OauthPreAuthorizationActivity and OAuthAuthenticationActivity
      // all take the same trio: a lazy CBA fetcher, the SDK global and accountManagerProvider2. If
      // one of the three changes, look at the other two.
      Auth2UserConsentActivityMembersInjector.injectCbaFetcher(instance, DoubleCheck.lazy(graph.cbaFetcherProvider));
      Auth2UserConsentActivityMembersInjector.injectSdkGlobal(instance, graph.sdkGlobalProvider.get());
      Auth2UserConsentActivityMembersInjector.injectAccountManager(instance, graph.accountManagerProvider2.get());
      return instance;
    }
  }

  public static final class PreAuthorizationInjector implements OauthPreAuthorizationModule.OauthPreAuthorizationSubcomponent {
    public final PreAuthorizationInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public PreAuthorizationInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, OauthPreAuthorizationActivity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(OauthPreAuthorizationActivity instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final OauthPreAuthorizationActivity injectInstance(OauthPreAuthorizationActivity instance) {
      // This class comes from app.auth3. Its name differs from app.oauth's
      // OAuthActivityMembersInjector only in letter case, so check the import before swapping one
      // for the other.
      OauthActivityMembersInjector.injectCbaFetcher(instance, DoubleCheck.lazy(graph.cbaFetcherProvider));
      OauthActivityMembersInjector.injectSdkGlobal(instance, graph.sdkGlobalProvider.get());
      OauthActivityMembersInjector.injectAccountManager(instance, graph.accountManagerProvider2.get());
      return instance;
    }
  }

  public static final class ViewEntireMessageInjector implements ViewEntireMessageActivityModule.ViewEntireMessageActivitySubcomponent {
    public final ViewEntireMessageInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public ViewEntireMessageInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, ViewEntireMessageActivity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(ViewEntireMessageActivity instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final ViewEntireMessageActivity injectInstance(ViewEntireMessageActivity instance) {
      // accountStateHelper() is called on the graph for each injection.
      ViewEntireMessageActivityMembersInjector.injectAccountStateHelper(instance, graph.accountStateHelper());
      return instance;
    }
  }

  public static final class ComposeExternalInjector implements ComposeActivityExternalModule.ComposeActivityExternalSubcomponent {
    public final ComposeExternalInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public ComposeExternalInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, ComposeActivityExternal instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(ComposeActivityExternal instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final ComposeActivityExternal injectInstance(ComposeActivityExternal instance) {
      // The external compose activity gets the same allowlist filter as the other compose
      // activities, plus a back-press callback that only it receives.
      ComposeActivity_MembersInjector.injectAttachmentFilter(instance, AllowlistAttachmentFilter_Factory.newInstance());
      ComposeActivityExternal_MembersInjector.injectBackPressCallback(instance, BackPressCallback.newInstance());
      return instance;
    }
  }

  public static final class ComposeEmailInjector implements ComposeActivityEmailModule.ComposeActivityEmailSubcomponent {
    public final ComposeEmailInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public ComposeEmailInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, ComposeActivityEmail instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(ComposeActivityEmail instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final ComposeActivityEmail injectInstance(ComposeActivityEmail instance) {
      // The factory creates a new filter on every call, so each compose activity holds its own.
      ComposeActivity_MembersInjector.injectAttachmentFilter(instance, AllowlistAttachmentFilter_Factory.newInstance());
      return instance;
    }
  }

  public static final class ComposeInjector implements ComposeActivityModule.ComposeActivitySubcomponent {
    public final ComposeInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public ComposeInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, ComposeActivity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(ComposeActivity instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final ComposeActivity injectInstance(ComposeActivity instance) {
      ComposeActivity_MembersInjector.injectAttachmentFilter(instance, AllowlistAttachmentFilter_Factory.newInstance());
      return instance;
    }
  }

  public static final class OAuthInjector implements OAuthAuthenticationModule.OAuthAuthenticationSubcomponent {
    public final OAuthInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public OAuthInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, OAuthAuthenticationActivity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(OAuthAuthenticationActivity instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final OAuthAuthenticationActivity injectInstance(OAuthAuthenticationActivity instance) {
      OAuthActivityMembersInjector.injectMailSender(instance, graph.mailSenderProvider.get());
      // Each OAuth activity gets its own AuthTokenRouter. OAuth2Injector also creates a separate
      // one, so the two flows never share a router instance.
      OAuthActivityMembersInjector.injectAuthTokenRouter(instance, new AuthTokenRouter());
      OAuthActivityMembersInjector.injectCbaFetcher(instance, DoubleCheck.lazy(graph.cbaFetcherProvider));
      OAuthActivityMembersInjector.injectSdkGlobal(instance, graph.sdkGlobalProvider.get());
      OAuthActivityMembersInjector.injectAccountManager(instance, graph.accountManagerProvider2.get());
      return instance;
    }
  }

  public static final class OAuth2Injector implements OAuth2AuthenticationModule.OAuth2AuthenticationSubcomponent {
    public final OAuth2Injector self = this;
    public final BoxerObjectGraphImpl graph;

    public OAuth2Injector(BoxerObjectGraphImpl boxerObjectGraphImpl, OAuth2AuthenticationActivity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(OAuth2AuthenticationActivity instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final OAuth2AuthenticationActivity injectInstance(OAuth2AuthenticationActivity instance) {
      OAuth2ActivityMembersInjector.injectMailSender(instance, graph.mailSenderProvider.get());
      OAuth2ActivityMembersInjector.injectScheduler(instance, graph.schedulerProvider.get());
      // accountPrefsProvider() is a graph method invoked once at injection time. The activity gets
      // its result, not a provider.
      OAuth2ActivityMembersInjector.injectAccountPrefs(instance, graph.accountPrefsProvider());
      // A fresh AuthTokenRouter, not shared with OAuthInjector's.
      OAuth2ActivityMembersInjector.injectAuthTokenRouter(instance, new AuthTokenRouter());
      return instance;
    }
  }

  public static final class PasscodeMigrationInjector implements AppToSDKPasscodeMigrationModule.AppToSDKPasscodeMigrationSubcomponent {
    public final PasscodeMigrationInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public PasscodeMigrationInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, AppToSDKPasscodeMigrationActivity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(AppToSDKPasscodeMigrationActivity instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final AppToSDKPasscodeMigrationActivity injectInstance(AppToSDKPasscodeMigrationActivity instance) {
      // The policies reader is constructed per activity. Throttling comes from the graph's
      // provider, and LockedPasscodeInjector receives the same binding.
      AppToSDKPasscodeMigrationMembersInjector.injectPasscodePoliciesReader(instance, new PasscodePoliciesReader());
      AppToSDKPasscodeMigrationMembersInjector.injectThrottling(instance, graph.throttlingProvider.get());
      return instance;
    }
  }

  public static final class SplashInjector implements BoxerSDKSplashActivityModule.BoxerSDKSplashActivitySubcomponent {
    public final SplashInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public SplashInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, BoxerSDKSplashActivity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(BoxerSDKSplashActivity instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final BoxerSDKSplashActivity injectInstance(BoxerSDKSplashActivity instance) {
      // All three splash dependencies are lazy, so injection builds none of them. The host stays
      // uncast here. Whatever type it turns out to be only matters once the activity calls get().
      BoxerSDKSplashActivityMembersInjector.injectHost(instance, DoubleCheck.lazy(graph.hostProvider));
      BoxerSDKSplashActivityMembersInjector.injectEmailPreferences(instance, DoubleCheck.lazy(graph.emailPreferences));
      BoxerSDKSplashActivityMembersInjector.injectCbaFetcher(instance, DoubleCheck.lazy(graph.cbaFetcherProvider));
      return instance;
    }
  }

  /**
   * Subcomponent for LockedPasscodeActivity. Every field is resolved eagerly.
   */
  public static final class LockedPasscodeInjector implements LockedPasscodeActivityModule.LockedPasscodeSubcomponent {
    public final LockedPasscodeInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public LockedPasscodeInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, LockedPasscodeActivity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(LockedPasscodeActivity instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final LockedPasscodeActivity injectInstance(LockedPasscodeActivity instance) {
      LockedPasscodeActivityInjector.injectIdentityHelper(instance, graph.identityHelperProvider.get());
      // The provider's value is cast to SdkHost, so a binding that yields any other type throws
      // ClassCastException here, during injection. WelcomeInjector casts the same way, while
      // SplashInjector takes the provider uncast, wrapped in a Lazy.
      LockedPasscodeActivityInjector.injectHost(instance, (SdkHost) graph.hostProvider.get());
      LockedPasscodeActivityInjector.injectScheduler(instance, graph.schedulerProvider.get());
      LockedPasscodeActivityInjector.injectThrottling(instance, graph.throttlingProvider.get());
      LockedPasscodeActivityInjector.injectMailSender(instance, graph.mailSenderProvider.get());
      LockedPasscodeActivityInjector.injectLockedQueue(instance, graph.lockedQueueProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for MailActivityEmail.
   */
  public static final class MailActivityInjector implements MailActivityModule.MailActivitySubcomponent {
    public final MailActivityInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public MailActivityInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, MailActivityEmail instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(MailActivityEmail instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final MailActivityEmail injectInstance(MailActivityEmail instance) {
      // ViewMode and TutorialViewFactory are constructed fresh for each activity instance, so no
      // two activities share them.
      MailActivityMembersInjector.injectViewMode(instance, new ViewMode());
      MailActivityMembersInjector.injectTutorialViewFactory(instance, new TutorialViewFactory());
      // A graph method call, not a provider. It runs on every injection.
      MailActivityMembersInjector.injectAccessibilityManager(instance, graph.createAccessibilityManager());
      MailActivityMembersInjector.injectSession(instance, graph.sessionProvider.get());
      // The base MailActivity members are set first, then those of MailActivityEmail. Account
      // preferences and the account provider are lazy, but emailPreferences is resolved
      // immediately.
      MailActivityEmailMembersInjector.injectAccountPreferences(instance, DoubleCheck.lazy(graph.accountPreferences2));
      // This uses graph.accountProvider, a separate field from the accountProvider2 that
      // AccountSetupOptionsFragment gets. Swapping them changes which binding is injected.
      MailActivityEmailMembersInjector.injectAccountProvider(instance, DoubleCheck.lazy(graph.accountProvider));
      MailActivityEmailMembersInjector.injectEmailPreferences(instance, graph.emailPreferences.get());
      return instance;
    }
  }

  public static final class AccountSecurityInjector implements AccountSecurityModule.AccountSecuritySubcomponent {
    public final AccountSecurityInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public AccountSecurityInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, AccountSecurity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(AccountSecurity instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final AccountSecurity injectInstance(AccountSecurity instance) {
      AccountSecurityMembersInjector.injectSecurityPolicy(instance, graph.securityPolicyProvider.get());
      return instance;
    }
  }

  public static final class WelcomeInjector implements WelcomeActivityModule.WelcomeActivitySubcomponent {
    public final WelcomeInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public WelcomeInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, WelcomeActivity instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(WelcomeActivity instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final WelcomeActivity injectInstance(WelcomeActivity instance) {
      // The account task is taken from its provider at injection, along with every other field
      // here except the lazy CBA fetcher.
      WelcomeActivityMembersInjector.injectAccountTask(instance, graph.accountTaskProvider.get());
      // Same SdkHost cast as LockedPasscodeInjector. A host binding of another type fails here
      // with ClassCastException.
      WelcomeActivityMembersInjector.injectHost(instance, (SdkHost) graph.hostProvider.get());
      WelcomeActivityMembersInjector.injectCbaFetcher(instance, DoubleCheck.lazy(graph.cbaFetcherProvider));
      WelcomeActivityMembersInjector.injectEmailPreferences(instance, graph.emailPreferences.get());
      WelcomeActivityMembersInjector.injectMailSender(instance, graph.mailSenderProvider.get());
      return instance;
    }
  }

  /**
   * Factory for the AppWipeService subcomponent. Like the other factories, it keeps only the
   * graph.
   */
  public static final class AppWipeServiceSubcomponentFactory implements AppWipeServiceModule.AppWipeServiceSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public AppWipeServiceSubcomponentFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public AppWipeServiceModule.AppWipeServiceSubcomponent create(AppWipeService instance) {
      // A null service fails here with a NullPointerException before an injector exists.
      Preconditions.checkNotNull(instance);
      return new AppWipeServiceInjector(graph, instance);
    }
  }

  public static final class UpdateCheckServiceSubcomponentFactory implements PurebredUpdateCheckModule.PurebredUpdateCheckSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public UpdateCheckServiceSubcomponentFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public PurebredUpdateCheckModule.PurebredUpdateCheckSubcomponent create(PurebredUpdateCheckService instance) {
      // Rejects a null PurebredUpdateCheckService with a NullPointerException.
      Preconditions.checkNotNull(instance);
      return new UpdateCheckServiceInjector(graph, instance);
    }
  }

  public static final class ForegroundServiceSubcomponentFactory implements BoxerForegroundServiceModule.BoxerForegroundServiceSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public ForegroundServiceSubcomponentFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public BoxerForegroundServiceModule.BoxerForegroundServiceSubcomponent create(BoxerForegroundService instance) {
      // Rejects a null BoxerForegroundService with a NullPointerException before a
      // BoxerForegroundServiceInjector is built.
      Preconditions.checkNotNull(instance);
      return new BoxerForegroundServiceInjector(graph, instance);
    }
  }

  public static final class LockedStateServiceSubcomponentFactory implements LockedStateServiceModule.LockedStateServiceSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public LockedStateServiceSubcomponentFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public LockedStateServiceModule.LockedStateServiceSubcomponent create(LockedStateIntentService instance) {
      // Rejects a null LockedStateIntentService with a NullPointerException.
      Preconditions.checkNotNull(instance);
      return new LockedStateServiceInjector(graph, instance);
    }
  }

  public static final class PassKeyServiceSubcomponentFactory implements PassKeyServiceModule.PassKeyServiceSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public PassKeyServiceSubcomponentFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public PassKeyServiceModule.PassKeyServiceSubcomponent create(FetchPassKeyService instance) {
      // Rejects a null FetchPassKeyService with a NullPointerException.
      Preconditions.checkNotNull(instance);
      return new PassKeyServiceInjector(graph, instance);
    }
  }
}
