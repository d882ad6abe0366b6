/*
 * Builds and holds the application's Dagger object graph. A builder takes the application and a
 * DelegateFactory for the Graph-side AppGraph, and build() creates one BoxerObjectGraphImpl whose
 * constructor stores each binding as a Provider field without building any bound object. Objects
 * are created on first get(): providers wrapped in DoubleCheck keep one instance per graph, and
 * bare lambdas build a new one per request. Android classes are injected through
 * DispatchingAndroidInjector, which maps each class to a provider of a small factory; that factory
 * makes a per-instance injector, which reads the graph's providers and sets the target's fields.
 * Any binding that reads the AppGraph needs the delegate set before its first get.
 */
package app.di4;

import android.content.Context;
import app.auth3.AuthTokenRouter;
import app.auth3.OauthActivityMembersInjector;
import app.oauth.OAuth2ActivityMembersInjector;
import app.oauth.OAuthActivityMembersInjector;
import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.jalvidor.app.BoxerApplication;
import com.jalvidor.auth.OauthPreAuthorizationActivity;
import com.jalvidor.certificate.X509CertificateVerifierFactory;
import com.jalvidor.common.app.v26support.BoxerForegroundService;
import com.jalvidor.common.service.AppWipeService;
import com.jalvidor.common.upgrade.DelegatedCalendarUpgradeDelegate;
import com.jalvidor.common.upgrade.SMIMEUpgradeDelegate_MembersInjector;
import com.jalvidor.email.activity.ComposeActivityEmail;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.activity.setup.AccountSecurity;
import com.jalvidor.email.activity.setup.AccountSecurityMembersInjector;
import com.jalvidor.email.activity.setup.AccountSetupActivity;
import com.jalvidor.email.activity.setup.AccountSetupActivity_MembersInjector;
import com.jalvidor.email.activity.setup.AccountSetupOptionsFragment;
import com.jalvidor.email.activity.setup.AccountSetupOptionsFragmentMembersInjector;
import com.jalvidor.email.activity.setup.AccountSetupStartFragment;
import com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment;
import com.jalvidor.email.activity.setup.OauthAccountSetupStartFragmentMembersInjector;
import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity;
import com.jalvidor.email.service.PolicyService;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.exchange.ews.service.MSCalendarSyncAdapterService;
import com.jalvidor.exchange.provider.CalendarOperations;
import com.jalvidor.exchange.service.EmailSyncAdapterService;
import com.jalvidor.mellenex.LanrilorConfigDelegate;
import com.jalvidor.policy.SecurityPolicy;
import com.jalvidor.purebred.PurebredUpdateCheckService;
import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.sdk.AppSignatureValidator;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.BoxerSDKSplashActivityMembersInjector;
import com.jalvidor.sdk.PasscodePoliciesReader;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;
import com.jalvidor.settings.fragments.vipnotifications.VipNotificationSettingsFragment;
import com.jalvidor.unified.browse.SwipeableConversationItemView;
import com.jalvidor.unified.compose.AllowlistAttachmentFilter_Factory;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.compose.ComposeActivityExternal;
import com.jalvidor.unified.compose.ComposeActivity_MembersInjector;
import com.jalvidor.unified.ui.BasePopupTooltipMembersInjector;
import com.jalvidor.unified.ui.ConversationViewFragment;
import com.jalvidor.unified.ui.DrawerFragment;
import com.jalvidor.unified.ui.FolderListFragmentMembersInjector;
import com.jalvidor.unified.ui.MailActivityMembersInjector;
import com.jalvidor.unified.ui.NotificationPermissionPromptDialogFragment;
import com.jalvidor.unified.ui.NotificationPermissionPromptDialogFragmentMembersInjector;
import com.jalvidor.unified.ui.TutorialViewFactory;
import com.jalvidor.unified.ui.ViewEntireMessageActivity;
import com.jalvidor.unified.ui.ViewEntireMessageActivityMembersInjector;
import com.jalvidor.unified.ui.ViewMode;
import com.lanrilor.app.AWApplication;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import exchange.ops.ReadReceiptPolicy;
import java.time.Clock;
import java.util.Map;
import com.jalvidor.settings.fragments.AccountSettingsFragment;
import com.jalvidor.settings.fragments.CombinedSettingsFragment;
import settings.fragments.RemoveDelegatedAccountDialogFragment;
import settings.fragments.AccountSettingsFragmentMembersInjector;
import settings.fragments.CombinedSettingsFragmentMembersInjector;
import settings.fragments.DebugFragment;
import settings.fragments.RemoveDelegatedAccountDialogFragmentInjector;

@DaggerGenerated
public final class DaggerBoxerComponent {

    /** The builder that ComponentBuilder.build fills: the seed application and the AppGraph delegate. */
    public static ApplicationComponent.ApplicationComponentBuilder builder() {
        // Returns a new, empty builder on each call. Both seedInstance and delegate must be called
        // before build(), or build() throws IllegalStateException naming the type that is still
        // missing.
        return new Builder();
    }

    /**
     * Collects the two values the graph cannot make itself. Its setters reject null at the call
     * through Preconditions.checkNotNull, which throws NullPointerException, so a null fails there
     * rather than later in build(). A builder can build more than once. Each build() creates a
     * separate graph with its own module instances and its own DoubleCheck-memoized objects, so
     * two graphs do not share the singletons this class creates.
     */
    private static final class Builder extends ApplicationComponent.ApplicationComponentBuilder {
        /**
         * The application passed to seedInstance. build() checks that it has been set, then
         * forwards it to the graph constructor.
         */
        private BoxerApplication seedInstance;
        /**
         * Holds the DelegateFactory object itself, not an AppGraph value. Bindings receive this
         * factory, so the AppGraph can be supplied to it after the graph already exists.
         */
        private DelegateFactory<app.email.inject.AppGraph> delegateFactory;

        /**
         * Returns this so the call can be chained. seedInstance, by contrast, returns nothing and
         * cannot be chained.
         */
        @Override
        public Builder delegate(DelegateFactory<app.email.inject.AppGraph> delegateFactory) {
            this.delegateFactory = Preconditions.checkNotNull(delegateFactory);
            return this;
        }

        /**
         * Only stores the application. No graph work happens until build().
         */
        @Override
        public void seedInstance(BoxerApplication instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }

        @Override
        public ApplicationComponent build() {
            // Both requirement checks run before any module object is created. A builder that
            // lacks either value therefore fails without leaving a half-built graph behind.
            Preconditions.checkBuilderRequirement(seedInstance, BoxerApplication.class);
            Preconditions.checkBuilderRequirement(delegateFactory, DelegateFactory.class);
            // The six module objects are created fresh for this graph. getCoroutineScope reads the
            // graph's own coroutinesModule field, which is created in a field initializer, not the
            // CoroutinesModule passed here. Likewise, getTzUrlGenerator uses the tzUrlModule field
            // rather than the TzUrlDotOrgGeneratorModule passed here.
            return new BoxerObjectGraphImpl(new com.jalvidor.app.ContextModule(),
                    new com.jalvidor.common.app.locked.LockedActionsQueueModule(), new com.jalvidor.sdk.AWApplicationModule(),
                    new com.jalvidor.app.AWApplicationWrapperModule(), new com.jalvidor.common.calendar.dav.TzUrlDotOrgGeneratorModule(),
                    new app.coroutines.CoroutinesModule(), seedInstance, delegateFactory);
        }
    }

    /** Injects FolderListFragment's @Inject fields from the shared graph (as its generated members injector sets them). */
    public static final class FolderListFragmentInjector implements FolderListFragmentModule.FolderListFragmentSubcomponent {
        /**
         * The graph whose providers this injector reads. The fragment passed to the constructor is
         * null-checked by its factory lambda and is not kept.
         */
        public final BoxerObjectGraphImpl graph;

        public FolderListFragmentInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, com.jalvidor.unified.ui.FolderListFragment instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(com.jalvidor.unified.ui.FolderListFragment target) {
            // getThemeResolver returns the graph's memoized ThemeResolver, so every
            // FolderListFragment injected by this graph shares one resolver.
            target.mThemeMgr = graph.getThemeResolver();
        }
    }

    /** Injects LockedStateIntentService's @Inject fields from the shared graph (as its generated members injector sets them). */
    public static final class LockedStateIntentServiceInjector implements LockedStateIntentServiceModule.LockedStateIntentServiceSubcomponent {
        /**
         * Kept so inject can read the graph's providers later; the service instance passed to the
         * constructor is not stored.
         */
        public final BoxerObjectGraphImpl graph;

        public LockedStateIntentServiceInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, com.jalvidor.common.service.LockedStateIntentService instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(com.jalvidor.common.service.LockedStateIntentService target) {
            // Both managers arrive as Lazy, so injecting the service builds neither the event bus
            // nor the SDK context manager. Each Lazy calls its provider on the first get() and
            // keeps that result. The lock preferences, by contrast, are read eagerly: the first
            // read builds SecurePrefs and, through PrefsModule, the locked-state manager.
            target.eventBusLazy = DoubleCheck.lazy(graph.eventBusProvider);
            target.sdkContextManagerLazy = DoubleCheck.lazy(graph.sdkContextManagerProvider);
            target.appLockPreferences = graph.getSecurePrefs();
        }
    }

    /** Injects MobileFlowsActivity's one @Inject field: its framework provider, made over the application context (its @Inject constructor). */
    public static final class MobileFlowsActivityInjector implements MobileFlowsActivityModule.MobileFlowsActivitySubcomponent {
        /**
         * The graph whose application context the framework provider is built over.
         */
        public final BoxerObjectGraphImpl graph;

        public MobileFlowsActivityInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, com.jalvidor.settings.activities.MobileFlowsActivity instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(com.jalvidor.settings.activities.MobileFlowsActivity target) {
            // A new MobileFlowsFrameworkProvider is built on every injection, over the one
            // memoized application context. Two activities therefore never share a provider.
            target.frameworkProvider = new com.jalvidor.mobileflows.MobileFlowsFrameworkProvider(graph.contextProvider.get());
        }
    }

    /**
     * Injects LanriLorSDKIntentService's @Inject fields from the shared graph (as its generated members injector
     * sets them). Its mdmConfig takes a com.jalvidor.model.api.MdmConfig, which no module of this graph binds (the
     * graph's mdmConfig is an AccountManager2; the service reads no member of it), so it is left unset; its queue is
     * the graph's (app.locked.sync), which LockedActionsProcessor runs on unlock.
     */
    public static final class LanriLorSDKIntentServiceInjector implements LanriLorSDKIntentServiceModule.LanriLorSDKIntentServiceSubcomponent {
        /**
         * The graph whose locked-state manager, queue and SDK context manager this injector hands
         * to the service.
         */
        public final BoxerObjectGraphImpl graph;

        public LanriLorSDKIntentServiceInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, com.jalvidor.email.LanriLorSDKIntentService instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(com.jalvidor.email.LanriLorSDKIntentService target) {
            // The locked-state manager and the queue are fetched now. getLockedActionsQueue builds
            // the queue over SecurePrefs on its first request, so the first service injection can
            // build SecurePrefs too.
            target.lockedStateManager = graph.getLockedStateManager();
            target.lockedActionsQueue = graph.getLockedActionsQueue();
            // Lazy: the SDK context manager needs the application wrapper and is built only when
            // the service first calls get() on this Lazy.
            target.sdkContextManager = DoubleCheck.lazy(graph.sdkContextManagerProvider);
        }
    }

    /** Injects FetchPassKeyService's @Inject fields from the shared graph (as its generated members injector sets them). */
    public static final class FetchPassKeyServiceInjector implements FetchPassKeyServiceModule.FetchPassKeyServiceSubcomponent {
        /**
         * The graph this injector reads. The service instance is used only by the factory's null
         * check.
         */
        public final BoxerObjectGraphImpl graph;

        public FetchPassKeyServiceInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, com.jalvidor.sdk.FetchPassKeyService instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(com.jalvidor.sdk.FetchPassKeyService target) {
            // Only the SDK context manager is deferred. The locked-state manager and SecurePrefs
            // come from the same memoized providers the rest of the graph uses, so this service
            // sees lock-state changes made through any other component.
            target.lazySdkContextMgr = DoubleCheck.lazy(graph.sdkContextManagerProvider);
            target.lockedStateManager = graph.getLockedStateManager();
            target.insecurePrefs = graph.getSecurePrefs();
        }
    }

    /** Injects EnrollmentTaskFragment's @Inject fields from the shared graph (as its generated members injector sets them). */
    public static final class EnrollmentTaskFragmentInjector implements EnrollmentTaskFragmentModule.EnrollmentTaskFragmentSubcomponent {
        /**
         * The graph supplying the credentials validator.
         */
        public final BoxerObjectGraphImpl graph;

        public EnrollmentTaskFragmentInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, com.jalvidor.email.activity.setup.EnrollmentTaskFragment instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(com.jalvidor.email.activity.setup.EnrollmentTaskFragment target) {
            // getCredentialsValidator and getConsoleValidator read the same memoized provider. The
            // fragment therefore receives the validator that the rest of the graph uses.
            target.ogCredentialsValidator = graph.getCredentialsValidator();
        }
    }

    /** Injects EnrollmentCredentialsFragment's @Inject fields from the shared graph (as its generated members injector sets them). */
    public static final class EnrollmentCredentialsFragmentInjector implements EnrollmentCredentialsFragmentModule.EnrollmentCredentialsFragmentSubcomponent {
        /**
         * The graph supplying the credentials validator under the field name this fragment uses.
         */
        public final BoxerObjectGraphImpl graph;

        public EnrollmentCredentialsFragmentInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment target) {
            // The sessionCleaner field receives the credentials validator: the same memoized
            // instance EnrollmentTaskFragment gets through ogCredentialsValidator.
            target.sessionCleaner = graph.getCredentialsValidator();
        }
    }

    /**
     * Injects the lock screen from the shared graph, through the tree's generated
     * passcode.LockedPasscodeActivityInjector (its six @Inject fields).
     */
    public static final class LockedPasscodeActivityInjector implements LockedPasscodeActivityModule.LockedPasscodeActivitySubcomponent {
        /**
         * The graph whose passcode, lock, scheduler, inactivity, event-bus and account bindings
         * are set on the lock screen.
         */
        public final BoxerObjectGraphImpl graph;

        public LockedPasscodeActivityInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, com.jalvidor.common.passcode.LockedPasscodeActivity instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(com.jalvidor.common.passcode.LockedPasscodeActivity instance) {
            // The lock screen's passcode manager comes from lockedPasscodeManagerProvider and is
            // built over InsecurePreferencesPasscodeManagerStorage. That is a different singleton
            // from getBasePasscodeManager, which uses PreferencesPasscodeManagerStorage. The six
            // static calls run in order, and each one fetches its value at that moment.
            passcode.LockedPasscodeActivityInjector.injectLockedPasscodeManager(instance, graph.getLockedPasscodeManager());
            passcode.LockedPasscodeActivityInjector.injectLockedStateManager(instance, graph.getLockedStateManager());
            passcode.LockedPasscodeActivityInjector.injectTaskScheduler(instance, graph.getScheduler());
            passcode.LockedPasscodeActivityInjector.injectInactivityMonitor(instance, graph.getInactivityMonitor());
            passcode.LockedPasscodeActivityInjector.injectEventBus(instance, graph.getEventBus());
            passcode.LockedPasscodeActivityInjector.injectSecureApplicationDelegate(instance, graph.getAccountPreferences());
        }
    }

    /**
     * Created once per AppWipeService by AppWipeServiceSubcomponentFactory. inject forwards to
     * injectMembers, which returns the same instance so the call can also be used as an
     * expression.
     */
    public static final class AppWipeServiceInjector implements AppWipeServiceModule.AppWipeServiceSubcomponent {
        public final AppWipeServiceInjector self = this;
        public final BoxerObjectGraphImpl graph;

        public AppWipeServiceInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, AppWipeService instanceParam) {
            graph = boxerObjectGraphImpl;
        }

        @Override
        public void inject(AppWipeService instance) {
            // Returns nothing; the injected service itself is returned only by injectMembers.
            injectMembers(instance);
        }

        @CanIgnoreReturnValue
        public final AppWipeService injectMembers(AppWipeService instance) {
            // Both values come from memoized graph providers, so repeated injections give every
            // AppWipeService the same two instances.
            instance.wipeCheck = graph.getLockedStateManager();
            instance.eventBus = graph.getLockedActionsQueue();
            return instance;
        }
    }

    /**
     * The CombinedSettingsFragment injector that the injector map reaches through
     * ConversationListInjectorFactory. Its injectMembers sets the same seven members, from the
     * same bindings, as CombinedSettingsFragmentInjector does.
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
            // The first three members are read straight from provider fields. These are the same
            // memoized instances that getCredentialsValidator, getMdmConfig and
            // getAnalyticsTracker return, so reading the fields rather than the accessors changes
            // nothing.
            CombinedSettingsFragmentMembersInjector.injectOgCredentialsValidator(instance, graph.credentialsValidatorProvider.get());
            CombinedSettingsFragmentMembersInjector.injectMdmConfig(instance, graph.mdmConfigProvider.get());
            CombinedSettingsFragmentMembersInjector.injectAnalyticsV2(instance, graph.analyticsTrackerProvider.get());
            CombinedSettingsFragmentMembersInjector.injectSecureApplicationDelegate(instance, graph.getAccountPreferences());
            // getContentInitializationHelper builds a new helper on each call. Wrapping the method
            // reference in DoubleCheck.lazy gives this fragment one helper, created on its first
            // get() and reused after that.
            CombinedSettingsFragmentMembersInjector.injectContentInitializationHelper(instance, DoubleCheck.lazy(graph::getContentInitializationHelper));
            CombinedSettingsFragmentMembersInjector.injectCacheClearer(instance, graph.getAccountProtocolCache());
            CombinedSettingsFragmentMembersInjector.injectAccountSyncSettingsManager(instance, graph.getAccountSyncSettingsManager());
            return instance;
        }
    }

    /**
     * The AccountSetupStartFragment injector created by AccountSetupStartFragmentFactory for the
     * AccountSetupStartFragment key of the injector map.
     */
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

        @CanIgnoreReturnValue
        public final AccountSetupStartFragment injectMembers(AccountSetupStartFragment instance) {
            // The crash logger and the user-flow recorder are both produced by IntelligenceModule
            // over the one memoized BradaRiaIntelligence. The event bus, feature registry and
            // privacy manager are fetched when injection runs.
            com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectCrashLogger(instance, graph.getCrashLogger());
            com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectEventBus(instance, graph.eventBus());
            com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectFeatureRegistry(instance, graph.featureRegistryProvider.get());
            com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectUserFlow(instance, graph.getExceptionRecorder());
            com.jalvidor.email.activity.setup.AccountSetupStartFragmentMembersInjector.injectPrivacyHelper(instance, graph.getPrivacyManager());
            // Its injectMdmConfig takes a com.jalvidor.model.api.MdmConfig, which no module of this graph binds (the graph's
            // mdmConfig, MdmConfigModule.provideMdmConfig, is an AccountManager2), so that field is left unset.
            return instance;
        }
    }

  /**
   * The DebugFragment injector. Both DebugFragmentFactory and PreferenceFragmentInjectorFactory
   * create it, and the injector map registers DebugFragmentFactory.
   */
  public static final class NotificationServiceInjector implements DebugFragmentModule.DebugFragmentSubcomponent {
    public final NotificationServiceInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public NotificationServiceInjector(BoxerObjectGraphImpl graph, DebugFragment instanceParam) {
      this.graph = graph;
    }

    @Override
    public void inject(DebugFragment instance) {
      injectMembers(instance);
    }

    @CanIgnoreReturnValue
    public final DebugFragment injectMembers(DebugFragment instance) {
      // The four fields are set in order from graph accessors: the context, the task scheduler,
      // the revocation checker and the email preferences. Each of these is memoized, so a
      // reinjected fragment receives the same instances as before.
      instance.context = graph.getContext();
      instance.statusProvider = graph.getScheduler();
      instance.accountValidator = graph.getRevocationChecker();
      instance.preferences = graph.getEmailPreferences();
      return instance;
    }
  }

    /**
     * The AccountSetupActivity injector created by AccountSetupActivityInjectorFactory.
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
            // Both preference stores arrive as Lazy over the graph's memoized providers, so
            // injection runs neither PreferencesModule nor PrefsModule. The first get() on the
            // insecure one builds SecurePrefs, together with the locked-state manager it needs.
            com.jalvidor.email.activity.setup.AccountSetupActivity_MembersInjector.injectPreferences(instance, DoubleCheck.lazy(graph.emailPreferences));
            com.jalvidor.email.activity.setup.AccountSetupActivity_MembersInjector.injectInsecurePreferences(instance, DoubleCheck.lazy(graph.securePrefs));
            return instance;
        }
    }

    /**
     * The application graph. Each binding is a Provider field. DoubleCheck.provider builds its
     * object on the first get() and returns that instance afterwards under a lock. SingleCheck
     * caches without a lock. A bare lambda builds a new object on every get(). Accessors return
     * provider values, and inject methods set a target's fields from them. Field initializers (the
     * module objects, sessionId, meetingProviderSelectorProvider and aiRepositoryProvider) run
     * before the constructor body, so they already exist when initialize and initStartProviders
     * run.
     */
    public static final class BoxerObjectGraphImpl implements ApplicationComponent {
        /**
         * Assigned in initStartProviders as a memoized EnsStateManager over the context and the
         * memoized EnsPreferences.
         */
        public Provider<EnsStateManager> ensStateManagerProvider;
        /**
         * Assigned in initStartProviders through InsecurePreferencesModule's generated proxy, and
         * read by getInsecurePreferences.
         */
        public Provider<com.jalvidor.email.prefs.InsecurePreferences> insecurePreferencesProvider;
        public Provider<com.jalvidor.email.prefs.Preferences> preferencesProvider;
        public final BoxerObjectGraphImpl self = this;
        /**
         * Final module references stored by the constructor. getAwApplicationWrapper calls
         * aWApplicationModule on every request instead of reading a cached provider.
         */
        public final com.jalvidor.app.AWApplicationWrapperModule aWApplicationWrapperModule;
        public final com.jalvidor.sdk.AWApplicationModule aWApplicationModule;
        public final com.jalvidor.common.calendar.dav.TzUrlDotOrgGeneratorModule tzUrlDotOrgGeneratorModule;

        /**
         * The DelegateFactory parameter comes from the library that supports dependency cycles.
         * Its get() fails unless a delegate has been set on it first, so the AppGraph must
         * not be requested until that delegate exists.
         */
        public BoxerObjectGraphImpl(com.jalvidor.app.ContextModule contextModuleParam, com.jalvidor.common.app.locked.LockedActionsQueueModule lockedActionsQueueModuleParam,
                com.jalvidor.sdk.AWApplicationModule aWApplicationModuleParam,
                com.jalvidor.app.AWApplicationWrapperModule aWApplicationWrapperModuleParam, com.jalvidor.common.calendar.dav.TzUrlDotOrgGeneratorModule tzUrlDotOrgGeneratorModuleParam,
                app.coroutines.CoroutinesModule coroutinesModuleParam, BoxerApplication seedInstanceParam,
                DelegateFactory<app.email.inject.AppGraph> msGraphDependenciesProviderDFParam) {
            // These final fields are assigned before any provider is created. The provider lambdas
            // read them when first invoked, which can happen only after the constructor has
            // returned.
            aWApplicationWrapperModule = aWApplicationWrapperModuleParam;
            aWApplicationModule = aWApplicationModuleParam;
            // appGraphDelegate holds the DelegateFactory, not an AppGraph. EwsModule and
            // GraphUserModule receive the factory itself and reach the AppGraph through it at
            // their own time.
            appGraphDelegate = msGraphDependenciesProviderDFParam;
            tzUrlDotOrgGeneratorModule = tzUrlDotOrgGeneratorModuleParam;
            // Runs before initStartProviders. contextProvider, ringLoggerProvider and the two
            // application-wrapper providers therefore hold their values before the start providers
            // are created.
            initialize(contextModuleParam, lockedActionsQueueModuleParam, aWApplicationWrapperModuleParam,
                    tzUrlDotOrgGeneratorModuleParam, coroutinesModuleParam, seedInstanceParam);
            // intelligenceModule is final and is read by getCrashLogger and getExceptionRecorder.
            // It is assigned here, before any provider can run, so those accessors never find it
            // null.
            intelligenceModule = new workspace.intelligence.IntelligenceModule();
            // Creates the remaining providers without calling get() on any of them. The
            // constructor therefore returns having built nothing beyond the module objects and the
            // random session id.
            initStartProviders();
        }

        /**
         * The bindings the application's start reads (BoxerApplication, SecureApplication), each
         * from the module of ApplicationComponent's list that provides it. Runs after initialize,
         * which assigns contextProvider.
         */
        private void initStartProviders() {
            // BindingModule binds it to BoxerLockedStateManager, the tree's one implementation; its constructor is package-private,
            // so it is built by com.jalvidor.app.LockedStateManagerModule.
            lockedStateManagerProvider = DoubleCheck.provider((Provider<com.jalvidor.common.app.LockedStateManager>)
                    () -> com.jalvidor.app.LockedStateManagerModule_ProvidesLockedStateManagerFactory.proxyProvideLockedStateManager(
                            contextProvider.get()));
            // A method reference to the no-argument constructor, memoized. getCrashLogger and
            // getExceptionRecorder both wrap this one instance.
            bradaRiaIntelligenceProvider = DoubleCheck.provider(workspace.intelligence.BradaRiaIntelligence::new);
            // The first get() of SecurePrefs also builds the locked-state manager it takes. The
            // cast is needed because lockedStateManagerProvider is declared as a raw Provider.
            securePrefs = DoubleCheck.provider(() -> com.jalvidor.email.prefs.PrefsModule.providePrefs(contextProvider.get(),
                    (com.jalvidor.common.app.LockedStateManager) lockedStateManagerProvider.get()));
            // The graph's mdmConfig binding is an AccountManager2 from MdmConfigModule, memoized.
            // Many consumers take it through DoubleCheck.lazy(mdmConfigProvider), which defers
            // this construction until their first get().
            mdmConfigProvider = DoubleCheck.provider(() -> com.jalvidor.model.MdmConfigModule.provideMdmConfig(contextProvider.get()));
            // A method reference to the no-argument constructor, memoized: one
            // AppVisibilityMonitor per graph.
            appVisibilityMonitorProvider = DoubleCheck.provider(com.jalvidor.common.app.v26support.AppVisibilityMonitor::new);
            // getCrashLogger is called inside the lambda, so the crash logger is obtained when
            // ServiceCompat is first built, not while the graph is being wired.
            serviceCompatProvider = DoubleCheck.provider(
                    () -> app.notification.CrashLoggerModule.INSTANCE.provideNotificationLogger(getCrashLogger()));
            // The @Inject constructors the absent generated factories (AppExecutors_Factory, EnsPreferences_Factory,
            // NotificationPreferences_Factory, EnsStateManager_Factory) stood for, memoized as they were.
            appExecutorsProvider = DoubleCheck.provider(() -> new app.mvvm.AppExecutors());
            // EnsPreferences over the application context, memoized. The ENS state manager below
            // and getEnsPreferences share this one instance.
            ensPreferencesProvider = DoubleCheck.provider(() -> new com.jalvidor.email.prefs.EnsPreferences(contextProvider.get()));
            notificationPreferencesProvider = DoubleCheck.provider(
                    () -> new com.jalvidor.email.prefs.NotificationPreferences(contextProvider.get()));
            // EnsStateManager takes EnsPreferences from its memoized provider, so ENS state and
            // every caller of getEnsPreferences work on the same preferences object.
            ensStateManagerProvider = DoubleCheck.provider(() -> new EnsStateManager(contextProvider.get(), ensPreferencesProvider.get()));
            // Built through the logger module's generated factory method over the context; one
            // ParserErrorLogger per graph.
            parserErrorLoggerProvider = DoubleCheck.provider(() -> com.jalvidor.common.logging
                    .ParserResponseErrorLoggerModule_ProvidesParserResponseErrorLoggerFactory.newParserErrorLogger(contextProvider.get()));
            // One ContentAttachmentSaver per graph, built with its no-argument constructor.
            attachmentSaverProvider = DoubleCheck.provider(() -> new com.jalvidor.unified.content.ContentAttachmentSaver());
            // The feature registry and the EWS/Graph routing it reads. The unqualified CoroutineDispatcher is the tree's one binding
            // of it, exchange.ews.command.EwsSyncModule.provideCommonProtocol() (Dispatchers.IO, @Reusable); the Graph TransportApi is
            // EwsModule's, read through the AppGraph delegate; HostFilter is ClockModule's @Binds of EwsAvailabilityChecker.
            ioDispatcherProvider = dagger.internal.SingleCheck.provider(() -> ewsSyncModule.provideCommonProtocol());
            // One Clock per graph. The availability tracker receives it when the tracker is first
            // built.
            clockProvider = DoubleCheck.provider(() -> app.email.inject.ClockModule.provideClock());
            // Unscoped: each get() calls provideMsGraphService again and hands it the
            // DelegateFactory. Its users wrap it in DoubleCheck.lazy, so each holder of such a
            // Lazy makes at most one Graph TransportApi.
            msGraphApiProvider = () -> ews.di.EwsModule.INSTANCE.provideMsGraphService(appGraphDelegate);
            // The EWS availability preferences over the context, memoized and handed to the
            // tracker.
            ewsAvailabilityPreferencesProvider = DoubleCheck.provider(
                    () -> new app.routing.EwsAvailabilityPreferences(contextProvider.get()));
            // The resolver receives mdmConfig as a Lazy, so building the resolver does not build
            // AccountManager2.
            ewsGraphModeResolverProvider = DoubleCheck.provider(
                    () -> new com.jalvidor.msprotocols.EwsGraphModeResolver(DoubleCheck.lazy(mdmConfigProvider)));
            // featureRegistryProvider is assigned further down this method. The lambda reads that
            // field when first invoked, after this method has finished, so the order of these
            // lambda assignments does not matter. Building the tracker fetches the registry and
            // therefore builds FeatureToggles.
            ewsAvailabilityTrackerProvider = DoubleCheck.provider(() -> new app.routing.EwsAvailabilityTracker(contextProvider.get(),
                    ewsAvailabilityPreferencesProvider.get(), featureRegistryProvider.get(), ioDispatcherProvider.get(),
                    DoubleCheck.lazy(msGraphApiProvider), clockProvider.get(), ewsGraphModeResolverProvider.get()));
            // The checker wraps the memoized tracker, so the GraphRouter and the ClockModule
            // HostFilter binding look at the same availability state.
            ewsAvailabilityCheckerProvider = DoubleCheck.provider(
                    () -> new app.routing.EwsAvailabilityChecker(ewsAvailabilityTrackerProvider.get()));
            // The first get() builds the SDK context manager, which RegistryExtension takes
            // eagerly.
            registryExtensionProvider = DoubleCheck.provider(() -> new app.features.RegistryExtension(getSdkContextManager()));
            // FeatureToggles takes the availability tracker as a Lazy. The tracker needs the
            // feature registry, and the registry is derived from FeatureToggles, so a direct get()
            // here would call featureTogglesProvider again before its first instance exists. The
            // other arguments are eager: the first FeatureToggles builds the email preferences,
            // mdmConfig, the event bus, SecurePrefs, the SDK context manager (through
            // RegistryExtension), ENS state and the locked-state manager.
            featureTogglesProvider = DoubleCheck.provider(() -> new app.features.FeatureToggles(contextProvider.get(),
                    getEmailPreferences(), getMdmConfig(), getEventBus(), getSecurePrefs(), featureModule.provideFeatureRegistry(),
                    featureModule.provideConfigExtension(registryExtensionProvider.get()), getEnsStateManager(),
                    getLockedStateManager(), DoubleCheck.lazy(ewsAvailabilityTrackerProvider), ioDispatcherProvider.get()));
            // FeatureModule.provideFeatureSet is unscoped; it answers the @Singleton FeatureToggles' registry.
            featureRegistryProvider = () -> featureModule.provideFeatureSet(featureTogglesProvider.get());
            // The registry reaches the S/MIME storage as a Lazy, so building the storage does not
            // build FeatureToggles.
            smimePreferenceStorageProvider = DoubleCheck.provider(
                    () -> new smime.SmimePreferenceStorage(contextProvider.get(), DoubleCheck.lazy(featureRegistryProvider)));
            // The feature registry, the mode resolver and the availability checker are fetched
            // when the router is first built; only mdmConfig is deferred. The first GraphRouter
            // therefore builds FeatureToggles and the availability tracker.
            graphRouterProvider = DoubleCheck.provider(() -> new app.routing.GraphRouter(featureRegistryProvider.get(),
                    ewsGraphModeResolverProvider.get(), ewsAvailabilityCheckerProvider.get(), DoubleCheck.lazy(mdmConfigProvider),
                    contextProvider.get()));
            // The EWS TransportApi (EwsModule.provideEwsService, unscoped) over its handlers' @Inject constructors (the two
            // down-sync handlers @Singleton; RespondToMeetingHandler's base takes the command executor as a member) and
            // SyncBindingsModule's @Singleton AttachmentUpsyncDelegate, its one implementation over RegistryAppointmentSource
            // and EwsAttachmentBatchExecutorImpl (the module's other two bindings). ExchangeApiRouter (@Inject, unscoped)
            // routes between it and the Graph one.
            ewsCalendarDownSyncHandlerProvider = DoubleCheck.provider(() -> new app.ews.EwsCalendarDownSyncHandler(
                    getEwsCommandExecutor(), new app.exchange.sync.ItemSyncFetcher(getEwsCommandExecutor()),
                    new app.ews.EwsGetEventsHandler(getEwsCommandExecutor())));
            // Memoized like the calendar handler above it. The ItemSyncFetcher it receives is new,
            // but it shares the one memoized EwsCommandExecutor with the handler.
            ewsMailDownSyncHandlerProvider = DoubleCheck.provider(() -> new app.ews.EwsMailDownSyncHandler(contextProvider.get(),
                    getEwsCommandExecutor(), new app.exchange.sync.ItemSyncFetcher(getEwsCommandExecutor())));
            // Built once. Its appointment source reads the memoized AppointmentRegistry, its batch
            // executor reads the memoized command executor, and its dispatcher is the cached IO
            // dispatcher.
            attachmentUpsyncDelegateProvider = DoubleCheck.provider(() -> new app.exchange.sync.AttachmentUpsyncDelegateImpl(
                    new app.exchange.sync.RegistryAppointmentSource(getAppointmentRegistry()),
                    new app.exchange.sync.EwsAttachmentBatchExecutorImpl(contextProvider.get(), getEwsCommandExecutor()),
                    ioDispatcherProvider.get()));
            // Unscoped: each get() builds a new EWS TransportApi with fresh per-call handlers. The
            // calendar and mail down-sync handlers, the attachment upsync delegate and the command
            // executor are memoized and shared by every such API.
            ewsApiProvider = () -> {
                // RespondToMeetingHandler gets its command executor through a setter rather than
                // its constructor. The setter call must therefore come before the handler is
                // passed to provideEwsService.
                app.ews.RespondToMeetingHandler respondToMeetingHandler = new app.ews.RespondToMeetingHandler();
                respondToMeetingHandler.setEwsCommandMgr(getEwsCommandExecutor());
                return ews.di.EwsModule.INSTANCE.provideEwsService(contextProvider.get(),
                        new app.exchange.sync.EventCategoriesFetcher(getEwsCommandExecutor()),
                        new app.ews.BindFolderHandler(getEwsCommandExecutor()), respondToMeetingHandler,
                        new app.exchange.sync.EventAttachmentHandler(contextProvider.get()),
                        new app.ews.EwsGetEventsHandler(getEwsCommandExecutor()), new app.ews.DeleteItemsHandler(getEwsCommandExecutor()),
                        new app.ews.EwsUpdateItemsHandler(getEwsCommandExecutor()), new app.ews.CreateItemsHandler(getEwsCommandExecutor()),
                        ewsCalendarDownSyncHandlerProvider.get(), attachmentUpsyncDelegateProvider.get(),
                        new app.drafts.upsync.EwsOutboundMailHandler(getEwsCommandExecutor(), contextProvider.get()),
                        ewsMailDownSyncHandlerProvider.get());
            };
            // Unscoped: each get() makes a new router holding new Lazy wrappers, so the first EWS
            // or Graph call through a given router builds that router's own TransportApi. The
            // GraphRouter, by contrast, is memoized and fetched when the router is made.
            exchangeApiRouterProvider = () -> new app.routing.ExchangeApiRouter(DoubleCheck.lazy(ewsApiProvider),
                    DoubleCheck.lazy(msGraphApiProvider), graphRouterProvider.get());
            // The main locked-actions queue over SecurePrefs' stored queue (DeferredServiceActionsQueue is the other); one instance,
            // as it caches the loaded actions under its lock. Its key only names the JSON array between its own toJson and load:
            // the stored queue's name, SecurePrefs.KEY_LOCKED_ACTIONS_QUEUE.
            lockedActionsQueueProvider = DoubleCheck.provider(() -> new app.locked.sync.LockedActionsQueue(getSecurePrefs(),
                    com.jalvidor.email.prefs.SecurePrefs.KEY_LOCKED_ACTIONS_QUEUE));
            // CBACertificateFetcherModule (@Singleton) over the graph's CertificateFetcherHelper and SDKContextManager.
            cbaFetcherProvider = DoubleCheck.provider(() -> com.jalvidor.sdk.CBACertificateFetcherModule.provideCertificateFetcher(
                    contextProvider.get(), getCertificateFetcherHelper(), getSdkContextManager()));
            // Built through the module's generated proxy over the context; one DeviceIdStorage per
            // graph.
            deviceIdStorageProvider = DoubleCheck.provider(() -> com.jalvidor.common.device
                    .DeviceIdStorageModule_ProvidesDeviceIdStorageFactory.proxyProvideDeviceIdStorage(contextProvider.get()));
            // RestrictionsManager (@Singleton, @Inject) over its RestrictionsSource, whose one implementation is RestrictionsReader
            // (@Inject constructor, the context).
            restrictionsManagerProvider = DoubleCheck.provider(() -> new app.restrictions.RestrictionsManager(contextProvider.get(),
                    new app.restrictions.RestrictionsReader(contextProvider.get())));
            // SyncManager: @Singleton, @Inject constructor (the context); one lock table for every sync.
            syncManagerProvider = DoubleCheck.provider(() -> new boxer.common.service.SyncManager(contextProvider.get()));
            // concurrency.Scheduler: @Singleton, @Inject no-argument constructor (its generated SchedulerFactory).
            schedulerProvider = DoubleCheck.provider(() -> concurrency.SchedulerFactory.provideScheduler());
            // Keeps the certificates it fetched (certsByAlias) for every caller: one instance.
            purebredHelperProvider = DoubleCheck.provider(() -> new com.jalvidor.sdk.PurebredHelper(contextProvider.get()));
            // The Graph side's dependencies (ServiceModule, of ApplicationComponent's list), read by ComponentBuilder through
            // getMsgraphDelegate; OAuthHelper2 and its resolvers from their @Inject constructors (unscoped).
            oauthHelper2Provider = () -> new app.auth3.OAuthHelper2(new app.auth3.OAuthAccountResolver(contextProvider.get()),
                    new app.auth3.AuthTokenResolver(contextProvider.get(), new app.mail.store.CredentialService(contextProvider.get())),
                    new app.auth3.AuthIntentFactory(contextProvider.get(), DoubleCheck.lazy(ensPreferencesProvider)),
                    new app.account.ActivityStarter(contextProvider.get()), DoubleCheck.lazy(schedulerProvider));
            // The Graph token exchanger over the context, memoized, and fetched eagerly when
            // msgraphAuthProvider is first built.
            graphTokenExchangerProvider = DoubleCheck.provider(() -> serviceModule.provideTokenExchanger(contextProvider.get()));
            // The Graph consent preferences over the context, memoized and passed eagerly into the
            // Graph auth provider.
            insecureGraphConsentPreferencesProvider = DoubleCheck.provider(
                    () -> new com.jalvidor.email.prefs.InsecureGraphConsentPreferences(contextProvider.get()));
            // The event bus, the exchanger and the consent preferences are built together with the
            // auth provider. mdmConfig, the AuthTokenRouter, OAuthHelper2 and the GraphRouter are
            // Lazy. getAuthTokenRouter and oauthHelper2Provider build a new object per call, but
            // each Lazy here keeps its first result, so this auth provider holds one of each.
            msgraphAuthProvider = DoubleCheck.provider(() -> serviceModule.provideMsgraphAuthProvider(contextProvider.get(),
                    getEventBus(), DoubleCheck.lazy(mdmConfigProvider), DoubleCheck.lazy(this::getAuthTokenRouter),
                    DoubleCheck.lazy(oauthHelper2Provider), graphTokenExchangerProvider.get(), insecureGraphConsentPreferencesProvider.get(),
                    DoubleCheck.lazy(graphRouterProvider)));
            // The URL provider takes mdmConfig lazily, so building it leaves AccountManager2
            // unbuilt.
            urlProviderProvider = DoubleCheck.provider(() -> serviceModule.provideUrlProvider(DoubleCheck.lazy(mdmConfigProvider)));
            // One modules log per graph, shared by every MsgraphDelegate that getMsgraphDelegate
            // returns.
            modulesLogProvider = DoubleCheck.provider(() -> serviceModule.provideModulesLog());
            // The Graph attachment reader over the context, memoized and shared by every
            // MsgraphDelegate.
            attachmentContentReaderProvider = DoubleCheck.provider(
                    () -> serviceModule.provideMsGraphAttachmentContentReader(contextProvider.get()));
            // Accessors whose providers were assigned nowhere: PermissionsModule (@Singleton), CryptUtilProvider and
            // ReadReceiptPolicy (@Singleton @Inject constructors).
            permissionUtilsProvider = DoubleCheck.provider(() -> app.permissions.PermissionsModule.providePermissionStore());
            // Memoized no-argument constructions. Each accessor of these three returns one
            // instance per graph.
            cryptUtilProvider = DoubleCheck.provider(() -> new app.datastore.CryptUtilProvider());
            eventTimerProvider = DoubleCheck.provider(() -> new app.prefs.EventTimer());
            policyStoreProvider = DoubleCheck.provider(() -> new PolicyStore());
            // Built over mdmConfig, so the first read-receipt query also builds AccountManager2 if
            // nothing else has.
            readReceiptPolicyProvider = DoubleCheck.provider(() -> new exchange.ops.ReadReceiptPolicy(getMdmConfig()));
            // @Singleton @Inject constructor(context, mdmConfig).
            x509CertificateVerifierFactoryProvider = DoubleCheck.provider(() -> new X509CertificateVerifierFactory(contextProvider.get(),
                    getMdmConfig()));
            // @Singleton @Inject constructor(context).
            healthCheckAssistantProvider = DoubleCheck.provider(() -> new app.healthcheck.HealthCheckAssistant(contextProvider.get()));
            // SecurityPolicyModule and DevicePolicyManagerProxyModule (@Singleton; not in ApplicationComponent's list), through their
            // generated proxies.
            // ScepCertFetcherModule (@Singleton, ApplicationComponent's list).
            scepCertFetcherProvider = DoubleCheck.provider(() -> scepCertFetcherModule.provideScepCertFetcher());
            // The device-policy manager proxy over the context, memoized. SecurityPolicy takes it
            // from this provider.
            devicePolicyManagerProxyProvider = DoubleCheck.provider(() -> com.jalvidor.policy
                    .DevicePolicyManagerProxyModule_ProvidesDevicePolicyManagerProxyFactory.proxyProvidesDevicePolicyManagerProxy(contextProvider.get()));
            // SecurityPolicy fetches the proxy from its memoized provider. The first get() of the
            // policy (for example by AccountSecurityInjector) builds both objects.
            securityPolicyProvider = DoubleCheck.provider(() -> com.jalvidor.policy.SecurityPolicyModule_ProvidesSecurityPolicyFactory
                    .proxyProvidesSecurityPolicy(contextProvider.get(), devicePolicyManagerProxyProvider.get()));
            // The injector map's subcomponent factories (androidInjectorFactories: ImmutableMap takes no null value), each the
            // nested factory class that implements its module's factory interface, as Dagger's generated providers build them.
            removeDelegatedAccountDialogFragmentSubcomponentFactoryProvider = () -> new PrefsFragmentInjectorFactory(this);
            drawerFragmentSubcomponentFactoryProvider = () -> new DrawerFragmentSubcomponentFactory(this);
            accountSetupStartFragmentSubcomponentFactoryProvider = () -> new AccountSetupStartFragmentFactory(this);
            conversationViewFragmentSubcomponentFactoryProvider = () -> new ComposeFragmentInjectorFactory(this);
            oauthAccountSetupStartFragmentSubcomponentFactoryProvider = () -> new AccountSettingsInjectorFactory(this);
            vipNotificationSettingsFragmentSubcomponentFactoryProvider = () -> new VipSettingsInjectorFactory(this);
            accountSetupOptionsFragmentSubcomponentFactoryProvider = () -> new SetupHelperInjectorFactory(this);
            combinedSettingsFragmentSubcomponentFactoryProvider = () -> new ConversationListInjectorFactory(this);
            notificationPermissionPromptDialogFragmentSubcomponentFactoryProvider = () -> new DialogFragmentInjectorFactory(this);
            debugFragmentSubcomponentFactoryProvider = () -> new DebugFragmentFactory(this);
            policyServiceSubcomponentFactoryProvider = () -> new PolicyServiceInjectorFactory(this);
            boxerForegroundServiceSubcomponentFactoryProvider = () -> new ForegroundServiceSubcomponentFactory(this);
            purebredUpdateCheckServiceSubcomponentFactoryProvider = () -> new UpdateCheckServiceSubcomponentFactory(this);
            appWipeServiceSubcomponentFactoryProvider = () -> new AppWipeServiceSubcomponentFactory(this);
            // These eight are lambda factories: the provider returns a lambda that serves as the
            // factory interface's create. The inner parameter is the instance being injected;
            // checkNotNull throws NullPointerException on null before an injector is made.
            lockedPasscodeActivitySubcomponentFactoryProvider = () -> instance -> new LockedPasscodeActivityInjector(this, Preconditions.checkNotNull(instance));
            folderListFragmentSubcomponentFactoryProvider = () -> instance -> new FolderListFragmentInjector(this, Preconditions.checkNotNull(instance));
            lockedStateIntentServiceSubcomponentFactoryProvider = () -> instance -> new LockedStateIntentServiceInjector(this, Preconditions.checkNotNull(instance));
            fetchPassKeyServiceSubcomponentFactoryProvider = () -> instance -> new FetchPassKeyServiceInjector(this, Preconditions.checkNotNull(instance));
            mobileFlowsActivitySubcomponentFactoryProvider = () -> instance -> new MobileFlowsActivityInjector(this, Preconditions.checkNotNull(instance));
            lanriLorSDKIntentServiceSubcomponentFactoryProvider = () -> instance -> new LanriLorSDKIntentServiceInjector(this, Preconditions.checkNotNull(instance));
            enrollmentTaskFragmentSubcomponentFactoryProvider = () -> instance -> new EnrollmentTaskFragmentInjector(this, Preconditions.checkNotNull(instance));
            enrollmentCredentialsFragmentSubcomponentFactoryProvider = () -> instance -> new EnrollmentCredentialsFragmentInjector(this, Preconditions.checkNotNull(instance));
            // The storage is built when the manager is first built, with its insecurePrefs set
            // from SecurePrefs at that moment. The memoized manager keeps that storage instance.
            lockedPasscodeManagerProvider = DoubleCheck.provider(() -> passcode.PasscodeModule.provideLockedPasscodeManager(
                    contextProvider.get(), insecurePreferencesPasscodeManagerStorage()));
            // Activity factory providers, in the same pattern as the fragment ones above: a new
            // factory per get(), each creating one injector per activity instance.
            welcomeActivitySubcomponentFactoryProvider = () -> new WelcomeInjectorFactory(this);
            accountSecuritySubcomponentFactoryProvider = () -> new AccountSecurityFactoryImpl(this);
            mailActivityEmailSubcomponentFactoryProvider = () -> new MailActivityInjectorFactory(this);
            boxerSDKSplashActivitySubcomponentFactoryProvider = () -> new MessageViewerInjector(this);
            appToSDKPasscodeMigrationActivitySubcomponentFactoryProvider = () -> new PasscodeMigrationInjectorFactory(this);
            oAuth2AuthenticationActivitySubcomponentFactoryProvider = () -> new OAuth2InjectorFactory(this);
            oAuthAuthenticationActivitySubcomponentFactoryProvider = () -> new OAuthInjectorFactory(this);
            composeActivitySubcomponentFactoryProvider = () -> new ComposeInjectorFactory(this);
            composeActivityEmailSubcomponentFactoryProvider = () -> new EmailComposeInjectorFactory(this);
            composeActivityExternalSubcomponentFactoryProvider = () -> new ExternalComposeInjectorFactory(this);
            viewEntireMessageActivitySubcomponentFactoryProvider = () -> new ViewMessageInjectorFactory(this);
            oauthPreAuthorizationActivitySubcomponentFactoryProvider = () -> new OauthPreAuthInjectorFactory(this);
            auth2UserConsentActivitySubcomponentFactoryProvider = () -> new UserConsentInjectorFactory(this);
            accountSetupActivitySubcomponentFactoryProvider = () -> new AccountSetupActivityInjectorFactory(this);
            accountSettingsFragmentSubcomponentFactoryProvider = () -> new AccountSettingsFragmentFactory(this);
            // Built with its no-argument constructor, then member-injected with the context before
            // it is returned, so no caller receives an aggregator whose context is unset. Because
            // it is memoized, this happens once per graph.
            meetingLinkRegexAggregatorProvider = DoubleCheck.provider(() -> {
                app.conference.MeetingLinkRegexAggregator aggregator = new app.conference.MeetingLinkRegexAggregator();
                app.conference.MeetingLinkRegexAggregator_MembersInjector.injectContext(aggregator, contextProvider.get());
                return aggregator;
            });
            // @Inject constructors (no argument or the application context) of the graph's other accessors; @Singleton
            // classes memoized, the others built per request as Dagger does.
            irmPreferencesProvider = DoubleCheck.provider(() -> new app.irm2.IrmPreferences(contextProvider.get()));
            // One log uploader per graph; getLogUploader returns it.
            logUploaderProvider = DoubleCheck.provider(() -> new com.jalvidor.common.logging.LogUploader());
            eventStatsStoreProvider = DoubleCheck.provider(() -> new com.jalvidor.common.logging.EventStatsStore(contextProvider.get()));
            promptPreferencesProvider = DoubleCheck.provider(() -> new app.analytics4.PromptPreferences(contextProvider.get()));
            // One EventBus per graph. Every component that posts or listens through getEventBus or
            // eventBusProvider shares it, including components injected directly through the
            // field.
            eventBusProvider = DoubleCheck.provider(() -> new app.lifecycle.EventBus());
            // One message-to-mailbox cache per graph. EmailProvider's injector and
            // getMessageToMailboxCache hand out the same cache.
            messageToMailboxCacheProvider = DoubleCheck.provider(() -> new com.jalvidor.emailcommon.provider.MessageToMailboxCache());
            // One ConnectionStatus per graph. The application's injection builds it eagerly.
            connectionStatusProvider = DoubleCheck.provider(() -> new app.lifecycle.ConnectionStatus(contextProvider.get()));
            accountBridgeFactoryProvider = DoubleCheck.provider(() -> new com.jalvidor.sdk.SdkAccountBridgeFactory());
            // One EWS service pool provider per graph, over the context.
            ewsServicePoolProviderProvider = DoubleCheck.provider(() -> new email.exchange.sync.EwsServicePoolProvider(contextProvider.get()));
            // One PrivacyManager per graph. AccountSetupStartFragment and AnalyticsConfig receive
            // the same object.
            privacyManagerProvider = DoubleCheck.provider(() -> new app.privacy3.PrivacyManager(contextProvider.get()));
            // The tree's one AnalyticsTracker: AnalyticsFactory.create (ArtemisAnalytics) over the one AnalyticsSettings
            // (AnalyticsConfig, which injects itself) and the one AnalyticsUpdatesListener (UserPropertyTracker).
            analyticsTrackerProvider = DoubleCheck.provider(() -> analytics.AnalyticsFactory.create(contextProvider.get(),
                    new analytics2.AnalyticsConfig(contextProvider.get()), new analytics2.UserPropertyTracker()));
            // Memoized no-argument constructions, one instance each per graph.
            networkSwitchTrackerProvider = DoubleCheck.provider(() -> new network2.NetworkSwitchTracker());
            actionsManagerProvider = DoubleCheck.provider(() -> new actions.ActionsManager());
            lifecycleRegistryProvider = DoubleCheck.provider(() -> new com.jalvidor.app.LifecycleRegistry());
            // The S/MIME CertificateManager over the context, memoized. getCertificateManager, the
            // certificate upgrade delegates and SettingsFragmentInjector share this one.
            smimeCertificateManagerProvider = DoubleCheck.provider(() -> new com.jalvidor.email.smime.storage.CertificateManager(contextProvider.get()));
            // TrustEvaluatorModule binds RevocationChecker to TrustEvaluator (@Singleton @Inject constructor(SDKContextManager, BaseConfig)),
            // through its generated factories.
            revocationCheckerProvider = DoubleCheck.provider(() -> app.trust.TrustEvaluatorFactory.newInstance(getSdkContextManager(),
                    app.trust.TrustCheckConfigurationFactory.newInstance()));
            // One KeyedMutex per graph. Sharing it is what makes its per-key locking hold across
            // callers.
            keyedMutexProvider = DoubleCheck.provider(() -> new app.ralbenix.KeyedMutex());
            // One DormantStateTracker per graph, which EmailSyncAdapterService receives.
            dormantStateTrackerProvider = DoubleCheck.provider(() -> new exchange.sync.DormantStateTracker());
            aipClassificationManagerProvider = DoubleCheck.provider(() -> new com.jalvidor.email.classification.AipClassificationManager(contextProvider.get()));
            // One ThemeResolver per graph, shared by FolderListFragment and DrawerFragment
            // injection.
            themeResolverProvider = DoubleCheck.provider(() -> new com.jalvidor.unified.ui.ThemeResolver());
            dataSourceProviderProvider = DoubleCheck.provider(() -> new com.jalvidor.common.data.DataSourceProvider(contextProvider.get()));
            defaultWebLinkLauncherProvider = DoubleCheck.provider(() -> new app.polaris.DefaultWebLinkLauncher());
            // One AppointmentRegistry per graph. The attachment upsync delegate's
            // RegistryAppointmentSource reads this same registry.
            appointmentRegistryProvider = DoubleCheck.provider(() -> new app.exchange.sync.AppointmentRegistry());
            parserLoggerProvider = DoubleCheck.provider(() -> new com.jalvidor.common.logging.ParserLogger(contextProvider.get()));
            // The one EWS command executor. Every handler built for the EWS API and the down-sync
            // handlers, and every target of injectBaseSyncHandler, receive this same instance.
            ewsCommandExecutorProvider = DoubleCheck.provider(() -> new app.ralbenix.EwsCommandExecutor(contextProvider.get()));
            // One CommandSchedulerManager per graph. The application and the account setup options
            // fragment share it.
            commandSchedulerManagerProvider = DoubleCheck.provider(() -> new eas.cmd.error.CommandSchedulerManager(contextProvider.get()));
            // One shortcut manager per graph; the application's startupRunner is this object.
            appShortcutManagerProvider = DoubleCheck.provider(() -> new app.di.AppShortcutManager(contextProvider.get()));
            mimeBodyStorageProvider = DoubleCheck.provider(() -> new smime.certificates.MimeBodyStorage(contextProvider.get()));
            certificateUpdaterProvider = DoubleCheck.provider(() -> new exchange.sync.CertificateUpdater());
            // One LaunchIntentProvider per graph, built eagerly by the application's injection.
            launchIntentProviderProvider = DoubleCheck.provider(() -> new com.jalvidor.sdk.LaunchIntentProvider(contextProvider.get()));
            // The second locked-actions queue, over the same memoized SecurePrefs as
            // lockedActionsQueueProvider.
            deferredServiceActionsQueueProvider = DoubleCheck.provider(() -> new app.locked.sync.DeferredServiceActionsQueue(getSecurePrefs()));
            // The data store takes the crash logger when it is first built, so its first get()
            // also builds BradaRiaIntelligence.
            dataStoreProvider = DoubleCheck.provider(() -> new app.datastore.DataStore(contextProvider.get(), getCrashLogger()));
            // Reads the graph's own coroutinesModule field. MailActivityInjector and
            // getCoroutineScope share the resulting scope.
            coroutineScopeProvider = DoubleCheck.provider(() -> coroutinesModule.provideDbScope());
            // Named without the Provider suffix. It is the graph's single EmailPreferences
            // provider, read by getEmailPreferences and, directly, by several injectors.
            emailPreferences = DoubleCheck.provider(() -> com.jalvidor.email.prefs.PreferencesModule.provideEmailPreferences(contextProvider.get()));
            // The executor module's static method as a provider, memoized: one DedupExecutor per
            // graph.
            dedupExecutorProvider = DoubleCheck.provider(concurrency.ExecutorModule::provideExecutor);
            // Module-field providers, each memoized over the context.
            solsaZoTrackerProvider = DoubleCheck.provider(() -> ensTrackingModule.provideSolsaZoTracker(contextProvider.get()));
            insecureBoxerDatabaseProvider = DoubleCheck.provider(() -> solsazoDatabaseModule.provideBoxerDatabase(contextProvider.get()));
            credentialsValidatorProvider = DoubleCheck.provider(() -> validatorModule.provideValidator(contextProvider.get()));
            // ApplicationModule turns the context into AccountPreferences, memoized.
            // getSettingsRepository and many injectors read account state through this one object.
            accountPreferencesProvider = DoubleCheck.provider(() -> applicationModule.provideApplication(contextProvider.get()));
            // getAwApplicationWrapper builds a new wrapper per call. Inside this memoized lambda
            // it runs once, so the SDK context manager keeps the wrapper it was built with.
            sdkContextManagerProvider = DoubleCheck.provider(
                    () -> com.jalvidor.sdk.SdkContextModule.provideSdkContext(contextProvider.get(), getAwApplicationWrapper()));
            // The first get() builds the SDK context manager and the crash logger, both taken
            // eagerly.
            appSecurePreferencesStoreProvider = DoubleCheck.provider(() -> new app.datastore.AppSecurePreferencesStore(
                    contextProvider.get(), getSdkContextManager(), getCrashLogger()));
            // Built over the memoized secure preferences store, so delegate permissions read and
            // write the same store as other users of getAppSecurePreferencesStore.
            delegatePermissionsManagerProvider = DoubleCheck.provider(
                    () -> new priteria.DelegatePermissionsManager(getAppSecurePreferencesStore()));
            // The CaltaNex manager over the context and the email preferences. BannerUpgrader
            // receives it lazily; the presenter receives it directly.
            caltaNexManagerProvider = DoubleCheck.provider(
                    () -> new app.upgrade2.CaltaNexManager(contextProvider.get(), getEmailPreferences()));
            // Uses PreferencesPasscodeManagerStorage, unlike the lock screen's manager at
            // lockedPasscodeManagerProvider. The two managers are separate singletons with
            // separate storages.
            basePasscodeManagerProvider = DoubleCheck.provider(() -> passcode.PasscodeModule.provideBasePasscodeManager(
                    contextProvider.get(), preferencesPasscodeManagerStorage()));
            // The certificate provider takes mdmConfig eagerly, so its first get() builds
            // AccountManager2.
            accountCertificateProviderProvider = DoubleCheck.provider(
                    () -> new com.jalvidor.sdk.AuthenticationCertFetchDetailsProvider(contextProvider.get(), getMdmConfig()));
            // @Singleton modules of the tree outside ApplicationComponent's list (as LockedStateManagerModule above), through
            // their generated proxies (the module methods are package-private).
            insecurePreferencesProvider = DoubleCheck.provider(() -> com.jalvidor.email.prefs
                    .InsecurePreferencesModule_ProvideInsecurePreferencesFactory.provideInsecurePreferences(contextProvider.get()));
            // The generated proxy takes no argument, so the method reference serves directly as
            // the provider's body.
            initializationStateProvider = DoubleCheck.provider(
                    com.jalvidor.app.InitializationStateModule_ProvidesInitializationStateFactory::proxyProvideInitializationState);
            // The storage is created when the monitor is first built and is kept by it. The
            // application's componentManager and getInactivityMonitor share this one monitor.
            inactivityMonitorProvider = DoubleCheck.provider(() -> com.jalvidor.common.app.InactivityMonitorModule_ProvideInactivityMonitorFactory
                    .provideInstance(com.jalvidor.common.app.PreferencesInactivityMonitorStorage_Factory
                            .newPreferencesInactivityMonitorStorage(contextProvider.get())));
            // @Singleton modules of ApplicationComponent's list.
            notificationChannelManagerProvider = DoubleCheck.provider(() -> notificationManagerModule.provideNotificationManager(
                    contextProvider.get(), getEventBus(),
                    DoubleCheck.lazy((Provider<com.jalvidor.common.app.LockedStateManager>) lockedStateManagerProvider),
                    DoubleCheck.lazy(ensStateManagerProvider), DoubleCheck.lazy(notificationPreferencesProvider)));
            // getCertificateFetcherHelper builds a new helper per call. This memoized provider
            // takes one helper on its first get() and keeps it.
            certificateFetcherProviderProvider = DoubleCheck.provider(() -> certificateFetcherModule.provideCertificateFetcher(
                    contextProvider.get(), getCertificateFetcherHelper(), getSdkContextManager(), getAccountCertificateProvider()));
            // The key storage gets the SDK context manager, SecurePrefs and the context eagerly;
            // only the credentials validator is deferred.
            dbKeyStorageProvider = DoubleCheck.provider(() -> storageModule.provideDbKeyStorage(getSdkContextManager(), getSecurePrefs(),
                    contextProvider.get(), DoubleCheck.lazy(credentialsValidatorProvider)));
            // The key is obtained once from DbKeyStorage. The first getKeyMaterial builds the
            // storage and, through it, the SDK context manager and SecurePrefs.
            keyMaterialProvider = DoubleCheck.provider(() -> dbKeysDatabaseModule.provideDbKey(getDbKeyStorage()));
        }

        /** InsecurePreferencesModule (@Singleton). */
        @Override
        public com.jalvidor.email.prefs.InsecurePreferences getInsecurePreferences() {
            return insecurePreferencesProvider.get();
        }

        /** InitializationStateModule (@Singleton). */
        @Override
        public com.jalvidor.app.InitializationState getInitializationState() {
            return initializationStateProvider.get();
        }

        /**
         * Sets the single field directly. InitializationState is memoized, so every handler sees
         * the same state object.
         */
        @Override
        public void injectInitializationStateHandler(com.jalvidor.sdk.InitializationStateHandler target) {
            target.initializationState = getInitializationState();
        }

        /** Its one @Inject member; no module of the tree binds BuildConfigUtil: its one class, built as it stands (no arguments). */
        @Override
        public void injectAppVersionChecker(app.healthcheck.AppVersionChecker target) {
            // A new BuildConfigUtil on every injection; it is not cached by the graph.
            target.buildConfigUtil = new com.jalvidor.unified.utils.BuildConfigUtil();
        }

        /**
         * The receiver's event bus is the graph's single EventBus.
         */
        @Override
        public void injectPBBroadcastReceiver(com.jalvidor.purebred.PBBroadcastReceiver target) {
            target.eventBus = getEventBus();
        }

        /** No module of the tree binds PurebredHelper: the class itself (its one subclass is the key-chain store), over the context. */
        @Override
        public com.jalvidor.sdk.PurebredHelper getPurebredHelper() {
            return purebredHelperProvider.get();
        }

        /** Base AssistantHealthChecker's member first, then its own. */
        @Override
        public void injectFeatureHealthChecker(healthcheck.FeatureHealthChecker target) {
            target.setAssistant(getHealthCheckAssistant());
            target.setFeatureRegistry(getFeatureRegistry());
        }

        /** Base AssistantHealthChecker's member first, then its own. */
        @Override
        public void injectOverallHealthStatusItem(healthcheck.OverallHealthStatusItem target) {
            target.setAssistant(getHealthCheckAssistant());
            target.setFeatureRegistry(getFeatureRegistry());
        }

        /** Base AssistantHealthChecker's member first, then its own (the tree's generated injector of it). */
        @Override
        public void injectEnsHealthDataProvider(healthcheck.EnsHealthDataProvider target) {
            target.setAssistant(getHealthCheckAssistant());
            healthcheck.EnsHealthCheckDataProviderMembersInjector.injectFeatureRegistry(target, getFeatureRegistry());
            healthcheck.EnsHealthCheckDataProviderMembersInjector.injectEnsStateManager(target, getEnsStateManager());
        }

        /** Base AssistantHealthChecker's member first; its own is an internal lateinit, whose field is public. */
        @Override
        public void injectFeatureStatusDataProvider(healthcheck.FeatureStatusDataProvider target) {
            target.setAssistant(getHealthCheckAssistant());
            target.featureRegistry = getFeatureRegistry();
        }

        /**
         * Only the feature registry is set. Each call asks featureRegistryProvider, which calls
         * provideFeatureSet over the memoized FeatureToggles.
         */
        @Override
        public void injectThrottlingHealthChecker(app.healthcheck.ThrottlingHealthChecker target) {
            target.setFeatureRegistry(getFeatureRegistry());
        }

        /** Its two public @Inject fields (its bases have none). */
        @Override
        public void injectSDKConfigurationUpdateHandler(com.jalvidor.sdk.SDKConfigurationUpdateHandler target) {
            target.configurationManager = getFeatureRegistry();
            target.accountStateManager = getInitializationState();
        }

        /**
         * All three dependencies are Lazy. The downloader Lazy wraps getCertificateDownloader2,
         * which builds a new downloader per call, so this delegate gets one downloader on first
         * use and keeps it.
         */
        @Override
        public void injectEgSmimeCertsUpdateDelegate(app.upgrade.EgSmimeCertsUpdateDelegate target) {
            target.setSdkContextManager(DoubleCheck.lazy(sdkContextManagerProvider));
            target.setNewCertDownloader(DoubleCheck.lazy(this::getCertificateDownloader2));
            target.setSmimePrefStorageRef(DoubleCheck.lazy(smimePreferenceStorageProvider));
        }

        /** Its @Inject field: MailboxSyncStatusObserver's @Inject constructor (unscoped, a new observer each time). */
        @Override
        public void injectAccountSettingsGarsaVoFragment(settings.fragments.AccountSettingsGarsaVoFragment target) {
            target.setObserver(new app.sync.MailboxSyncStatusObserver(contextProvider.get(), getEventBus()));
        }

        /** Its @Inject field: the @Singleton MeetingLinkRegexAggregator, members injected as its generated injector does. */
        @Override
        public void injectMeetingLinkParser(app.conference.MeetingLinkParser target) {
            app.conference.MeetingLinkParserMembersInjector.injectMeetingLinkRegexAggregator(target, meetingLinkRegexAggregatorProvider.get());
        }

        /** NotificationManagerModule (@Singleton): NotificationManagerPostOreo. */
        @Override
        public app.notification.NotificationChannelManager getNotificationChannelManager() {
            // The first get() builds the notification manager and the event bus; the lock, ENS and
            // notification-preference dependencies stay Lazy.
            return notificationChannelManagerProvider.get();
        }

        /** The same binding as getNotificationChannelManager(). */
        @Override
        public app.notification.NotificationChannelManager getChannelManager() {
            return notificationChannelManagerProvider.get();
        }

        /** CertificateFetcherModule (@Singleton). */
        @Override
        public com.jalvidor.sdk.CertificateFetcherProvider getCertificateFetcherProvider() {
            return certificateFetcherProviderProvider.get();
        }

        /** db.keys.DatabaseModule (@Singleton): the database key, loaded or created. */
        @Override
        public crypto.api.KeyMaterial getKeyMaterial() {
            return keyMaterialProvider.get();
        }

        /**
         * Memoized accessors: each returns the one instance its provider holds for this graph.
         */
        @Override
        public app.irm2.IrmPreferences getIrmPreferences() {
            return irmPreferencesProvider.get();
        }

        @Override
        public com.jalvidor.common.logging.LogUploader getLogUploader() {
            return logUploaderProvider.get();
        }

        @Override
        public com.jalvidor.email.prefs.EnsPreferences getEnsPreferences() {
            return ensPreferencesProvider.get();
        }

        @Override
        public com.jalvidor.common.logging.EventStatsStore getEventStatsStore() {
            return eventStatsStoreProvider.get();
        }

        @Override
        public app.mvvm.AppExecutors getAppExecutors() {
            return appExecutorsProvider.get();
        }

        @Override
        public app.analytics4.PromptPreferences getPromptPreferences() {
            return promptPreferencesProvider.get();
        }

        @Override
        public app.lifecycle.EventBus getEventBus() {
            return eventBusProvider.get();
        }

        @Override
        public com.jalvidor.emailcommon.provider.MessageToMailboxCache getMessageToMailboxCache() {
            return messageToMailboxCacheProvider.get();
        }

        /**
         * Fields are set after construction, so the handler is complete when returned. The
         * passcode manager is Lazy, so building the handler leaves BasePasscodeManager unbuilt,
         * while the inactivity monitor and AccountPreferences are built now if not yet made.
         */
        @Override
        public passcode.PasscodeUpdateHandler getPasscodeUpdateHandler() {
            // Unscoped: passcode.PasscodeUpdateHandlerFactory's construction and field injection.
            passcode.PasscodeUpdateHandler instance = passcode.PasscodeUpdateHandlerFactory.newInstance();
            // Fetches the memoized inactivity monitor, the same one set as the application's
            // componentManager.
            passcode.PasscodeUpdateHandlerMembersInjector.injectInactivityMonitor(instance, inactivityMonitorProvider.get());
            passcode.PasscodeUpdateHandlerMembersInjector.injectPasscodeManager(instance, DoubleCheck.lazy(basePasscodeManagerProvider));
            passcode.PasscodeUpdateHandlerMembersInjector.injectSecureApplicationDelegate(instance, accountPreferencesProvider.get());
            return instance;
        }

        @Override
        public app.lifecycle.ConnectionStatus getConnectionStatus() {
            return connectionStatusProvider.get();
        }

        /** Made once with the graph: the app run's log session. */
        public final java.util.UUID sessionId = java.util.UUID.randomUUID();

        /**
         * Returns the same random UUID for the life of this graph. A second graph from the builder
         * gets a different one.
         */
        @Override
        public java.util.UUID getSessionId() {
            return sessionId;
        }

        /**
         * One RestrictionsManager per graph. The application's accountRepository field holds it.
         */
        @Override
        public app.restrictions.RestrictionsManager restrictionsManager() {
            return restrictionsManagerProvider.get();
        }

        @Override
        public com.jalvidor.sdk.SdkAccountBridgeFactory getAccountBridgeFactory() {
            return accountBridgeFactoryProvider.get();
        }

        /**
         * MeetingProviderSelector over its two qualified creators, each built on first selection: @MsTeamsMeeting is the
         * Microsoft Graph component's online-meeting creator (AppGraph.onlineMeetingCreator, through the AppGraph
         * delegate), @ZoomMeeting the Zoom creator over the PKCE Zoom sign-in. One selector for the graph.
         */
        /**
         * The settings repository: the account settings in force are the restrictions the application holds
         * (AccountPreferences.getAccountSettings, the one holder of the applied console settings).
         */
        @Override
        public settings.data.SettingsRepository getSettingsRepository() {
            // A new anonymous repository per call. It reads nothing when created: each
            // getAccountSettings call asks getAccountPreferences at that moment, so a caller
            // holding the repository sees settings applied after it was created.
            return new settings.data.SettingsRepository() {
                public restrictions.AccountSettings getAccountSettings() {
                    return getAccountPreferences().getAccountSettings();
                }
            };
        }

        /**
         * Returns the memoized selector built by meetingProviderSelectorProvider.
         */
        @Override
        public app.meeting.MeetingProviderSelector getMeetingProviderSelector() {
            return meetingProviderSelectorProvider.get();
        }

        /**
         * Created in a field initializer, which runs before the constructor body; its lambda first
         * runs on get(), after appGraphDelegate is set. Only the Teams Lazy calls
         * appGraphDelegate.get(), so selecting Teams is the path that needs the AppGraph delegate.
         * Zoom's creator is built on first Zoom use, with its ENS, ENS preference and mdmConfig
         * inputs deferred further.
         */
        public Provider<app.meeting.MeetingProviderSelector> meetingProviderSelectorProvider = DoubleCheck.provider(
                () -> new app.meeting.MeetingProviderSelector(
                        DoubleCheck.lazy(() -> this.appGraphDelegate.get().getOnlineMeetingCreator()),
                        DoubleCheck.lazy(() -> new zoom.meeting.ZoomMeetingCreator(new zoom.auth.PkceZoomAuthProvider(
                                getContext(), getEventBus(), DoubleCheck.lazy(this::getEnsStateManager),
                                DoubleCheck.lazy(this::getEnsPreferences), DoubleCheck.lazy(this::getMdmConfig))))));

        @Override
        public email.exchange.sync.EwsServicePoolProvider getEwsServicePoolProvider() {
            return ewsServicePoolProviderProvider.get();
        }

        @Override
        public app.privacy3.PrivacyManager getPrivacyManager() {
            return privacyManagerProvider.get();
        }

        @Override
        public analytics.AnalyticsTracker getAnalyticsTracker() {
            return analyticsTrackerProvider.get();
        }

        @Override
        public app.trust.RevocationChecker getRevocationChecker() {
            return revocationCheckerProvider.get();
        }

        /**
         * The status checker's field receives the memoized revocation checker.
         */
        @Override
        public void injectSmimeMessageStatusChecker(com.jalvidor.email.smime.SmimeMessageStatusChecker target) {
            target.injectedComponent = getRevocationChecker();
        }

        /** Its one @Inject field (package-private, so through its members injector): the S/MIME certificate manager. */
        @Override
        public void injectSmimeUpgradeDelegate(com.jalvidor.common.upgrade.SMIMEUpgradeDelegate target) {
            SMIMEUpgradeDelegate_MembersInjector.injectCertificateManager(target, getCertificateManager());
        }

        /**
         * Both fields are set directly from memoized bindings: the S/MIME certificate manager and
         * the revocation checker.
         */
        @Override
        public void injectMessageSMIMEProperties(com.jalvidor.unified.providers.MessageSMIMEProperties target) {
            target.certManager = getCertificateManager();
            target.trustEvaluator = getRevocationChecker();
        }

        /**
         * The analytics tracker is memoized. Its first get() builds it through AnalyticsFactory,
         * with a new AnalyticsConfig and a new UserPropertyTracker.
         */
        @Override
        public void injectIcsFileAttachmentViewer(com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer target) {
            target.analyticsV2 = getAnalyticsTracker();
        }

        @Override
        public void injectContactsSyncParser(app.event.ContactsSyncParser target) {
            target.analyticsModule = getAnalyticsTracker();
        }

        /**
         * The data store is fetched first, then the analytics tracker; both are singletons of this
         * graph.
         */
        @Override
        public void injectPBBroadcastAnalyticsTracker(com.jalvidor.purebred.PBBroadcastAnalyticsTracker target) {
            target.dataStore = getDataStore();
            target.analytics = getAnalyticsTracker();
        }

        @Override
        public void injectContentAnalyticsTracker(analytics2.ContentAnalyticsTracker target) {
            target.analyticsV2 = getAnalyticsTracker();
        }

        /**
         * Two fields set directly from the analytics tracker and the event bus singletons.
         */
        @Override
        public void injectCertsUpdateNotifier(melmemex.CertsUpdateNotifier target) {
            target.analytics = getAnalyticsTracker();
            target.eventBus = getEventBus();
        }

        @Override
        public network2.NetworkSwitchTracker getNetworkSwitchTracker() {
            return networkSwitchTrackerProvider.get();
        }

        @Override
        public actions.ActionsManager getActionsManager() {
            return actionsManagerProvider.get();
        }

        @Override
        public com.jalvidor.email.smime.storage.CertificateManager getCertificateManager() {
            return smimeCertificateManagerProvider.get();
        }

        /**
         * A new OAuthCredentialUpdater per call; SettingsFragmentInjector gets its own through
         * this method.
         */
        @Override
        public accountsetup.OAuthCredentialUpdater getOAuthCredentialUpdater() {
            return new accountsetup.OAuthCredentialUpdater();
        }

        @Override
        public com.jalvidor.email.prefs.NotificationPreferences getNotificationPreferences() {
            return notificationPreferencesProvider.get();
        }

        @Override
        public app.ralbenix.KeyedMutex getKeyedMutex() {
            return keyedMutexProvider.get();
        }

        @Override
        public exchange.sync.DormantStateTracker getDormantStateTracker() {
            return dormantStateTrackerProvider.get();
        }

        /**
         * A new health reporter per call; it is not cached by the graph.
         */
        @Override
        public app.push.ens.EnsPushHealthReporter getEnsPushHealthReporter() {
            return new app.push.ens.EnsPushHealthReporter();
        }

        @Override
        public com.jalvidor.email.classification.AipClassificationManager getAipClassificationManager() {
            return aipClassificationManagerProvider.get();
        }

        @Override
        public com.jalvidor.unified.ui.ThemeResolver getThemeResolver() {
            return themeResolverProvider.get();
        }

        @Override
        public com.jalvidor.common.data.DataSourceProvider getDataSourceProvider() {
            return dataSourceProviderProvider.get();
        }

        @Override
        public app.polaris.DefaultWebLinkLauncher getDefaultWebLinkLauncher() {
            return defaultWebLinkLauncherProvider.get();
        }

        /**
         * A new helper per call. The application holds one directly, and the settings fragments
         * hold theirs behind a Lazy.
         */
        @Override
        public app.content.ContentInitializationHelper getContentInitializationHelper() {
            return new app.content.ContentInitializationHelper(contextProvider.get());
        }

        @Override
        public app.exchange.sync.AppointmentRegistry getAppointmentRegistry() {
            return appointmentRegistryProvider.get();
        }

        @Override
        public com.jalvidor.common.logging.ParserLogger getParserLogger() {
            return parserLoggerProvider.get();
        }

        @Override
        public app.ralbenix.EwsCommandExecutor getEwsCommandExecutor() {
            return ewsCommandExecutorProvider.get();
        }

        @Override
        public eas.cmd.error.CommandSchedulerManager getCommandSchedulerManager() {
            return commandSchedulerManagerProvider.get();
        }

        @Override
        public app.di.AppShortcutManager getAppShortcutManager() {
            return appShortcutManagerProvider.get();
        }

        /**
         * The accessors in this group return new objects per call: CertificateDownloader2,
         * SecureActivityFactory, AuthTokenRouter and PasscodePoliciesReader are not cached by the
         * graph.
         */
        @Override
        public com.jalvidor.sdk.CertificateDownloader2 getCertificateDownloader2() {
            return new com.jalvidor.sdk.CertificateDownloader2();
        }

        @Override
        public com.jalvidor.common.activity.SecureActivityFactory getSecureActivityFactory() {
            return new com.jalvidor.common.activity.SecureActivityFactory();
        }

        @Override
        public smime.certificates.MimeBodyStorage getMimeBodyStorage() {
            return mimeBodyStorageProvider.get();
        }

        @Override
        public exchange.sync.CertificateUpdater getCertificateUpdater() {
            return certificateUpdaterProvider.get();
        }

        @Override
        public com.jalvidor.sdk.LaunchIntentProvider getLaunchIntentProvider() {
            return launchIntentProviderProvider.get();
        }

        @Override
        public app.auth3.AuthTokenRouter getAuthTokenRouter() {
            return new app.auth3.AuthTokenRouter();
        }

        @Override
        public com.jalvidor.sdk.PasscodePoliciesReader getPasscodePoliciesReader() {
            return new com.jalvidor.sdk.PasscodePoliciesReader();
        }

        @Override
        public workspace.intelligence.BradaRiaIntelligence getBradaRiaIntelligence() {
            return bradaRiaIntelligenceProvider.get();
        }

        /** IntelligenceModule: the crash logger is the BradaRiaIntelligence instance. */
        @Override
        public workspace.intelligence.CrashLogger getCrashLogger() {
            return intelligenceModule.provideIntelligence(bradaRiaIntelligenceProvider.get());
        }

        @Override
        public app.features.FeatureToggles getFeatureToggles() {
            return featureTogglesProvider.get();
        }

        /** FeatureModule.provideFeatureSet(FeatureToggles). */
        @Override
        public app.feature.FeatureRegistry getFeatureRegistry() {
            return featureRegistryProvider.get();
        }

        @Override
        public app.routing.EwsAvailabilityTracker getEwsAvailabilityTracker() {
            return ewsAvailabilityTrackerProvider.get();
        }

        @Override
        public smime.SmimePreferenceStorage getSmimePreferenceStorage() {
            return smimePreferenceStorageProvider.get();
        }

        @Override
        public app.routing.GraphRouter getGraphRouter() {
            return graphRouterProvider.get();
        }

        /**
         * Returns a new router on each call (see exchangeApiRouterProvider). Two callers therefore
         * do not share EWS or Graph TransportApi instances.
         */
        @Override
        public app.routing.ExchangeApiRouter getExchangeApiRouter() {
            return exchangeApiRouterProvider.get();
        }

        /** Unscoped @Inject constructor (the router, the context). */
        @Override
        public app.routing.MSGraphSyncKeyResetter getMsGraphSyncKeyResetter() {
            // Builds its own router with getExchangeApiRouter, so its Exchange calls go through a
            // router separate from every other caller's.
            return new app.routing.MSGraphSyncKeyResetter(getExchangeApiRouter(), contextProvider.get());
        }

        /**
         * The repository gets a new router and the memoized context.
         */
        @Override
        public void injectVisualSchedulerRepository(availability.VisualSchedulerRepository target) {
            target.setCommonProtocolProvider(getExchangeApiRouter());
            target.setContext(contextProvider.get());
        }

        /** Its five @Inject fields; the two handlers from their @Inject constructors (context, the router). */
        @Override
        public void injectGarsaVoRepository(priteria.GarsaVoRepository target) {
            target.setDelegatePermissionsManager(getDelegatePermissionsManager());
            // getExchangeApiRouter is called three times in this method, for the repository and
            // for each handler, which gives three independent routers.
            target.setCommonProtocolProvider(getExchangeApiRouter());
            target.setMsAddCalendarHandler(new app.exchange.sync.AddCalendarHandler(contextProvider.get(), getExchangeApiRouter()));
            target.setMsAddDelegatedMailboxHandler(
                    new app.drafts.upsync.MSAddDelegatedMailboxHandler(contextProvider.get(), getExchangeApiRouter()));
            target.setDispatcher(ioDispatcherProvider.get());
        }

        /** Its four @Inject fields; SyncTrigger from its @Inject constructor (unscoped, over the exception recorder). */
        @Override
        public void injectAbstractMSSyncAdapterService(com.jalvidor.exchange.ews.service.AbstractMSSyncAdapterService target) {
            target.setSyncManager(syncManagerProvider.get());
            target.setPermissionUtils(getPermissionUtils());
            target.setCommonProtocolProvider(DoubleCheck.lazy(exchangeApiRouterProvider));
            // SyncTrigger is new per injection, over a recorder from getExceptionRecorder.
            target.setSyncMailboxCallback(new exchange.sync.SyncTrigger(getExceptionRecorder()));
        }

        /** MSCalendarSyncAdapterService declares no @Inject member of its own: its base's. */
        @Override
        public void injectMSCalendarSyncAdapterService(MSCalendarSyncAdapterService target) {
            // Calls the base injection, which sets the four base members; no subclass member
            // follows.
            injectAbstractMSSyncAdapterService(target);
        }

        /** Its base's members, then its two @Inject fields (the persister has an unscoped @Inject constructor(context)). */
        @Override
        public void injectMSEmailSyncAdapterService(com.jalvidor.exchange.ews.service.MSEmailSyncAdapterService target) {
            // Base members first, then the two subclass members. The persister is new per
            // injection, and the dispatcher is the cached IO dispatcher.
            injectAbstractMSSyncAdapterService(target);
            target.setMailSearchResultPersister(new app.mailsearch.MailSearchResultPersister(contextProvider.get()));
            target.setIoDispatcher(ioDispatcherProvider.get());
        }

        /** Its five @Inject fields; the mailbox callback is SyncTrigger from its @Inject constructor, as for the MS services. */
        @Override
        public void injectEmailSyncAdapterService(EmailSyncAdapterService target) {
            target.dormantStateTracker = getDormantStateTracker();
            target.syncManager = syncManagerProvider.get();
            target.commonProtocolProviderLazy = DoubleCheck.lazy(exchangeApiRouterProvider);
            target.categoriesRepo = getEventCategoriesRepository();
            target.mailboxCallback = new exchange.sync.SyncTrigger(getExceptionRecorder());
        }

        /**
         * A new SyncTrigger and the one memoized SyncManager.
         */
        @Override
        public void injectImapPopWorkerService(com.jalvidor.email.service.ImapPopWorkerService target) {
            target.syncStatusTracker = new exchange.sync.SyncTrigger(getExceptionRecorder());
            target.syncScheduler = syncManagerProvider.get();
        }

        /** GarsaVoRepository from its @Inject no-argument constructor (unscoped; it injects itself through AppComponent). */
        @Override
        public void injectAddDelegatedAccountFragment(settings.fragments.AddDelegatedAccountFragment target) {
            target.setGarsaVoRepository(new priteria.GarsaVoRepository());
        }

        /** The SDK's data model, which is its SecureStorage (SDKDataModel extends it; ComplianceSettingsMessage reads it so). */
        @Override
        public app.preferences.secure.SecureStorage getSecureStorage() {
            return getWipeManager();
        }

        /** The SDK's own data model (SdkModule: its Koin singleton). */
        @Override
        public com.lanrilor.sdk.context.awsdkcontext.SDKDataModel getWipeManager() {
            return app.SdkModule.resolve(com.lanrilor.sdk.context.awsdkcontext.SDKDataModel.class);
        }

        /**
         * The memoized main queue. LanriLorSDKIntentService, the lock-safe delegate and adapter,
         * and LanrilorAnchorEventHandler's Lazy all reach this one instance.
         */
        @Override
        public app.locked.sync.LockedActionsQueue getLockedActionsQueue() {
            return lockedActionsQueueProvider.get();
        }

        @Override
        public void injectLockSafeServiceDelegate(app.locked.sync.LockSafeServiceDelegate target) {
            // Both values are graph singletons, so this delegate and LockSafeSyncAdapter work on
            // the same queue and lock state.
            target.setLockedStateManager(getLockedStateManager());
            target.setLockedActionsQueue(getLockedActionsQueue());
        }

        @Override
        public void injectLockSafeSyncAdapter(app.locked.sync.LockSafeSyncAdapter target) {
            // The queue, crash logger and lock manager are set in this order through Kotlin
            // setters.
            target.setLockedActionsQueue(getLockedActionsQueue());
            target.setCrashLogger(getCrashLogger());
            target.setLockedStateManager(getLockedStateManager());
        }

        /**
         * The memoized CBA fetcher. Its first get() builds a new CertificateFetcherHelper and the
         * SDK context manager.
         */
        @Override
        public com.jalvidor.sdk.CBACertificateFetcher getCbaCertificateFetcher() {
            return cbaFetcherProvider.get();
        }

        @Override
        public com.jalvidor.common.device.DeviceIdStorage getDeviceIdStorage() {
            return deviceIdStorageProvider.get();
        }

        /** Its two @Inject lateinit fields (public: no generated injector stands in its package). */
        @Override
        public void injectEnsRegistrationAction(app.health.EnsRegistrationAction target) {
            target.ensMgr = getEnsStateManager();
            target.featureRegistry = getFeatureRegistry();
        }

        /** Its one @Inject field (public: no generated injector stands in its package). */
        @Override
        public void injectMessageHeaderView(com.jalvidor.unified.browse.MessageHeaderView target) {
            target.appWrapper = getAwApplicationWrapper();
        }

        /** Its four @Inject fields (no generated injector stands for it). */
        @Override
        public void injectSecureActivityDelegate(com.jalvidor.common.activity.SecureActivityDelegate target) {
            target.prefs = getSecurePrefs();
            target.lockManager = getEventBus();
            target.messageStore = getLockedStateManager();
            target.accountController = getAccountPreferences();
        }

        /** Its one @Inject lateinit field. */
        @Override
        public void injectNotificationsPermissionAction(app.health.NotificationsPermissionAction target) {
            target.manager = getNotificationChannelManager();
        }

        /** Unscoped @Inject constructor(context), through its generated factory (the constructor is protected). */
        @Override
        public com.jalvidor.email.smime.SMIMEPreferenceStorage getSMIMEPreferenceStorage() {
            return com.jalvidor.email.smime.SMIMEPreferenceStorage_Factory.newPreferenceStorage(contextProvider.get());
        }

        /** Unscoped @Inject constructor (context, the IO dispatcher), as SyncComponent builds it. */
        @Override
        public app.calendar.categories.EventCategoriesRepository getEventCategoriesRepository() {
            return new app.calendar.categories.EventCategoriesRepository(contextProvider.get(), ioDispatcherProvider.get());
        }

        /** GraphUserModule (unscoped): the holder over a Lazy of the Graph component's user operations (the AppGraph delegate). */
        @Override
        public app.graph.di.GraphUserOperationsHolder getGraphUserOperationsHolder() {
            // A new holder per call. Its Lazy asks GraphUserModule for the user operations over
            // the AppGraph delegate on its first get(), so the delegate must be set by then.
            return graphUserModule.provideGraphUserHolder(
                    DoubleCheck.lazy(() -> graphUserModule.provideUserOperations(appGraphDelegate)));
        }

        /** ServiceModule.provideAppDependencies (unscoped) over its other bindings. */
        @Override
        public app.email.inject.MsgraphDelegate getMsgraphDelegate() {
            // Unscoped: the account-db source and the two delegates are made per call. The auth
            // provider, URL provider, modules log and attachment reader are memoized and shared by
            // every MsgraphDelegate returned.
            return serviceModule.provideAppDependencies(serviceModule.provideAccountDbAppSource(), msgraphAuthProvider.get(),
                    urlProviderProvider.get(), modulesLogProvider.get(),
                    serviceModule.provideEventAttachmentSaveDelegate(contextProvider.get()),
                    serviceModule.provideSuppressReadReceiptDelegate(contextProvider.get()), attachmentContentReaderProvider.get());
        }

        /** IntelligenceModule.provideExceptionRecorder (unscoped), as getCrashLogger. */
        @Override
        public workspace.intelligence.ExceptionRecorder getExceptionRecorder() {
            return intelligenceModule.provideExceptionRecorder(bradaRiaIntelligenceProvider.get());
        }

        /**
         * The one memoized SecurePrefs; the first call builds it along with the locked-state
         * manager.
         */
        @Override
        public com.jalvidor.email.prefs.SecurePrefs getSecurePrefs() {
            return securePrefs.get();
        }

        /**
         * The memoized AccountManager2 from MdmConfigModule.
         */
        @Override
        public account.policy.AccountManager2 getMdmConfig() {
            return mdmConfigProvider.get();
        }

        @Override
        public com.jalvidor.common.app.v26support.ServiceCompat getServiceCompat() {
            return serviceCompatProvider.get();
        }

        /**
         * A new ForegroundServiceConfig per call; it is not cached by the graph.
         */
        @Override
        public com.jalvidor.common.app.v26support.ForegroundServiceConfig getForegroundServiceConfig() {
            return new com.jalvidor.common.app.v26support.ForegroundServiceConfig();
        }

        @Override
        public com.jalvidor.common.app.v26support.AppVisibilityMonitor getAppVisibilityMonitor() {
            return appVisibilityMonitorProvider.get();
        }

        /** @Singleton @Inject constructor(context): one assistant for the graph. */
        @Override
        public app.healthcheck.HealthCheckAssistant getHealthCheckAssistant() {
            return healthCheckAssistantProvider.get();
        }

        /**
         * Assigned in initStartProviders and read by getHealthCheckAssistant; declared next to
         * that accessor.
         */
        public Provider<app.healthcheck.HealthCheckAssistant> healthCheckAssistantProvider;

        @Override
        public Context getContext() {
            return contextProvider.get();
        }

        /** The graph's one SecurePrefs binding (PrefsModule), under the name its notification callers use. */
        @Override
        public com.jalvidor.email.prefs.SecurePrefs getNotificationStore() {
            return getSecurePrefs();
        }

        /** TzUrlModule (ApplicationComponent's list; unscoped). */
        @Override
        public biweekly.io.TzUrlDotOrgGenerator getTzUrlGenerator() {
            // Calls the module on each request. tzUrlModule is a field created with the graph.
            return tzUrlModule.provideTzUrlDotOrgGenerator();
        }

        /** CoroutinesModule.provideDbScope (@Singleton). */
        @Override
        public kotlinx.coroutines.CoroutineScope getCoroutineScope() {
            return coroutineScopeProvider.get();
        }

        /**
         * The memoized EnsStateManager. Its first get() also builds EnsPreferences.
         */
        @Override
        public EnsStateManager getEnsStateManager() {
            return ensStateManagerProvider.get();
        }

        @Override
        public app.locked.sync.DeferredServiceActionsQueue getDeferredServiceActionsQueue() {
            return deferredServiceActionsQueueProvider.get();
        }

        /** Unscoped @Inject constructor(context, mdmConfig). */
        @Override
        public com.jalvidor.model.CertificateAccountResolver getCertificateAccountResolver() {
            return new com.jalvidor.model.CertificateAccountResolver(contextProvider.get(), getMdmConfig());
        }

        /**
         * The memoized DataStore. Its first get() needs the crash logger.
         */
        @Override
        public app.datastore.DataStore getDataStore() {
            return dataStoreProvider.get();
        }

        /** PreferencesModule (@Singleton). */
        @Override
        public com.jalvidor.email.prefs.EmailPreferences getEmailPreferences() {
            return emailPreferences.get();
        }

        /** CertificateModule (unscoped: the console mode is read at every provision). */
        @Override
        public com.jalvidor.sdk.LanriLorFrameworkProfileReader getLanriLorFrameworkProfileReader() {
            // Calls CertificateModule on each request.
            return com.jalvidor.sdk.CertificateModule.provideProfileReader(contextProvider.get());
        }

        /** ExecutorModule (@Singleton). */
        @Override
        public concurrency.DedupExecutor getDedupExecutor() {
            return dedupExecutorProvider.get();
        }

        /** AttachmentLocationModule (unscoped). */
        @Override
        public app.attachment2.AttachmentSaveHandler getAttachmentSaveHandler() {
            // Calls the module field on each request; no handler is cached.
            return attachmentLocationModule.provideAttachmentSaveHandler();
        }

        /** EnsTrackingModule (@Singleton). */
        @Override
        public app.push.ens.SolsaZoTracker getSolsaZoTracker() {
            return solsaZoTrackerProvider.get();
        }

        /** solsazo.DatabaseModule (@Singleton). */
        @Override
        public com.jalvidor.common.database.insecure.InsecureBoxerDatabase getInsecureBoxerDatabase() {
            return insecureBoxerDatabaseProvider.get();
        }

        /** ValidatorModule (@Singleton); the graph serves it under both names. */
        @Override
        public console.validation.CredentialsValidator getCredentialsValidator() {
            return credentialsValidatorProvider.get();
        }

        @Override
        public console.validation.CredentialsValidator getConsoleValidator() {
            return credentialsValidatorProvider.get();
        }

        /** app.security4.ApplicationModule (@Singleton): the application itself. */
        @Override
        public app.security4.AccountPreferences getAccountPreferences() {
            return accountPreferencesProvider.get();
        }

        /** InactivityMonitorModule (@Singleton), as SecureApplication's componentManager. */
        @Override
        public com.jalvidor.common.app.InactivityMonitor getInactivityMonitor() {
            return inactivityMonitorProvider.get();
        }

        /** OpenSslModule (unscoped). */
        @Override
        public com.lanrilor.crypto.openssl.OpenSSLWrapper getOpenSslWrapper() {
            return openSslModule.provideOpenSslWrapper(contextProvider.get());
        }

        /** AwAppWrapperModule over AWApplicationModule's application (both unscoped). */
        @Override
        public com.jalvidor.common.app.AWApplicationWrapper getAwApplicationWrapper() {
            // Builds a new AWApplication and wrapper on every call, through the two modules
            // directly. awApplicationWrapperProvider, set in initialize, is a separate path
            // through the generated factories.
            return awAppWrapperModule.provideAwAppWrapper(aWApplicationModule.provideAWApplication(contextProvider.get()));
        }

        /** SdkContextModule (@Singleton). */
        @Override
        public com.jalvidor.sdk.SDKContextManager getSdkContextManager() {
            // The memoized SDK context manager; its first get() builds an application wrapper for
            // it to keep.
            return sdkContextManagerProvider.get();
        }

        @Override
        public app.datastore.AppSecurePreferencesStore getAppSecurePreferencesStore() {
            return appSecurePreferencesStoreProvider.get();
        }

        @Override
        public priteria.DelegatePermissionsManager getDelegatePermissionsManager() {
            return delegatePermissionsManagerProvider.get();
        }

        @Override
        public app.upgrade2.CaltaNexManager getCaltaNexManager() {
            return caltaNexManagerProvider.get();
        }

        /** SdkBindingsModule binds SdkComponent to SDKCustomKeysReaderImpl (unscoped @Inject constructor). */
        @Override
        public com.jalvidor.sdk.SdkComponent getSdkComponent() {
            // A new reader per call, over the memoized SDK context manager and a crash logger from
            // getCrashLogger.
            return new com.jalvidor.sdk.SDKCustomKeysReaderImpl(getSdkContextManager(), getCrashLogger());
        }

        /** MailAppProvider has no @Inject member: its members injection does nothing. */
        @Override
        public MailComponent getMailComponent() {
            // A new component per call. Its inject accepts a MailAppProvider and sets nothing on
            // it.
            return new MailComponent() {
                @Override
                public void inject(com.jalvidor.unified.providers.MailAppProvider target) {
                }
            };
        }

        /** CertificateBindingModule binds it to AuthenticationCertFetchDetailsProvider (@Singleton). */
        @Override
        public com.jalvidor.sdk.AccountCertificateProvider getAccountCertificateProvider() {
            return accountCertificateProviderProvider.get();
        }

        // Targets with no @Inject member in this class or its bases: their members injection does nothing.

        @Override
        public void injectEwsOperations(exchange.ops.EwsOperations target) {
        }

        @Override
        public void injectEwsOpsHandler(exchange.ops.EwsOpsHandler target) {
        }

        @Override
        public void injectEwsOpsConfig(exchange.ops.EwsOpsConfig target) {
        }

        @Override
        public void injectEmailConnectivityManager(com.jalvidor.email.EmailConnectivityManager target) {
        }

        @Override
        public void injectAIEmailSummaryViewModel(app.ai.summary.AIEmailSummaryViewModel target) {
        }

        /** AccountSettingsViewModel's two use cases (@Inject constructors) over the graph's one AI repository. */
        @Override
        public void injectAccountSettingsViewModel(app.settings.viewmodel.AccountSettingsViewModel target) {
            target.setCheckAISupportUseCase(new app.aimodel.GetAiModelUseCase(aiRepositoryProvider.get()));
            target.setDownloadAIModelUseCase(new app.aimodel.DownloadAiModelUseCase(aiRepositoryProvider.get(),
                    new app.aimodel.gateway.NetworkGatewayImpl(getContext())));
        }

        /** The AI model repository (AiRepositoryImpl, @Inject) over the on-device model's data source (GeminiNanoDataSource, @Inject). */
        public Provider<app.aimodel.repository.AiRepository> aiRepositoryProvider = DoubleCheck.provider(
                () -> new app.aimodel.repository.AiRepositoryImpl(
                        new app.gemini.GeminiNanoDataSource(getContext(), this.ioDispatcherProvider.get())));

        /**
         * Leaves the SecurePrefs instance as it is.
         */
        @Override
        public void injectNotificationStore(com.jalvidor.email.prefs.SecurePrefs target) {
        }

        @Override
        public void injectAppLifecycleObserver(applifecycle.AppLifecycleObserver target) {
        }

        @Override
        public void injectNotificationManagerPostOreo(com.jalvidor.common.app.v26support.NotificationManagerPostOreo target) {
        }

        @Override
        public void injectSecurityConfigurator(securityconfig.SecurityConfigurator target) {
        }

        // Members injection through the tree's generated *MembersInjector of each target, with the graph's own bindings.
        @Override
        public void injectAWRecipientEditTextView(com.jalvidor.common.ui.AWRecipientEditTextView target) {
            com.jalvidor.common.ui.AWRecipientEditTextView_MembersInjector.injectApplicationWrapper(target, getAwApplicationWrapper());
        }

        /**
         * The ratings prompt receives the memoized PromptPreferences.
         */
        @Override
        public void injectRatingsPrompt(com.jalvidor.unified.ui.RatingsPrompt target) {
            com.jalvidor.unified.ui.RatingsPromptMembersInjector.injectLicensePreferences(target, promptPreferencesProvider.get());
        }

        /**
         * Three static setters run in order: ENS state, ENS preferences, then mdmConfig.
         */
        @Override
        public void injectEnsUpgradeDelegate(app.upgrade.EnsUpgradeDelegate target) {
            app.upgrade.EnsUpgradeDelegateMembersInjector.injectEnsMgr(target, getEnsStateManager());
            app.upgrade.EnsUpgradeDelegateMembersInjector.injectInsecureEnsPreferences(target, getEnsPreferences());
            app.upgrade.EnsUpgradeDelegateMembersInjector.injectMdmConfig(target, getMdmConfig());
        }

        @Override
        public void injectComposeRichTextWebView(com.jalvidor.unified.compose.ComposeRichTextWebView target) {
            com.jalvidor.unified.compose.ComposeRichTextWebView_MembersInjector.injectAwApplicationWrapper(target, getAwApplicationWrapper());
        }

        @Override
        public void injectRichTextEditView(com.jalvidor.unified.compose.RichTextEditView target) {
            com.jalvidor.unified.compose.RichTextEditViewMembersInjector.injectAwApplicationWrapper(target, getAwApplicationWrapper());
        }

        /**
         * The SDK context manager and the crash logger are Lazy, while SecurePrefs is eager.
         * injectCredentialsAwareSdk runs this first for its base members.
         */
        @Override
        public void injectLanriLorFrameworkProfileReader(com.jalvidor.sdk.LanriLorFrameworkProfileReader target) {
            com.jalvidor.sdk.LanriLorFrameworkProfileReaderMembersInjector.injectSdkContextManager(target, DoubleCheck.lazy(sdkContextManagerProvider));
            com.jalvidor.sdk.LanriLorFrameworkProfileReaderMembersInjector.injectCrashLogger(target, DoubleCheck.lazy(this::getCrashLogger));
            com.jalvidor.sdk.LanriLorFrameworkProfileReaderMembersInjector.injectInsecurePrefs(target, getSecurePrefs());
        }

        // Targets without a generated injector in the tree: their @Inject fields set as Dagger's injector would (setter of a
        // Kotlin property, or the public Java field), from the graph's bindings.

        @Override
        public void injectBaseSyncHandler(exchange.ews.command.BaseSyncHandler target) {
            target.setEwsCommandMgr(getEwsCommandExecutor());
        }

        @Override
        public void injectConversationGarsaVoTipView(com.jalvidor.unified.ui.ConversationGarsaVoTipView target) {
            target.setDelegatePermissionsManager(getDelegatePermissionsManager());
        }

        @Override
        public void injectPoliciesHealthChecker(healthcheck.PoliciesHealthChecker target) {
            target.setMdmPolicy(getMdmConfig());
            target.setSecureApplicationDelegate(getAccountPreferences());
        }

        /**
         * Sets the same three members, from the same bindings, as PasscodeFragmentInjector.
         */
        @Override
        public void injectRemoveDelegatedAccountDialogFragment(settings.fragments.RemoveDelegatedAccountDialogFragment target) {
            injectRemoveDelegatedAccountDialogFragmentMembers(target);
        }

        @Override
        public void injectEnsTrackedMessagesManager(app.push.ens.EnsTrackedMessagesManager target) {
            // Its @Inject properties are internal lateinit: Java sees the (public) backing fields, the setters are name-mangled.
            target.insecureEnsPreferences = getEnsPreferences();
            target.insecureBoxerDatabase = getInsecureBoxerDatabase();
        }

        /**
         * The presenter gets the memoized CaltaNex manager directly; BannerUpgrader gets the same
         * object behind a Lazy.
         */
        @Override
        public void injectCaltaNexPresenter(caltanex.CaltaNexPresenter target) {
            target.setCaltaNexManager(getCaltaNexManager());
        }

        @Override
        public void injectSecureKeyManager(keystore2.SecureKeyManager target) {
            target.setInsecureEnsPreferences(getEnsPreferences());
        }

        @Override
        public void injectConfigUpdater(app.restrictions2.ConfigUpdater target) {
            target.setInsecurePreferences(getSecurePrefs());
        }

        /**
         * The context and the crash logger are set directly on public fields.
         */
        @Override
        public void injectNoMainThreadContentProvider(com.jalvidor.common.provider.NoMainThreadContentProvider target) {
            target.context = getContext();
            target.dependencies = getCrashLogger();
        }

        /**
         * Crash logger first, then the data store, through Kotlin setters.
         */
        @Override
        public void injectDelegatedCalendarUpgradeDelegate(com.jalvidor.common.upgrade.DelegatedCalendarUpgradeDelegate target) {
            target.setCrashLogger(getCrashLogger());
            target.setDataStore(getDataStore());
        }

        @Override
        public void injectAvatarSettingsFragment(settings.fragments.AvatarSettingsFragment target) {
            target.setInsecurePreference(getSecurePrefs());
        }

        /**
         * The assistant item receives the graph's one HealthCheckAssistant.
         */
        @Override
        public void injectHealthCheckAssistantItem(healthcheck.HealthCheckAssistantItem target) {
            target.setHealthCheckAssistant(getHealthCheckAssistant());
        }

        /**
         * The task's certificate manager is the memoized S/MIME CertificateManager.
         */
        @Override
        public void injectCertificateTask(com.jalvidor.sdk.CertificateTask target) {
            target.certificateManager = getCertificateManager();
        }

        @Override
        public void injectMdmConfigMigrator(com.jalvidor.model.MdmConfigMigrator target) {
            target.setInsecurePrefs(getSecurePrefs());
        }

        @Override
        public void injectZoomHealthChecker(app.healthcheck.ZoomHealthChecker target) {
            target.setMdmConfig(getMdmConfig());
        }

        @Override
        public void injectDelegatedCalendarUpgradeJob(com.jalvidor.exchange.ews.service.DelegatedCalendarUpgradeJob target) {
            target.setContext(getContext());
        }

        @Override
        public void injectPingManager(exchange.sync.PingManager target) {
            target.setCrashLogger(getCrashLogger());
        }

        @Override
        public void injectNotificationsHealthChecker(app.healthcheck.NotificationsHealthChecker target) {
            target.setPermissionUtils(getPermissionUtils());
        }

        @Override
        public void injectCalendarOperations(com.jalvidor.exchange.provider.CalendarOperations target) {
            target.crashReporter = getCrashLogger();
        }

        @Override
        public void injectEnsHealthChecker(app.healthcheck.EnsHealthChecker target) {
            target.setEnsStateManager(getEnsStateManager());
        }

        @Override
        public void injectAssistantHealthChecker(healthcheck.AssistantHealthChecker target) {
            target.setAssistant(getHealthCheckAssistant());
        }

        /** Its public @Inject field (the tree's ActionGridPagerAdapter_MembersInjector sets an actionCache field it lacks). */
        @Override
        public void injectActionGridPagerAdapter(com.jalvidor.unified.ui.ActionGridPagerAdapter target) {
            target.actionsProvider = getActionsManager();
        }

        /**
         * Lazy over the memoized provider, so the upgrader builds the CaltaNex manager only on
         * first use.
         */
        @Override
        public void injectBannerUpgrader(app.upgrade2.BannerUpgrader target) {
            target.setLazyCaltaNexManager(DoubleCheck.lazy(caltaNexManagerProvider));
        }

        /**
         * Five fields are set directly. The SDK context manager is Lazy; the context, SecurePrefs,
         * the task scheduler and AccountPreferences are built now if not yet made.
         */
        @Override
        public void injectBasePasscodeManager(passcode.BasePasscodeManager target) {
            target.appContext = getContext();
            target.sdkContextManager = DoubleCheck.lazy(sdkContextManagerProvider);
            target.insecurePreferences = getSecurePrefs();
            target.taskScheduler = getScheduler();
            target.secureApplicationDelegate = getAccountPreferences();
        }

        /** The base's members first, as Dagger injects superclass members before the subclass's. */
        @Override
        public void injectCredentialsAwareSdk(com.jalvidor.sdk.CredentialsAwareSdk target) {
            injectLanriLorFrameworkProfileReader(target);
            target.setOgCredentialsValidator(getCredentialsValidator());
        }

        /** Its only @Inject member is its base BaseSyncHandler's. */
        @Override
        public void injectEwsFlagDeleteMessageOpsDelegate(app.drafts.upsync.EwsFlagDeleteMessageOpsDelegate target) {
            injectBaseSyncHandler(target);
        }

        /** Constructor-injected, no @Inject member: nothing to inject. */
        @Override
        public void injectFeatureToggles(app.features.FeatureToggles target) {
        }

        /** Constructor-injected, no @Inject member: nothing to inject. */
        @Override
        public void injectCertificateManager(com.jalvidor.email.smime.storage.CertificateManager target) {
        }

        /** @Singleton, from LockedStateManagerModule (see initStartProviders). */
        @Override
        public com.jalvidor.common.app.LockedStateManager getLockedStateManager() {
            // lockedStateManagerProvider is a raw Provider, so the result is cast here. A provider
            // of another type in that field would fail with ClassCastException at this line.
            return (com.jalvidor.common.app.LockedStateManager) lockedStateManagerProvider.get();
        }

        /**
         * The generated injector's two static setters, called in order; both values are memoized.
         */
        @Override
        public void injectEmailProvider(com.jalvidor.email.provider.EmailProvider target) {
            com.jalvidor.email.provider.EmailProvider_MembersInjector.injectLockedStateManager(target, getLockedStateManager());
            com.jalvidor.email.provider.EmailProvider_MembersInjector.injectMessageToMailboxCache(target, getMessageToMailboxCache());
        }

        /**
         * Three setters in order: SecurePrefs, then the privacy manager, then the locked-state
         * manager.
         */
        @Override
        public void injectAnalyticsConfig(analytics2.AnalyticsConfig target) {
            target.setInsecurePreferences(getSecurePrefs());
            target.setPrivacyHelper(getPrivacyManager());
            target.setLockedStateManager(getLockedStateManager());
        }

        /**
         * mdmConfig is Lazy, so the scheduler's injection does not build AccountManager2; the
         * locked-state manager is fetched now.
         */
        @Override
        public void injectPurebredUpdateCheckServiceScheduler(melmemex.PurebredUpdateCheckServiceScheduler target) {
            target.setMdmConfig(DoubleCheck.lazy(mdmConfigProvider));
            target.setLockedStateManager(getLockedStateManager());
        }

        /**
         * The context is Lazy over contextProvider, and the SDK context manager is Lazy; the other
         * four fields are fetched at injection time.
         */
        @Override
        public void injectLockStateHandler(com.jalvidor.sdk.LockStateHandler target) {
            target.unlockHelper = getLockedStateManager();
            target.sdkContextManagerLazy = DoubleCheck.lazy(sdkContextManagerProvider);
            target.crashLogger = getCrashLogger();
            target.contextLazy = DoubleCheck.lazy(contextProvider);
            target.eventBus = getEventBus();
            target.unlockListenerRegistry = getAccountPreferences();
        }

        /** RestrictionsModule binds StringFilter to AppSignatureValidator (unscoped @Inject constructor). */
        @Override
        public void injectBaseNoteDelegate(ui.notebook.BaseNoteDelegate target) {
            target.setAppSignatureValidator(new com.jalvidor.sdk.AppSignatureValidator());
        }

        /** RestrictionsModule binds StringFilter to AppSignatureValidator (unscoped @Inject constructor). */
        @Override
        public app.restrictions.StringFilter stringFilter() {
            return new com.jalvidor.sdk.AppSignatureValidator();
        }

        @Override
        public com.jalvidor.app.LifecycleRegistry getLifecycleRegistry() {
            return lifecycleRegistryProvider.get();
        }

        /** FeedbackHelperModule.providesFeedbackHelper(context), unscoped. */
        @Override
        public com.jalvidor.common.Feedback.FeedbackHelper getFeedbackManager() {
            return com.jalvidor.common.Feedback.FeedbackHelperModule_ProvidesFeedbackHelperFactory.provideFeedbackHelper(contextProvider.get());
        }

        /** Unscoped @Inject constructor(context), then its @Inject field. */
        private passcode.PreferencesPasscodeManagerStorage preferencesPasscodeManagerStorage() {
            // A new storage per call, completed before it is returned: its insecurePrefs field is
            // set here, so PasscodeModule receives a storage whose field is already filled.
            passcode.PreferencesPasscodeManagerStorage storage = new passcode.PreferencesPasscodeManagerStorage(contextProvider.get());
            storage.insecurePrefs = getSecurePrefs();
            return storage;
        }

        /** The lock screen's storage, made as preferencesPasscodeManagerStorage() is (its @Inject field set). */
        private passcode.InsecurePreferencesPasscodeManagerStorage insecurePreferencesPasscodeManagerStorage() {
            // A new storage with no constructor argument, given SecurePrefs through its field
            // before it is handed to PasscodeModule.
            passcode.InsecurePreferencesPasscodeManagerStorage storage = new passcode.InsecurePreferencesPasscodeManagerStorage();
            storage.insecurePrefs = getSecurePrefs();
            return storage;
        }

        /** PasscodeModule (@Singleton): the lock screen's passcode manager. */
        public passcode.LockedPasscodeManager getLockedPasscodeManager() {
            // Not declared by ApplicationComponent, so only code holding this class can call it,
            // as LockedPasscodeActivityInjector does.
            return lockedPasscodeManagerProvider.get();
        }

        /** PasscodeModule (@Singleton). */
        @Override
        public passcode.BasePasscodeManager getBasePasscodeManager() {
            return basePasscodeManagerProvider.get();
        }

        /** PrefsModule (unscoped). */
        @Override
        public com.jalvidor.email.prefs.SecurePrefs.InsecurePrefsMigrator getInsecurePrefsMigrator() {
            // Fetches SecurePrefs and the base passcode manager, building both if needed, then
            // lets PrefsModule combine them; the migrator itself is made per call.
            return com.jalvidor.email.prefs.PrefsModule.providePasscodeManager(getSecurePrefs(), getBasePasscodeManager());
        }

        /** AndroidInjector<BoxerApplication>: fills the application's injected members. */
        @Override
        public void inject(BoxerApplication instance) {
            injectBoxerApplicationMembers(instance);
        }

        /**
         * Same three members and bindings as PasscodeFragmentInjector. It is reached through
         * injectRemoveDelegatedAccountDialogFragment rather than through the injector map.
         */
        @CanIgnoreReturnValue
        private RemoveDelegatedAccountDialogFragment injectRemoveDelegatedAccountDialogFragmentMembers(RemoveDelegatedAccountDialogFragment instance) {
            RemoveDelegatedAccountDialogFragmentInjector.injectEnsStateManager(instance, ensStateManagerProvider.get());
            RemoveDelegatedAccountDialogFragmentInjector.injectPreferences(instance, emailPreferences.get());
            RemoveDelegatedAccountDialogFragmentInjector.injectInsecurePreferences(instance, getSecurePrefs());
            return instance;
        }

        /**
         * Returns instance.self, which the field initializer sets to that same instance.
         */
        public static BoxerObjectGraphImpl selfOf(BoxerObjectGraphImpl instance) {
            return instance.self;
        }

        /** db.keys.StorageModule (@Singleton). */
        @Override
        public db.keys.DbKeyStorage getDbKeyStorage() {
            return dbKeyStorageProvider.get();
        }

        @CanIgnoreReturnValue
        public final BoxerApplication injectBoxerApplicationMembers(BoxerApplication instance) {
            // The tree's BoxerApplication and SecureApplication @Inject fields (base class first).
            instance.componentManager = inactivityMonitorProvider.get();
            // Several fields are set eagerly. The passcode update handler, command scheduler
            // manager, revocation checker (which builds the SDK context manager and an application
            // wrapper), connection status, actions manager, ENS state, shortcut manager, launch
            // intents, initialization state and restrictions manager are built here if not
            // already. The DoubleCheck.lazy fields are left for first use.
            instance.securityManager = getPasscodeUpdateHandler();
            // dispatchingAndroidInjector builds the factory map now. The map holds factory
            // providers only, so no activity or fragment injector is created yet.
            instance.androidInjector = dispatchingAndroidInjector();
            instance.workflowHelper = getCommandSchedulerManager();
            instance.deviceProfileChecker = getRevocationChecker();
            // A new ContentInitializationHelper for the application, separate from the ones
            // settings fragments get through their Lazy.
            instance.dataRefresher = getContentInitializationHelper();
            instance.crashHandlingPolicy = getConnectionStatus();
            instance.lifecycleRegistrar = getActionsManager();
            instance.ensStateManager = getEnsStateManager();
            instance.platformInitializerLazy = DoubleCheck.lazy(mdmConfigProvider);
            // A new ActivityTracker made in place, not taken from a graph binding.
            instance.activityTracker = new security.ActivityTracker();
            instance.startupRunner = getAppShortcutManager();
            instance.connectionSource = getAwApplicationWrapper();
            // Cast, because the provider field is raw. The Lazy defers the locked-state manager,
            // although getRevocationChecker's path and others may already have built it.
            instance.lockStateProviderLazy = DoubleCheck.lazy((Provider<com.jalvidor.common.app.LockedStateManager>) lockedStateManagerProvider);
            instance.sdkLoginIntents = getLaunchIntentProvider();
            instance.preferencesLazy = DoubleCheck.lazy(securePrefs);
            instance.sdkContextProvider = DoubleCheck.lazy(sdkContextManagerProvider);
            instance.bootStateTracker = getInitializationState();
            instance.accountRepository = restrictionsManagerProvider.get();
            // LanrilorAnchorEventHandler: unscoped @Inject constructor, all nine arguments lazy.
            instance.requestFactoryLazy = DoubleCheck.lazy(() -> new com.jalvidor.sdk.LanrilorAnchorEventHandler(
                    DoubleCheck.lazy(mdmConfigProvider), DoubleCheck.lazy(this::getLockedActionsQueue),
                    DoubleCheck.lazy((Provider<com.jalvidor.common.app.LockedStateManager>) lockedStateManagerProvider),
                    DoubleCheck.lazy(this::getCredentialsValidator), DoubleCheck.lazy(sdkContextManagerProvider),
                    DoubleCheck.lazy(this::getServiceCompat), DoubleCheck.lazy(this::getCrashLogger),
                    DoubleCheck.lazy(this::getAccountPreferences), DoubleCheck.lazy(this::getKeysListener)));
            // Returns the same instance so the call can be used as an expression; the
            // @CanIgnoreReturnValue annotation marks the result as optional.
            return instance;
        }

        /**
         * The memoized RingLogger created in initialize.
         */
        @Override
        public com.jalvidor.common.logging.RingLogger getRingLogger() {
            return ringLoggerProvider.get();
        }

        /** ParserResponseErrorLoggerModule (@Singleton). */
        @Override
        public com.jalvidor.common.logging.ParserErrorLogger getParserErrorLogger() {
            return parserErrorLoggerProvider.get();
        }

        @Override
        public com.jalvidor.unified.content.ContentAttachmentSaver getAttachmentSaver() {
            return attachmentSaverProvider.get();
        }

        /**
         * SwipeableItemViewMembersInjector sets the action cache from the graph's one
         * ActionsManager.
         */
        @Override
        public void injectSwipeableConversationItemView(SwipeableConversationItemView view) {
            app.attachment2.SwipeableItemViewMembersInjector.injectActionCache(view, getActionsManager());
        }

        /**
         * Returns the instance unchanged; no member is set.
         */
        @CanIgnoreReturnValue
        public final CalendarOperations injectCalendarOperationsMembers(CalendarOperations instance) {
            return instance;
        }

        @Override
        public X509CertificateVerifierFactory getX509CertificateVerifierFactory() {
            return x509CertificateVerifierFactoryProvider.get();
        }

        /**
         * Assigned in initStartProviders; the verifier factory provider is memoized.
         */
        public Provider<X509CertificateVerifierFactory> x509CertificateVerifierFactoryProvider;

        /**
         * Factory provider fields, assigned in initStartProviders and read by
         * androidInjectorFactories. A field still null when the map is built makes
         * ImmutableMap.Builder.put throw NullPointerException.
         */
        public Provider<RemoveDelegatedAccountDialogFragmentModule.RemoveDelegatedAccountDialogFragmentSubcomponent.RemoveDelegatedAccountDialogFragmentSubcomponentFactory> removeDelegatedAccountDialogFragmentSubcomponentFactoryProvider;
        public Provider<DrawerFragmentModule.DrawerFragmentSubcomponent.DrawerFragmentSubcomponentFactory> drawerFragmentSubcomponentFactoryProvider;
        public Provider<com.jalvidor.email.prefs.EnsPreferences> ensPreferencesProvider;
        public Provider<AccountSetupStartFragmentModule.AccountSetupStartFragmentSubcomponent.Factory2> accountSetupStartFragmentSubcomponentFactoryProvider;
        public Provider<ConversationViewFragmentModule.ConversationViewFragmentSubcomponent.ConversationViewFragmentSubcomponentFactory> conversationViewFragmentSubcomponentFactoryProvider;
        public Provider<SetupFragmentModule.SetupFragmentSubcomponent.Factory2> oauthAccountSetupStartFragmentSubcomponentFactoryProvider;
        public Provider<VipNotificationSettingsFragmentModule.VipNotificationSettingsFragmentSubcomponent.VipNotificationSettingsFragmentSubcomponentFactory> vipNotificationSettingsFragmentSubcomponentFactoryProvider;
        /**
         * Unscoped: each get() calls provideFeatureSet over the memoized FeatureToggles.
         */
        public Provider<app.feature.FeatureRegistry> featureRegistryProvider;
        public Provider<AccountSetupOptionsFragmentModule.AccountSetupOptionsFragmentSubcomponent.Factory2> accountSetupOptionsFragmentSubcomponentFactoryProvider;
        /**
         * The SingleCheck-cached IO dispatcher. GarsaVoRepository, the email sync service and
         * several repositories read it.
         */
        public Provider<kotlinx.coroutines.CoroutineDispatcher> ioDispatcherProvider;
        public Provider<CombinedSettingsFragmentModule.CombinedSettingsFragmentSubcomponent.CombinedSettingsFragmentSubcomponentFactory> combinedSettingsFragmentSubcomponentFactoryProvider;
        public Provider<Clock> clockProvider;
        public Provider<UnifiedUiModule.UnifiedUiSubcomponent.Factory2> notificationPermissionPromptDialogFragmentSubcomponentFactoryProvider;
        public Provider<DebugFragmentModule.DebugFragmentSubcomponent.DebugFragmentSubcomponentFactory> debugFragmentSubcomponentFactoryProvider;
        public Provider<PolicyServiceModule.PolicyServiceSubcomponent.Factory2> policyServiceSubcomponentFactoryProvider;
        public Provider<BoxerForegroundServiceModule.BoxerForegroundServiceSubcomponent.BoxerForegroundServiceSubcomponentFactory> boxerForegroundServiceSubcomponentFactoryProvider;
        public Provider<PurebredUpdateCheckModule.PurebredUpdateCheckSubcomponent.Factory2> purebredUpdateCheckServiceSubcomponentFactoryProvider;
        public Provider alertPreferencesProvider;
        public Provider<AppWipeServiceModule.AppWipeServiceSubcomponent.Factory2> appWipeServiceSubcomponentFactoryProvider;
        public Provider<LockedPasscodeActivityModule.LockedPasscodeActivitySubcomponent.Factory2> lockedPasscodeActivitySubcomponentFactoryProvider;
        public Provider<passcode.LockedPasscodeManager> lockedPasscodeManagerProvider;
        public Provider<FolderListFragmentModule.FolderListFragmentSubcomponent.Factory2> folderListFragmentSubcomponentFactoryProvider;
        public Provider<LockedStateIntentServiceModule.LockedStateIntentServiceSubcomponent.Factory2> lockedStateIntentServiceSubcomponentFactoryProvider;
        public Provider<FetchPassKeyServiceModule.FetchPassKeyServiceSubcomponent.Factory2> fetchPassKeyServiceSubcomponentFactoryProvider;
        public Provider<MobileFlowsActivityModule.MobileFlowsActivitySubcomponent.Factory2> mobileFlowsActivitySubcomponentFactoryProvider;
        public Provider<LanriLorSDKIntentServiceModule.LanriLorSDKIntentServiceSubcomponent.Factory2> lanriLorSDKIntentServiceSubcomponentFactoryProvider;
        public Provider<EnrollmentTaskFragmentModule.EnrollmentTaskFragmentSubcomponent.Factory2> enrollmentTaskFragmentSubcomponentFactoryProvider;
        public Provider<EnrollmentCredentialsFragmentModule.EnrollmentCredentialsFragmentSubcomponent.Factory2> enrollmentCredentialsFragmentSubcomponentFactoryProvider;
        public Provider untypedProvider;
        public Provider<app.locked.sync.LockedActionsQueue> lockedActionsQueueProvider;
        public Provider<com.jalvidor.email.prefs.NotificationPreferences> notificationPreferencesProvider;

        public Provider<WelcomeActivityModule.WelcomeActivitySubcomponent.WelcomeActivitySubcomponentFactory> welcomeActivitySubcomponentFactoryProvider;
        public Provider<AccountSecurityModule.AccountSecuritySubcomponent.Factory2> accountSecuritySubcomponentFactoryProvider;
        public Provider<boxer.common.service.SyncManager> syncManagerProvider;
        public Provider<MailActivityModule.MailActivitySubcomponent.Factory2> mailActivityEmailSubcomponentFactoryProvider;
        /**
         * initialize's generated factories keep the provider object they were given, while the
         * lambdas read this field on each call. Reassigning it would therefore split the graph
         * between two context sources.
         */
        public Provider<Context> contextProvider;
        public Provider<com.jalvidor.common.logging.RingLogger> ringLoggerProvider;
        public Provider<BoxerSDKSplashActivityModule.BoxerSDKSplashActivitySubcomponent.BoxerSDKSplashActivitySubcomponentFactory> boxerSDKSplashActivitySubcomponentFactoryProvider;

        public Provider<AppToSDKPasscodeMigrationModule.AppToSDKPasscodeMigrationSubcomponent.Factory2> appToSDKPasscodeMigrationActivitySubcomponentFactoryProvider;
        /**
         * Set in initialize through the generated factory, without DoubleCheck.
         * awApplicationWrapperProvider holds this provider object.
         */
        public Provider<AWApplication> awApplicationProvider;
        public Provider<OAuth2AuthenticationModule.OAuth2AuthenticationSubcomponent.Factory2> oAuth2AuthenticationActivitySubcomponentFactoryProvider;
        public Provider<com.jalvidor.common.app.AWApplicationWrapper> awApplicationWrapperProvider;
        public Provider<OAuthAuthenticationModule.OAuthAuthenticationSubcomponent.Factory2> oAuthAuthenticationActivitySubcomponentFactoryProvider;
        public Provider<ComposeActivityModule.ComposeActivitySubcomponent.ComposeActivitySubcomponentFactory> composeActivitySubcomponentFactoryProvider;
        public Provider lockStateManagerProvider;
        public Provider<ComposeActivityEmailModule.ComposeActivityEmailSubcomponent.ComposeActivityEmailSubcomponentFactory> composeActivityEmailSubcomponentFactoryProvider;
        public Provider<ComposeActivityExternalModule.ComposeActivityExternalSubcomponent.ComposeActivityExternalSubcomponentFactory> composeActivityExternalSubcomponentFactoryProvider;
        public Provider<ViewEntireMessageActivityModule.ViewEntireMessageActivitySubcomponent.ViewEntireMessageActivitySubcomponentFactory> viewEntireMessageActivitySubcomponentFactoryProvider;

        public Provider<OauthPreAuthorizationModule.OauthPreAuthorizationSubcomponent.Factory2> oauthPreAuthorizationActivitySubcomponentFactoryProvider;
        public Provider<Auth2UserConsentActivityModule.Auth2UserConsentActivitySubcomponent.Auth2UserConsentActivitySubcomponentFactory> auth2UserConsentActivitySubcomponentFactoryProvider;
        public Provider<app.mvvm.AppExecutors> appExecutorsProvider;
        public Provider<AccountSetupActivityModule.AccountSetupActivitySubcomponent.Factory2> accountSetupActivitySubcomponentFactoryProvider;
        public Provider<AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent.Factory2> accountSettingsFragmentSubcomponentFactoryProvider;

        /** An overload the graph's interfaces do not declare (they declare the injectDelegatedCalendarUpgradeDelegate method it calls). */
        public void inject(DelegatedCalendarUpgradeDelegate delegate) {
            injectDelegatedCalendarUpgradeDelegate(delegate);
        }

        public DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
            // A new DispatchingAndroidInjector, and a new map, on each call. The second argument
            // is the empty string-keyed map, so lookups go by class alone.
            return DispatchingAndroidInjector_Factory.newInstance(androidInjectorFactories(), ImmutableMap.of());
        }

        /** An overload the graph's interfaces do not declare (they declare the injectMSCalendarSyncAdapterService method it calls). */
        public void inject(MSCalendarSyncAdapterService service) {
            injectMSCalendarSyncAdapterService(service);
        }

        /**
         * Maps each injectable class to its subcomponent factory. There are 35 entries, matching
         * the expected size, so the builder does not resize. Keys are exact classes:
         * DispatchingAndroidInjector looks up instance.getClass(), so a subclass of a listed type
         * finds no factory and inject fails with IllegalArgumentException. The raw (Provider)
         * casts are unchecked, so a key paired with the wrong factory type compiles and only fails
         * when that class is injected.
         */
        public Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> androidInjectorFactories() {
            // ImmutableMap.Builder.build throws IllegalArgumentException if two put calls use the
            // same class. The expected size only presizes the builder; the built map holds every
            // entry put.
            return ImmutableMap.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(35)
                    .put(WelcomeActivity.class, (Provider) welcomeActivitySubcomponentFactoryProvider)
                    .put(AccountSecurity.class, (Provider) accountSecuritySubcomponentFactoryProvider)
                    .put(MailActivityEmail.class, (Provider) mailActivityEmailSubcomponentFactoryProvider)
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
                    .put(com.jalvidor.settings.fragments.AccountSettingsFragment.class,
                            (Provider) accountSettingsFragmentSubcomponentFactoryProvider)
                    .put(RemoveDelegatedAccountDialogFragment.class,
                            (Provider) removeDelegatedAccountDialogFragmentSubcomponentFactoryProvider)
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
                    .put(CombinedSettingsFragment.class, (Provider) combinedSettingsFragmentSubcomponentFactoryProvider)
                    .put(NotificationPermissionPromptDialogFragment.class,
                            (Provider) notificationPermissionPromptDialogFragmentSubcomponentFactoryProvider)
                    .put(DebugFragment.class, (Provider) debugFragmentSubcomponentFactoryProvider)
                    .put(PolicyService.class, (Provider) policyServiceSubcomponentFactoryProvider)
                    .put(BoxerForegroundService.class, (Provider) boxerForegroundServiceSubcomponentFactoryProvider)
                    .put(PurebredUpdateCheckService.class,
                            (Provider) purebredUpdateCheckServiceSubcomponentFactoryProvider)
                    .put(AppWipeService.class, (Provider) appWipeServiceSubcomponentFactoryProvider)
                    .put(com.jalvidor.common.passcode.LockedPasscodeActivity.class,
                            (Provider) lockedPasscodeActivitySubcomponentFactoryProvider)
                    .put(com.jalvidor.unified.ui.FolderListFragment.class, (Provider) folderListFragmentSubcomponentFactoryProvider)
                    .put(com.jalvidor.common.service.LockedStateIntentService.class, (Provider) lockedStateIntentServiceSubcomponentFactoryProvider)
                    .put(com.jalvidor.sdk.FetchPassKeyService.class, (Provider) fetchPassKeyServiceSubcomponentFactoryProvider)
                    .put(com.jalvidor.settings.activities.MobileFlowsActivity.class, (Provider) mobileFlowsActivitySubcomponentFactoryProvider)
                    .put(com.jalvidor.email.LanriLorSDKIntentService.class, (Provider) lanriLorSDKIntentServiceSubcomponentFactoryProvider)
                    .put(com.jalvidor.email.activity.setup.EnrollmentTaskFragment.class, (Provider) enrollmentTaskFragmentSubcomponentFactoryProvider)
                    .put(com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment.class, (Provider) enrollmentCredentialsFragmentSubcomponentFactoryProvider).build();
        }

        /**
         * The first graph setup step. Assignment order is a rule here: a factory keeps the
         * provider fields it is given when it is created, so each field must be assigned before a
         * later line passes it in. Nothing here calls get(), so no bound object is built during
         * setup.
         */
        public final void initialize(final com.jalvidor.app.ContextModule contextModuleParam,
                final com.jalvidor.common.app.locked.LockedActionsQueueModule lockedActionsQueueModuleParam,
                final com.jalvidor.app.AWApplicationWrapperModule aWApplicationWrapperModuleParam,
                final com.jalvidor.common.calendar.dav.TzUrlDotOrgGeneratorModule tzUrlDotOrgGeneratorModuleParam,
                final app.coroutines.CoroutinesModule coroutinesModuleParam, final BoxerApplication seedInstanceParam) {
            // Memoized and assigned first, because almost every later binding takes contextProvider.
            contextProvider = DoubleCheck.provider(com.jalvidor.app.ContextModule_ProvidesContextFactory::proxyProvideContext);
            // Memoized: one RingLogger per graph, read by getRingLogger.
            ringLoggerProvider = DoubleCheck.provider(
                    com.jalvidor.common.logging.RingLoggerModule_ProvidesRingLoggerFactory.create(contextProvider));
            // Not wrapped in DoubleCheck, so each get() calls the module again. The same applies
            // to awApplicationWrapperProvider on the next line.
            awApplicationProvider = com.jalvidor.sdk.AWApplicationModule_ProvidesAWApplicationFactory.create(contextProvider);
            // Its factory keeps awApplicationProvider, so each get() of this wrapper provider asks
            // the unscoped application factory again.
            awApplicationWrapperProvider = com.jalvidor.app.AWApplicationWrapperModule_ProvidesAWApplicationWrapperFactory.create(
                    awApplicationProvider);
        }

        /** An overload the graph's interfaces do not declare (they declare the injectEmailSyncAdapterService method it calls). */
        public void inject(EmailSyncAdapterService service) {
            injectEmailSyncAdapterService(service);
        }


        /**
         * The same memoized context as getContext. CertificateUpgradeDelegate and
         * MailActivityInjector read it under this name.
         */
        @Override
        public Context context() {
            return contextProvider.get();
        }

    /**
     * Assigned in initStartProviders and read directly by CombinedSettingsFragment's injectors as
     * well as by the accessors.
     */
    public Provider<app.privacy3.PrivacyManager> privacyManagerProvider;

    public Provider<analytics.AnalyticsTracker> analyticsTrackerProvider;

    public Provider<workspace.intelligence.BradaRiaIntelligence> bradaRiaIntelligenceProvider;

    /**
     * Typed as AccountManager2. CombinedSettingsFragment, LanrilorConfigDelegate and other targets
     * receive that type under the name mdmConfig.
     */
    public Provider<account.policy.AccountManager2> mdmConfigProvider;

    public Provider<com.jalvidor.common.app.v26support.ServiceCompat> serviceCompatProvider;
    public Provider<com.jalvidor.common.app.v26support.AppVisibilityMonitor> appVisibilityMonitorProvider;

    public Provider<app.locked.sync.DeferredServiceActionsQueue> deferredServiceActionsQueueProvider;

    public Provider<app.datastore.DataStore> dataStoreProvider;

    public Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;

    /**
     * Module objects created with the graph, in field initializers. Their methods are called at
     * request time by accessors or by provider lambdas.
     */
    public final app.calendar.ical.TzUrlModule tzUrlModule = new app.calendar.ical.TzUrlModule();

    public final app.coroutines.CoroutinesModule coroutinesModule = new app.coroutines.CoroutinesModule();

    public final app.attachment2.AttachmentLocationModule attachmentLocationModule = new app.attachment2.AttachmentLocationModule();

    public final app.push.ens.EnsTrackingModule ensTrackingModule = new app.push.ens.EnsTrackingModule();

    public final solsazo.DatabaseModule solsazoDatabaseModule = new solsazo.DatabaseModule();

    public final console.validation.ValidatorModule validatorModule = new console.validation.ValidatorModule();

    public final app.security4.ApplicationModule applicationModule = new app.security4.ApplicationModule();

    public final smime.OpenSslModule openSslModule = new smime.OpenSslModule();

    /**
     * Assigned in initStartProviders; read by getDedupExecutor.
     */
    public Provider<concurrency.DedupExecutor> dedupExecutorProvider;

    public Provider<app.push.ens.SolsaZoTracker> solsaZoTrackerProvider;

    public Provider<com.jalvidor.common.database.insecure.InsecureBoxerDatabase> insecureBoxerDatabaseProvider;

    public Provider<console.validation.CredentialsValidator> credentialsValidatorProvider;

    public Provider<app.security4.AccountPreferences> accountPreferencesProvider;

    public final app.di.AwAppWrapperModule awAppWrapperModule = new app.di.AwAppWrapperModule();

    public Provider<app.datastore.AppSecurePreferencesStore> appSecurePreferencesStoreProvider;

    public Provider<priteria.DelegatePermissionsManager> delegatePermissionsManagerProvider;

    public Provider<app.upgrade2.CaltaNexManager> caltaNexManagerProvider;

    public Provider<com.jalvidor.sdk.AccountCertificateProvider> accountCertificateProviderProvider;

    public Provider<com.jalvidor.app.InitializationState> initializationStateProvider;

    public Provider<com.jalvidor.common.logging.ParserErrorLogger> parserErrorLoggerProvider;

    public Provider<com.jalvidor.unified.content.ContentAttachmentSaver> attachmentSaverProvider;

    public Provider<app.conference.MeetingLinkRegexAggregator> meetingLinkRegexAggregatorProvider;

    public Provider<com.jalvidor.policy.DevicePolicyManagerProxy> devicePolicyManagerProxyProvider;

    public Provider<app.certificate.CertificateFetcher> scepCertFetcherProvider;

    public final com.jalvidor.sdk.ScepCertFetcherModule scepCertFetcherModule = new com.jalvidor.sdk.ScepCertFetcherModule();

    /**
     * Assigned from the builder's value in the constructor. It is passed as a provider to
     * EwsModule and GraphUserModule, and only the Teams meeting creator's Lazy calls get() on it
     * directly.
     */
    public DelegateFactory<app.email.inject.AppGraph> appGraphDelegate;

    /**
     * Unscoped Graph TransportApi provider. Routers and the availability tracker wrap it in Lazy.
     */
    public Provider<app.routing.TransportApi> msGraphApiProvider;

    public Provider<app.routing.EwsAvailabilityPreferences> ewsAvailabilityPreferencesProvider;

    public Provider<com.jalvidor.msprotocols.EwsGraphModeResolver> ewsGraphModeResolverProvider;

    public Provider<app.routing.EwsAvailabilityTracker> ewsAvailabilityTrackerProvider;

    public Provider<app.routing.EwsAvailabilityChecker> ewsAvailabilityCheckerProvider;

    public Provider<app.features.RegistryExtension> registryExtensionProvider;

    public Provider<app.features.FeatureToggles> featureTogglesProvider;

    public Provider<smime.SmimePreferenceStorage> smimePreferenceStorageProvider;

    public Provider<app.routing.GraphRouter> graphRouterProvider;

    public Provider<app.ews.EwsCalendarDownSyncHandler> ewsCalendarDownSyncHandlerProvider;

    public Provider<app.ews.EwsMailDownSyncHandler> ewsMailDownSyncHandlerProvider;

    public Provider<app.routing.AttachmentUpsyncDelegate> attachmentUpsyncDelegateProvider;

    /**
     * Unscoped EWS TransportApi provider. ExchangeApiRouter wraps it in Lazy, so each router
     * builds its own.
     */
    public Provider<app.routing.TransportApi> ewsApiProvider;

    /**
     * Unscoped: getExchangeApiRouter and the sync services' Lazy fields each get a new router from
     * it.
     */
    public Provider<app.routing.ExchangeApiRouter> exchangeApiRouterProvider;

    public Provider<com.jalvidor.sdk.CBACertificateFetcher> cbaFetcherProvider;

    public Provider<com.jalvidor.common.device.DeviceIdStorage> deviceIdStorageProvider;

    public Provider<app.restrictions.RestrictionsManager> restrictionsManagerProvider;

    /**
     * Module objects read inside initStartProviders' lambdas, which run after these field
     * initializers have completed.
     */
    public final exchange.ews.command.EwsSyncModule ewsSyncModule = new exchange.ews.command.EwsSyncModule();

    public final app.features.FeatureModule featureModule = new app.features.FeatureModule();

    public final app.email.inject.ServiceModule serviceModule = new app.email.inject.ServiceModule();

    public final app.graph.di.GraphUserModule graphUserModule = new app.graph.di.GraphUserModule();

    /**
     * Unscoped: each get() builds a new OAuthHelper2 with new resolvers and a new
     * CredentialService.
     */
    public Provider<app.auth3.OAuthHelper2> oauthHelper2Provider;

    public Provider<msgraph.auth.GraphTokenExchanger> graphTokenExchangerProvider;

    public Provider<com.jalvidor.email.prefs.InsecureGraphConsentPreferences> insecureGraphConsentPreferencesProvider;

    public Provider<msgraph.auth.AuthProvider> msgraphAuthProvider;

    public Provider<msgraph.auth.UrlProvider> urlProviderProvider;

    public Provider<logging.Logger2> modulesLogProvider;

    public Provider<app.routing.AttachmentContentReader> attachmentContentReaderProvider;

    /**
     * The memoized inactivity monitor shared by the application, PasscodeUpdateHandler and
     * LockedPasscodeActivity.
     */
    public Provider<com.jalvidor.common.app.InactivityMonitor> inactivityMonitorProvider;

    public Provider<app.notification.NotificationChannelManager> notificationChannelManagerProvider;

    public Provider<com.jalvidor.sdk.CertificateFetcherProvider> certificateFetcherProviderProvider;

    public Provider<db.keys.DbKeyStorage> dbKeyStorageProvider;

    /**
     * The memoized database key from dbKeysDatabaseModule.
     */
    public Provider<crypto.api.KeyMaterial> keyMaterialProvider;

    /**
     * Module objects created with the graph for the notification manager, certificate fetcher and
     * database key bindings.
     */
    public final app.notification.NotificationManagerModule notificationManagerModule = new app.notification.NotificationManagerModule();

    public final com.jalvidor.sdk.CertificateFetcherModule certificateFetcherModule = new com.jalvidor.sdk.CertificateFetcherModule();

    public final db.keys.StorageModule storageModule = new db.keys.StorageModule();

    public final db.keys.DatabaseModule dbKeysDatabaseModule = new db.keys.DatabaseModule();

    /**
     * The application-side passcode manager, over PreferencesPasscodeManagerStorage.
     */
    public Provider<passcode.BasePasscodeManager> basePasscodeManagerProvider;

    public Provider<app.irm2.IrmPreferences> irmPreferencesProvider;

    public Provider<com.jalvidor.common.logging.LogUploader> logUploaderProvider;

    public Provider<com.jalvidor.common.logging.EventStatsStore> eventStatsStoreProvider;

    public Provider<app.analytics4.PromptPreferences> promptPreferencesProvider;

    public Provider<app.lifecycle.ConnectionStatus> connectionStatusProvider;

    public Provider<com.jalvidor.sdk.SdkAccountBridgeFactory> accountBridgeFactoryProvider;

    public Provider<email.exchange.sync.EwsServicePoolProvider> ewsServicePoolProviderProvider;

    public Provider<network2.NetworkSwitchTracker> networkSwitchTrackerProvider;

    public Provider<actions.ActionsManager> actionsManagerProvider;

    public Provider<com.jalvidor.app.LifecycleRegistry> lifecycleRegistryProvider;

    public Provider<com.jalvidor.email.smime.storage.CertificateManager> smimeCertificateManagerProvider;

    public Provider<app.trust.RevocationChecker> revocationCheckerProvider;

    public Provider<app.ralbenix.KeyedMutex> keyedMutexProvider;

    public Provider<exchange.sync.DormantStateTracker> dormantStateTrackerProvider;

    public Provider<com.jalvidor.email.classification.AipClassificationManager> aipClassificationManagerProvider;

    public Provider<com.jalvidor.unified.ui.ThemeResolver> themeResolverProvider;
    public Provider<com.jalvidor.common.data.DataSourceProvider> dataSourceProviderProvider;

    public Provider<app.polaris.DefaultWebLinkLauncher> defaultWebLinkLauncherProvider;

    public Provider<app.exchange.sync.AppointmentRegistry> appointmentRegistryProvider;

    public Provider<com.jalvidor.common.logging.ParserLogger> parserLoggerProvider;

    public Provider<app.ralbenix.EwsCommandExecutor> ewsCommandExecutorProvider;

    public Provider<eas.cmd.error.CommandSchedulerManager> commandSchedulerManagerProvider;

    public Provider<app.di.AppShortcutManager> appShortcutManagerProvider;

    public Provider<smime.certificates.MimeBodyStorage> mimeBodyStorageProvider;

    public Provider<com.jalvidor.sdk.LaunchIntentProvider> launchIntentProviderProvider;

    public Provider<app.healthcheck.HealthCheckAssistant> healthCheckProvider;

    /**
     * Memoized; its first get() builds the device-policy manager proxy.
     */
    public Provider<SecurityPolicy> securityPolicyProvider;

    public Provider<app.permissions.PermissionUtils> permissionUtilsProvider;

    public Provider<app.datastore.CryptUtilProvider> cryptUtilProvider;

    public Provider<app.prefs.EventTimer> eventTimerProvider;

    public Provider<PolicyStore> policyStoreProvider;

    public Provider<Context> context;

    /**
     * The memoized SDK context manager provider. Many injectors wrap it in DoubleCheck.lazy to
     * defer building it.
     */
    public Provider<SDKContextManager> sdkContextManagerProvider;

    /**
     * Raw Provider, so each reader casts its result to LockedStateManager.
     */
    public Provider lockedStateManagerProvider;

    /**
     * The graph's single SecurePrefs provider, read by getSecurePrefs and getNotificationStore,
     * and lazily by several injectors.
     */
    public Provider<com.jalvidor.email.prefs.SecurePrefs> securePrefs;

    public Provider<concurrency.Scheduler> schedulerProvider;
    public Provider<com.jalvidor.sdk.PurebredHelper> purebredHelperProvider;

    public Provider<ReadReceiptPolicy> readReceiptPolicyProvider;

    public Provider<com.jalvidor.emailcommon.provider.MessageToMailboxCache> messageToMailboxCacheProvider;

    public Provider<app.mail.store.CredentialService> credentialServiceProvider;

    public Provider<AccountSetupActivityModule.AccountSetupActivitySubcomponent.Factory2> accountSetupActivityFactoryProvider;

    public Provider<app.auth3.OAuthAccountResolver> oauthAccountResolverProvider;

    /**
     * The memoized EventBus provider. LockedStateIntentService takes it as a Lazy; other targets
     * fetch it now.
     */
    public Provider<app.lifecycle.EventBus> eventBusProvider;

    public Provider<app.ews.EwsCalendarDownSyncHandler> calendarDownSyncHandlerProvider;

    /**
     * The memoized email preferences provider, read directly by several injectors and by
     * getEmailPreferences.
     */
    public Provider<com.jalvidor.email.prefs.EmailPreferences> emailPreferences;

    public Provider<AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent.Factory2> accountSettingsFragmentFactoryProvider;

    public Provider<auth.TokenProvider> tokenProvider;

    public Provider<AccountSetupOptionsFragmentModule.AccountSetupOptionsFragmentSubcomponent.Factory2> accountSetupOptionsFragmentFactoryProvider;

    public Provider<exchange.sync.CertificateUpdater> certificateUpdaterProvider;

    /**
     * Assigned in the constructor rather than in a field initializer. Being final, it cannot
     * change once the constructor has finished.
     */
    public final workspace.intelligence.IntelligenceModule intelligenceModule;

    /**
     * Forwards to injectLanrilorConfig, which sets all of the delegate's members.
     */
    @Override
    public void injectLanrilorConfigDelegate(LanrilorConfigDelegate lanrilorConfigDelegate) {
      injectLanrilorConfig(lanrilorConfigDelegate);
    }

    /**
     * LanrilorConfigDelegate's 22 fields, as LanrilorConfigDelegateMembersInjector sets them: the first four now (the
     * UEM CBA certificate updater is unscoped, built over the graph's certificate fetcher provider), the rest as Lazy.
     */
    @CanIgnoreReturnValue
    private LanrilorConfigDelegate injectLanrilorConfig(LanrilorConfigDelegate instance) {
      // The first four members are set now: mdmConfig, the revocation checker, the SCEP fetcher
      // and a new CbaUemCertificateUpdater, which itself gets a new CertUpdateDetector and a crash
      // logger.
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectCurrentConfig(instance, getMdmConfig());
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectTrustEvaluator(instance, getRevocationChecker());
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectScepCertificateFetcher(instance, scepCertFetcherProvider.get());
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectCbaCertUpdater(instance,
          new com.jalvidor.mellenex.certificate.update.CbaUemCertificateUpdater(contextProvider.get(),
              getCertificateFetcherProvider(), new certificates.CertUpdateDetector(), getFeatureRegistry(), getCrashLogger()));
      // From here on, each member is a DoubleCheck.lazy over an accessor method. For unscoped
      // accessors such as getPasscodePoliciesReader or getCertificateDownloader, the Lazy makes
      // one object for this delegate on first use; for memoized ones, it returns the graph's
      // singleton.
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectEventBusLazy(instance, DoubleCheck.lazy(this::getEventBus));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectSdkContextManagerLazy(instance, DoubleCheck.lazy(this::getSdkContextManager));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectSdkPasscodePolicyLazy(instance, DoubleCheck.lazy(this::getPasscodePoliciesReader));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectCertificateDownloaderLazy(instance, DoubleCheck.lazy(this::getCertificateDownloader));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectNewCertificateDownloaderLazy(instance, DoubleCheck.lazy(this::getCertificateDownloader2));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectSmimePreferenceStorageLazy(instance, DoubleCheck.lazy(this::getSmimePreferenceStorage));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectPreferencesLazy(instance, DoubleCheck.lazy(this::getEmailPreferences));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectInsecurePreferencesLazy(instance, DoubleCheck.lazy(this::getSecurePrefs));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectPurebredHelperLazy(instance, DoubleCheck.lazy(this::getPurebredHelper));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectTaskSchedulerLazy(instance, DoubleCheck.lazy(this::getScheduler));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectSecureApplicationDelegateLazy(instance, DoubleCheck.lazy(this::getAccountPreferences));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectAnalyticsV2Lazy(instance, DoubleCheck.lazy(this::getAnalyticsTracker));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectPermissionUtilsLazy(instance, DoubleCheck.lazy(this::getPermissionUtils));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectBoxerFeaturesLazy(instance, DoubleCheck.lazy(this::getFeatureToggles));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectFeatureRegistryLazy(instance, DoubleCheck.lazy(this::getFeatureRegistry));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectEnsStateManagerLazy(instance, DoubleCheck.lazy(this::getEnsStateManager));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectInsecureEnsPreferencesLazy(instance, DoubleCheck.lazy(this::getEnsPreferences));
      app.mellenex.di.LanrilorConfigDelegateMembersInjector.injectLazyMSGgraphSyncKeyResetter(instance, DoubleCheck.lazy(this::getMsGraphSyncKeyResetter));
      // Returns the delegate with all of its members set, so callers may use the result directly.
      return instance;
    }

    /**
     * A new members injector is created per call over getCertificateFetcherHelper. When the
     * injector asks that method reference for its value, the method builds a new helper.
     */
    @Override
    public void injectCertificateFetcher(com.jalvidor.sdk.CertificateFetcher certificateFetcher) {
      com.jalvidor.sdk.CertificateFetcher_MembersInjector.create(this::getCertificateFetcherHelper).injectMembers(certificateFetcher);
    }

    /**
     * PasscodeRotationHandler's five @Inject fields (its constructor calls AppComponent.inject(this)): the context, the SDK
     * context manager, the application wrapper, the graph's passcode manager (lazy) and its task scheduler.
     */
    @Override
    public void injectPasscodeRotationHandler(com.jalvidor.sdk.PasscodeRotationHandler passcodeRotationHandler) {
      passcodeRotationHandler.context = getContext();
      passcodeRotationHandler.sdkContextManager = getSdkContextManager();
      passcodeRotationHandler.appWrapper = getAwApplicationWrapper();
      passcodeRotationHandler.passcodeManager = DoubleCheck.lazy(basePasscodeManagerProvider);
      passcodeRotationHandler.taskScheduler = getScheduler();
    }

    /**
     * The context comes from context(), the certificate manager and preferences from their
     * memoized providers.
     */
    @Override
    public void injectCertificateUpgradeDelegate(app.upgrade.CertificateUpgradeDelegate certificateUpgradeDelegate) {
      // Its three @Inject fields, through its generated injector.
      app.upgrade.CertificateUpgradeDelegateMembersInjector.injectContext(certificateUpgradeDelegate, context());
      app.upgrade.CertificateUpgradeDelegateMembersInjector.injectCertificateManager(certificateUpgradeDelegate, getCertificateManager());
      app.upgrade.CertificateUpgradeDelegateMembersInjector.injectPreferences(certificateUpgradeDelegate, getEmailPreferences());
    }

    /**
     * The memoized PermissionUtils from PermissionsModule.
     */
    @Override
    public app.permissions.PermissionUtils getPermissionUtils() {
      return permissionUtilsProvider.get();
    }

    @Override
    public app.prefs.EventTimer getEventTimer() {
      return eventTimerProvider.get();
    }

    @Override
    public PolicyStore policyStore() {
      return policyStoreProvider.get();
    }

    /**
     * Both fields are set directly. The SCEP fetcher is the memoized one, and the feature registry
     * is obtained through provideFeatureSet over the memoized FeatureToggles.
     */
    @Override
    public void injectCertificateFetcherHelper(com.jalvidor.sdk.CertificateFetcherHelper certificateFetcherHelper) {
      // Its two public @Inject fields (the helper this called, injectAccountSettingsHandler, stands nowhere).
      certificateFetcherHelper.scepCertificateFetcher = scepCertFetcherProvider.get();
      // Each helper gets the registry current at its injection, read from FeatureToggles'
      // singleton.
      certificateFetcherHelper.featureRegistry = getFeatureRegistry();
    }

    /**
     * The memoized concurrency scheduler, shared by DebugFragment, the lock screen, setup
     * fragments and the passcode handlers.
     */
    @Override
    public concurrency.Scheduler getScheduler() {
      return schedulerProvider.get();
    }

    @Override
    public ReadReceiptPolicy getReadReceiptPolicy() {
      return readReceiptPolicyProvider.get();
    }

    /**
     * A new factory object per call, wired with method references and provider fields. Its get()
     * produces one injected downloader and is not kept by the graph.
     */
    @Override
    public com.jalvidor.sdk.CertificateDownloader getCertificateDownloader() {
      // Each call builds a new downloader and injects its members before returning it (its generated
      // factory, unscoped). Callers therefore never receive an uninjected instance.
      return new com.jalvidor.sdk.CertificateDownloaderFactory(this::context, this::getCertificateFetcherHelper,
          sdkContextManagerProvider, this::getCertificateManager, this::getRevocationChecker,
          this::getX509CertificateVerifierFactory, securePrefs, this::getSmimePreferenceStorage).get();
    }

    /**
     * The memoized SecurityPolicy, shared with AccountSecurity and the setup options fragment.
     */
    @Override
    public SecurityPolicy getSecurityPolicy() {
      return securityPolicyProvider.get();
    }

    /**
     * Asks SdkConfigFactory on each call. LanrilorAnchorEventHandler receives it only through a
     * Lazy.
     */
    @Override
    public com.lanrilor.sdk.configuration.KeysListener getKeysListener() {
      return app.di.SdkConfigFactory.provideSdkConfig();
    }

    @Override
    public app.datastore.CryptUtilProvider getCryptUtilProvider() {
      return cryptUtilProvider.get();
    }

    /**
     * Email preferences are fetched eagerly through the field: the same singleton
     * getEmailPreferences returns.
     */
    @Override
    public void injectBasePopupTooltip(com.jalvidor.unified.ui.BasePopupTooltip instance) {
      BasePopupTooltipMembersInjector.injectPreferences(instance, emailPreferences.get());
    }

    /**
     * A new helper per call. CertificateFetcherProvider's and CBACertificateFetcher's memoized
     * providers each keep the one they received.
     */
    @Override
    public com.jalvidor.sdk.CertificateFetcherHelper getCertificateFetcherHelper() {
      // Its @Inject constructor injects its members itself (AppComponent.inject(this), i.e.
      // injectCertificateFetcherHelper).
      return new com.jalvidor.sdk.CertificateFetcherHelper();
    }

    }

  /**
   * The AccountSetupOptionsFragment injector created by SetupHelperInjectorFactory.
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

    @CanIgnoreReturnValue
    public final com.jalvidor.email.activity.setup.AccountSetupOptionsFragment injectInstance(
        com.jalvidor.email.activity.setup.AccountSetupOptionsFragment instance) {
      // The security policy, scheduler and command scheduler manager come straight from the
      // graph's memoized providers. The first get() of securityPolicyProvider also builds the
      // device-policy manager proxy.
      com.jalvidor.email.activity.setup.AccountSetupOptionsFragmentMembersInjector.injectSecurityPolicy(instance, graph.securityPolicyProvider.get());
      com.jalvidor.email.activity.setup.AccountSetupOptionsFragmentMembersInjector.injectTaskScheduler(instance, graph.schedulerProvider.get());
      com.jalvidor.email.activity.setup.AccountSetupOptionsFragmentMembersInjector.injectEasOperationManager(instance, graph.commandSchedulerManagerProvider.get());
      return instance;
    }
  }

  /**
   * Factory for the AccountSetupStartFragment key. It holds only the graph, so one factory can
   * create injectors for any number of fragments.
   */
  public static final class AccountSetupStartFragmentFactory implements AccountSetupStartFragmentModule.AccountSetupStartFragmentSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl objectGraph;

    /**
     * The EmptyUtilityClass overload ignores its second argument and delegates to the one-argument
     * constructor.
     */
    public AccountSetupStartFragmentFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public AccountSetupStartFragmentFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public AccountSetupStartFragmentModule.AccountSetupStartFragmentSubcomponent create(AccountSetupStartFragment instance) {
      // Rejects a null fragment with NullPointerException before an injector is created.
      Preconditions.checkNotNull(instance);
      return new AccountSetupStartFragmentInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the DebugFragment key. It creates NotificationServiceInjector, which sets the
   * fragment's four fields.
   */
  public static final class DebugFragmentFactory implements DebugFragmentModule.DebugFragmentSubcomponent.DebugFragmentSubcomponentFactory {
    public final BoxerObjectGraphImpl graph;

    public DebugFragmentFactory(BoxerObjectGraphImpl graph) {
      this.graph = graph;
    }

    @Override
    public DebugFragmentModule.DebugFragmentSubcomponent create(DebugFragment instance) {
      // A null fragment fails here rather than inside the injector.
      Preconditions.checkNotNull(instance);
      return new NotificationServiceInjector(graph, instance);
    }
  }

  /**
   * Factory for the AccountSettingsFragment key; it creates SettingsFragmentInjector.
   */
  public static final class AccountSettingsFragmentFactory implements AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl graph;

    public AccountSettingsFragmentFactory(BoxerObjectGraphImpl graph) {
      this.graph = graph;
    }

    @Override
    public AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent create(AccountSettingsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SettingsFragmentInjector(graph, instance);
    }
  }

  /**
   * Implements the AccountSettingsFragment factory interface and creates the same
   * SettingsFragmentInjector as AccountSettingsFragmentFactory. AccountSecurity's own factory is
   * AccountSecurityFactoryImpl.
   */
  public static final class AccountSecurityFactory implements AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl graph;

    public AccountSecurityFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent create(AccountSettingsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SettingsFragmentInjector(graph, instance);
    }
  }

  /**
   * Injector for PurebredUpdateCheckService, created by UpdateCheckServiceSubcomponentFactory.
   */
  public static final class PurebredUpdateCheckServiceInjector implements PurebredUpdateCheckModule.PurebredUpdateCheckSubcomponent {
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

    @CanIgnoreReturnValue
    public final PurebredUpdateCheckService injectMembers(PurebredUpdateCheckService instance) {
      // One field, from the memoized mdmConfig; the first service injection can build
      // AccountManager2.
      instance.mdmConfig = graph.getMdmConfig();
      return instance;
    }
  }
  /**
   * Injector for BoxerForegroundService, created by ForegroundServiceSubcomponentFactory.
   */
  public static final class BoxerForegroundServiceInjector implements BoxerForegroundServiceModule.BoxerForegroundServiceSubcomponent {
    public final BoxerForegroundServiceInjector self = this;
    public final BoxerObjectGraphImpl graph;

    public BoxerForegroundServiceInjector(BoxerObjectGraphImpl boxerObjectGraphImpl, BoxerForegroundService instanceParam) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public void inject(BoxerForegroundService instance) {
      injectInstance(instance);
    }

    @CanIgnoreReturnValue
    public final BoxerForegroundService injectInstance(BoxerForegroundService service) {
      // Returns the service unchanged; no field is set.
      return service;
    }
  }

  /**
   * Injector for PolicyService, created by PolicyServiceInjectorFactory.
   */
  public static final class PolicyServiceInjector implements PolicyServiceModule.PolicyServiceSubcomponent {
    public final PolicyServiceInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public PolicyServiceInjector(BoxerObjectGraphImpl graph, PolicyService instanceParam) {
      this.graph = graph;
    }

    @Override
    public void inject(PolicyService instance) {
      injectMembers(instance);
    }

    @CanIgnoreReturnValue
    public final PolicyService injectMembers(PolicyService instance) {
      // Returns the service unchanged; no field is set.
      return instance;
    }
  }

  /**
   * Sets the same three members, from the same bindings, as PasscodeFragmentInjector.
   */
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

    @CanIgnoreReturnValue
    public final RemoveDelegatedAccountDialogFragment injectMembers(RemoveDelegatedAccountDialogFragment instance) {
      RemoveDelegatedAccountDialogFragmentInjector.injectEnsStateManager(instance, graph.ensStateManagerProvider.get());
      RemoveDelegatedAccountDialogFragmentInjector.injectPreferences(instance, graph.emailPreferences.get());
      RemoveDelegatedAccountDialogFragmentInjector.injectInsecurePreferences(instance, graph.securePrefs.get());
      return instance;
    }
  }

  /**
   * Sets the same two members, in the same order, as DialogFragmentInjector.
   */
  public static final class NotificationPermissionPromptInjector implements UnifiedUiModule.UnifiedUiSubcomponent {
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

    @CanIgnoreReturnValue
    public final NotificationPermissionPromptDialogFragment injectMembers(
        NotificationPermissionPromptDialogFragment instance) {
      // The base dialog-fragment injector is set first, then the subclass member.
      // dispatchingAndroidInjector() is called again for each fragment injected.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, graph.dispatchingAndroidInjector());
      NotificationPermissionPromptDialogFragmentMembersInjector.injectManager(instance, graph.notificationChannelManagerProvider.get());
      return instance;
    }
  }

  /**
   * Its injectMembers sets the same seven members, from the same bindings, as
   * ControllerInjector's.
   */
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

    @CanIgnoreReturnValue
    public final CombinedSettingsFragment injectMembers(CombinedSettingsFragment instance) {
      CombinedSettingsFragmentMembersInjector.injectOgCredentialsValidator(instance, graph.credentialsValidatorProvider.get());
      CombinedSettingsFragmentMembersInjector.injectMdmConfig(instance, graph.mdmConfigProvider.get());
      CombinedSettingsFragmentMembersInjector.injectAnalyticsV2(instance, graph.analyticsTrackerProvider.get());
      CombinedSettingsFragmentMembersInjector.injectSecureApplicationDelegate(instance, graph.getAccountPreferences());
      CombinedSettingsFragmentMembersInjector.injectContentInitializationHelper(instance, DoubleCheck.lazy(graph::getContentInitializationHelper));
      CombinedSettingsFragmentMembersInjector.injectCacheClearer(instance, graph.getAccountProtocolCache());
      CombinedSettingsFragmentMembersInjector.injectAccountSyncSettingsManager(instance, graph.getAccountSyncSettingsManager());
      return instance;
    }
  }

  /**
   * Injector for VipNotificationSettingsFragment, created by VipSettingsInjectorFactory.
   */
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

    @CanIgnoreReturnValue
    public final VipNotificationSettingsFragment injectMembers(VipNotificationSettingsFragment instance) {
      // The ENS state manager is memoized, so every VIP settings fragment sees the same ENS state.
      instance.ensMgr = graph.getEnsStateManager();
      return instance;
    }
  }

  /**
   * Sets the same single member as SetupActivityInjector. eventBusProvider.get() and getEventBus
   * return the same instance.
   */
  public static final class OauthAccountSetupStartFragmentInjector implements SetupFragmentModule.SetupFragmentSubcomponent {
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

    @CanIgnoreReturnValue
    public final com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment injectInstance(
        com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment instance) {
      OauthAccountSetupStartFragmentMembersInjector.injectEventBus(instance, graph.eventBusProvider.get());
      return instance;
    }
  }

  /**
   * Injector for ConversationViewFragment, created by ComposeFragmentInjectorFactory.
   */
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

    @CanIgnoreReturnValue
    public final ConversationViewFragment injectMembers(ConversationViewFragment instance) {
      // The crash logger is set through one injector class and the wrapper through another, then
      // the data source directly. The wrapper is new per injection because getAwApplicationWrapper
      // builds one per call.
      com.jalvidor.unified.ui.ConversationViewFragmentCrashLoggerInjector.injectCrashLogger(instance, graph.getCrashLogger());
      com.jalvidor.unified.ui.ConversationViewFragment_MembersInjector.injectAwApplicationWrapper(instance, graph.getAwApplicationWrapper());
      instance.dataSourceProvider = graph.getDataSourceProvider();
      return instance;
    }
  }

  /**
   * Injector for DrawerFragment, created by DrawerFragmentSubcomponentFactory.
   */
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

    @CanIgnoreReturnValue
    public final DrawerFragment injectMembers(DrawerFragment instance) {
      // The drawer is a FolderListFragment: its base's one @Inject member, through the base's injector.
      FolderListFragmentMembersInjector.injectThemeMgr(instance, graph.themeResolverProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for OauthAccountSetupStartFragment. It injects only the event bus.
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
      // The graph's single EventBus, the same instance eventBusProvider returns.
      OauthAccountSetupStartFragmentMembersInjector.injectEventBus(instance, graph.getEventBus());
      return instance;
    }
  }

  /**
   * Factory for the ConversationViewFragment key; it creates ConversationViewFragmentInjector.
   */
  public static final class ComposeFragmentInjectorFactory implements ConversationViewFragmentModule.ConversationViewFragmentSubcomponent.ConversationViewFragmentSubcomponentFactory {
    public final BoxerObjectGraphImpl graph;

    public ComposeFragmentInjectorFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public ConversationViewFragmentModule.ConversationViewFragmentSubcomponent create(ConversationViewFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ConversationViewFragmentInjector(graph, instance);
    }
  }

  /**
   * Factory for the DrawerFragment key; the EmptyUtilityClass overload delegates to the
   * one-argument constructor.
   */
  public static final class DrawerFragmentSubcomponentFactory implements DrawerFragmentModule.DrawerFragmentSubcomponent.DrawerFragmentSubcomponentFactory {
    public final BoxerObjectGraphImpl graph;

    public DrawerFragmentSubcomponentFactory(BoxerObjectGraphImpl graph, EmptyUtilityClass emptyUtilityClass) {
      this(graph);
    }

    public DrawerFragmentSubcomponentFactory(BoxerObjectGraphImpl graph) {
      this.graph = graph;
    }

    @Override
    public DrawerFragmentModule.DrawerFragmentSubcomponent create(DrawerFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DrawerFragmentInjector(graph, instance);
    }
  }

  /**
   * Factory for the AccountSetupActivity key; it creates AccountSetupActivityInjector.
   */
  public static final class AccountSetupActivityInjectorFactory implements AccountSetupActivityModule.AccountSetupActivitySubcomponent.Factory2 {
    public final BoxerObjectGraphImpl graph;

    public AccountSetupActivityInjectorFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public AccountSetupActivityModule.AccountSetupActivitySubcomponent create(AccountSetupActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AccountSetupActivityInjector(graph, instance);
    }
  }

  /**
   * Factory for the AccountSecurity key; it creates AccountSecurityInjector, which sets the
   * security policy.
   */
  public static final class AccountSecurityFactoryImpl implements AccountSecurityModule.AccountSecuritySubcomponent.Factory2 {
    public final BoxerObjectGraphImpl graph;

    public AccountSecurityFactoryImpl(BoxerObjectGraphImpl graph,
        EmptyUtilityClass emptyUtilityClass) {
      this(graph);
    }

    public AccountSecurityFactoryImpl(BoxerObjectGraphImpl graph) {
      this.graph = graph;
    }

    @Override
    public AccountSecurityModule.AccountSecuritySubcomponent create(AccountSecurity instance) {
      Preconditions.checkNotNull(instance);
      return new AccountSecurityInjector(graph, instance);
    }
  }

  /**
   * Injector for AccountSettingsFragment, created by AccountSettingsFragmentFactory and by
   * AccountSecurityFactory.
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
      // Its generated injector's thirteen members, in its order, from the graph's bindings, then the
      // four whose old types stood nowhere (their twins). Only the SDK context manager and the
      // console configuration are lazy.
      AccountSettingsFragmentMembersInjector.injectTaskScheduler(fragment, graph.schedulerProvider.get());
      // getCertificateDownloader builds and injects a new downloader per call, so each fragment
      // gets its own.
      AccountSettingsFragmentMembersInjector.injectCertificateDownloader(fragment, graph.getCertificateDownloader());
      AccountSettingsFragmentMembersInjector.injectSdkContextManager(fragment, DoubleCheck.lazy(graph.sdkContextManagerProvider));
      AccountSettingsFragmentMembersInjector.injectEnsMgr(fragment, graph.ensStateManagerProvider.get());
      AccountSettingsFragmentMembersInjector.injectInsecureEnsPreferences(fragment, graph.getEnsPreferences());
      AccountSettingsFragmentMembersInjector.injectBoxerNotificationManager(fragment, graph.getNotificationChannelManager());
      AccountSettingsFragmentMembersInjector.injectOgCredentialsValidator(fragment, graph.getCredentialsValidator());
      AccountSettingsFragmentMembersInjector.injectMdmConfig(fragment, graph.getMdmConfig());
      AccountSettingsFragmentMembersInjector.injectCbaCertificateFetchDetails(fragment, graph.getAccountCertificateProvider());
      AccountSettingsFragmentMembersInjector.injectCbaCertificateFetcherFactory(fragment, graph.getCertificateFetcherProvider());
      AccountSettingsFragmentMembersInjector.injectSecureApplicationDelegate(fragment, graph.getAccountPreferences());
      AccountSettingsFragmentMembersInjector.injectEventBus(fragment, graph.getEventBus());
      // A new OAuthCredentialUpdater per injection, from getOAuthCredentialUpdater.
      AccountSettingsFragmentMembersInjector.injectAutoDiscoverHelper(fragment, graph.getOAuthCredentialUpdater());
      AccountSettingsFragmentMembersInjector.injectSecuritySettings(fragment, graph.getAccountRestrictionsProvider());
      // A Lazy over the getMdmConfig method reference; on first get() it returns the memoized
      // AccountManager2.
      AccountSettingsFragmentMembersInjector.injectMailServiceProvider(fragment, DoubleCheck.lazy(graph::getMdmConfig));
      AccountSettingsFragmentMembersInjector.injectAccountCleaner(fragment, graph.getAccountProtocolCache());
      AccountSettingsFragmentMembersInjector.injectCertificateManager(fragment, graph.getCertificateManager());
      return fragment;
    }
  }

  /**
   * Injector for Auth2UserConsentActivity, created by UserConsentInjectorFactory.
   */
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
      // The SDK context manager is Lazy. The fetcher provider and the certificate provider are
      // memoized singletons fetched now.
      instance.sdkContextManager = DoubleCheck.lazy(graph.sdkContextManagerProvider);
      instance.cbaCertificateFetcherFactory = graph.getCertificateFetcherProvider();
      instance.certificateFetchDetailsProvider = graph.getAccountCertificateProvider();
      return instance;
    }
  }

  /**
   * Injector for OauthPreAuthorizationActivity, created by OauthPreAuthInjectorFactory.
   */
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
      // The same three dependencies as Auth2UserConsentActivityInjector, set through
      // OauthActivityMembersInjector's static setters.
      OauthActivityMembersInjector.injectSdkContextManager(instance, DoubleCheck.lazy(graph.sdkContextManagerProvider));
      OauthActivityMembersInjector.injectCbaCertificateFetcherFactory(instance, graph.getCertificateFetcherProvider());
      OauthActivityMembersInjector.injectCertificateFetchDetailsProvider(instance, graph.getAccountCertificateProvider());
      return instance;
    }
  }

  /**
   * Injector for ViewEntireMessageActivity, created by ViewMessageInjectorFactory.
   */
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
      // getAwApplicationWrapper builds a new wrapper per call, so each activity gets its own.
      ViewEntireMessageActivityMembersInjector.injectAwApplicationWrapper(instance, graph.getAwApplicationWrapper());
      return instance;
    }
  }

  /**
   * Injector for ComposeActivityExternal, created by ExternalComposeInjectorFactory.
   */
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
      // A new allowlist filter per injection from its generated factory, set through the base
      // ComposeActivity injector before the subclass's own member.
      ComposeActivity_MembersInjector.injectAttachmentFilter(instance, AllowlistAttachmentFilter_Factory.newInstance());
      // Its own @Inject member; BuildConfigUtil built as injectAppVersionChecker builds it.
      com.jalvidor.unified.compose.ComposeActivityExternal_MembersInjector.injectBuildConfigUtil(instance, new com.jalvidor.unified.utils.BuildConfigUtil());
      return instance;
    }
  }

  /**
   * Injector for ComposeActivityEmail, created by EmailComposeInjectorFactory.
   */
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
      // Only the base ComposeActivity member is set; the filter is new per injection.
      ComposeActivity_MembersInjector.injectAttachmentFilter(instance, AllowlistAttachmentFilter_Factory.newInstance());
      return instance;
    }
  }

  /**
   * Injector for ComposeActivity, created by ComposeInjectorFactory.
   */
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
      // A new AllowlistAttachmentFilter for each activity instance.
      ComposeActivity_MembersInjector.injectAttachmentFilter(instance, AllowlistAttachmentFilter_Factory.newInstance());
      return instance;
    }
  }

  /**
   * Injector for OAuthAuthenticationActivity, created by OAuthInjectorFactory.
   */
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
      OAuthActivityMembersInjector.injectEventBus(instance, graph.getEventBus());
      // A new AuthTokenRouter per activity, constructed directly rather than through
      // getAuthTokenRouter, which also constructs a new one.
      OAuthActivityMembersInjector.injectAuthTokenManager(instance, new AuthTokenRouter());
      OAuthActivityMembersInjector.injectSdkContextManager(instance, DoubleCheck.lazy(graph.sdkContextManagerProvider));
      OAuthActivityMembersInjector.injectCbaCertificateFetcherFactory(instance, graph.getCertificateFetcherProvider());
      OAuthActivityMembersInjector.injectCertificateFetchDetails(instance, graph.getAccountCertificateProvider());
      return instance;
    }
  }

  /**
   * Injector for OAuth2AuthenticationActivity, created by OAuth2InjectorFactory.
   */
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
      OAuth2ActivityMembersInjector.injectEventBus(instance, graph.getEventBus());
      // The scheduler comes from its memoized provider, the same one getScheduler reads, and a new
      // AuthTokenRouter follows after the feature registry.
      OAuth2ActivityMembersInjector.injectTaskScheduler(instance, graph.schedulerProvider.get());
      OAuth2ActivityMembersInjector.injectFeatureRegistry(instance, graph.getFeatureRegistry());
      OAuth2ActivityMembersInjector.injectAuthTokenManager(instance, new AuthTokenRouter());
      return instance;
    }
  }

  /**
   * Injector for AppToSDKPasscodeMigrationActivity, created by PasscodeMigrationInjectorFactory.
   */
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
      // A new PasscodePoliciesReader and the shared BasePasscodeManager, whose first get() builds
      // its PreferencesPasscodeManagerStorage.
      instance.passcodePolicy = graph.getPasscodePoliciesReader();
      instance.appPasscodeManager = graph.getBasePasscodeManager();
      return instance;
    }
  }

  /**
   * Injector for BoxerSDKSplashActivity, created by MessageViewerInjector.
   */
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
      // All three splash dependencies are lazy, so injection builds none of them.
      BoxerSDKSplashActivityMembersInjector.injectLockedStateManager(instance,
          DoubleCheck.lazy((Provider<com.jalvidor.common.app.LockedStateManager>) graph.lockedStateManagerProvider));
      // A Lazy over the securePrefs field, so the first get() builds SecurePrefs and the
      // locked-state manager.
      BoxerSDKSplashActivityMembersInjector.injectInsecurePreferences(instance, DoubleCheck.lazy(graph.securePrefs));
      BoxerSDKSplashActivityMembersInjector.injectSdkContextManager(instance, DoubleCheck.lazy(graph.sdkContextManagerProvider));
      return instance;
    }
  }

  /**
   * Injector for MailActivityEmail, created by MailActivityInjectorFactory.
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
      // ViewMode and TutorialViewFactory are new per injection, not graph bindings.
      MailActivityMembersInjector.injectViewMode(instance, new ViewMode());
      MailActivityMembersInjector.injectConversationListHelper(instance, new TutorialViewFactory());
      // The system service, asked on every injection (SystemServiceModule, unscoped).
      MailActivityMembersInjector.injectAccessibilityManager(instance,
          com.jalvidor.system.SystemServiceModule_ProvideAccessibilityManagerFactory.provideAccessibilityManager(graph.context()));
      // The coroutine scope is the graph's single database scope from coroutinesModule.
      MailActivityMembersInjector.injectDbCoroutineScope(instance, graph.coroutineScopeProvider.get());
      return instance;
    }
  }

  /**
   * Injector for AccountSecurity, created by AccountSecurityFactoryImpl.
   */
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
      // The first get() of the security policy also builds the device-policy manager proxy.
      AccountSecurityMembersInjector.injectSecurityPolicy(instance, graph.securityPolicyProvider.get());
      return instance;
    }
  }

  /**
   * Injector for WelcomeActivity, created by WelcomeInjectorFactory.
   */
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
      // A Lazy over a method reference to getSdkContextManager. The other four fields are built
      // now if not already.
      instance.sdkManager = DoubleCheck.lazy(graph::getSdkContextManager);
      instance.unlockGate = graph.getInitializationState();
      instance.passcodePrefs = graph.getSecurePrefs();
      instance.lockStateChecker = graph.getLockedStateManager();
      instance.lifecycleHandler = graph.getEventBus();
      return instance;
    }
  }

  /**
   * Factory for the AppWipeService key; it creates AppWipeServiceInjector.
   */
  public static final class AppWipeServiceSubcomponentFactory implements AppWipeServiceModule.AppWipeServiceSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl graph;

    public AppWipeServiceSubcomponentFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public AppWipeServiceModule.AppWipeServiceSubcomponent create(AppWipeService instance) {
      // A null service fails here with NullPointerException.
      Preconditions.checkNotNull(instance);
      return new AppWipeServiceInjector(graph, instance);
    }
  }

  /**
   * Factory for the PurebredUpdateCheckService key; it creates PurebredUpdateCheckServiceInjector.
   */
  public static final class UpdateCheckServiceSubcomponentFactory implements PurebredUpdateCheckModule.PurebredUpdateCheckSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl graph;

    public UpdateCheckServiceSubcomponentFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public PurebredUpdateCheckModule.PurebredUpdateCheckSubcomponent create(PurebredUpdateCheckService instance) {
      Preconditions.checkNotNull(instance);
      return new PurebredUpdateCheckServiceInjector(graph, instance);
    }
  }

  /**
   * Factory for the BoxerForegroundService key; it creates BoxerForegroundServiceInjector.
   */
  public static final class ForegroundServiceSubcomponentFactory implements BoxerForegroundServiceModule.BoxerForegroundServiceSubcomponent.BoxerForegroundServiceSubcomponentFactory {
    public final BoxerObjectGraphImpl graph;

    public ForegroundServiceSubcomponentFactory(BoxerObjectGraphImpl boxerObjectGraphImpl) {
      this.graph = boxerObjectGraphImpl;
    }

    @Override
    public BoxerForegroundServiceModule.BoxerForegroundServiceSubcomponent create(BoxerForegroundService instance) {
      Preconditions.checkNotNull(instance);
      return new BoxerForegroundServiceInjector(graph, instance);
    }
  }

  /**
   * Injector for RemoveDelegatedAccountDialogFragment, created by PrefsFragmentInjectorFactory for
   * that map key.
   */
  public static final class PasscodeFragmentInjector implements RemoveDelegatedAccountDialogFragmentModule.RemoveDelegatedAccountDialogFragmentSubcomponent {
    public final PasscodeFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public PasscodeFragmentInjector(BoxerObjectGraphImpl graph, RemoveDelegatedAccountDialogFragment instanceParam) {
      this.graph = graph;
    }

    @Override
    public void inject(RemoveDelegatedAccountDialogFragment instance) {
      injectMembers(instance);
    }

    @CanIgnoreReturnValue
    public final RemoveDelegatedAccountDialogFragment injectMembers(RemoveDelegatedAccountDialogFragment instance) {
      // Three members come from three distinct graph bindings. emailPreferences feeds the
      // preferences field and securePrefs feeds the insecure-preferences field.
      RemoveDelegatedAccountDialogFragmentInjector.injectEnsStateManager(instance, graph.ensStateManagerProvider.get());
      RemoveDelegatedAccountDialogFragmentInjector.injectPreferences(instance, graph.emailPreferences.get());
      RemoveDelegatedAccountDialogFragmentInjector.injectInsecurePreferences(instance, graph.securePrefs.get());
      return instance;
    }
  }

  /**
   * Injector for NotificationPermissionPromptDialogFragment, created by
   * DialogFragmentInjectorFactory.
   */
  public static final class DialogFragmentInjector implements UnifiedUiModule.UnifiedUiSubcomponent {
    public final DialogFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public DialogFragmentInjector(BoxerObjectGraphImpl graph, NotificationPermissionPromptDialogFragment instanceParam) {
      this.graph = graph;
    }

    @Override
    public void inject(NotificationPermissionPromptDialogFragment instance) {
      injectMembers(instance);
    }

    @CanIgnoreReturnValue
    public final NotificationPermissionPromptDialogFragment injectMembers(NotificationPermissionPromptDialogFragment instance) {
      // The androidInjector member belongs to the DaggerDialogFragment supertype and is set before
      // the fragment's own field. graph.dispatchingAndroidInjector() is called once per injection
      // rather than once per injector.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, graph.dispatchingAndroidInjector());
      NotificationPermissionPromptDialogFragmentMembersInjector.injectManager(instance, graph.notificationChannelManagerProvider.get());
      return instance;
    }
  }

  /**
   * Factory for the PolicyService key; the EmptyUtilityClass overload delegates to the
   * one-argument constructor.
   */
  public static final class PolicyServiceInjectorFactory implements PolicyServiceModule.PolicyServiceSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl objectGraph;

    public PolicyServiceInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public PolicyServiceInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public PolicyServiceModule.PolicyServiceSubcomponent create(PolicyService instance) {
      Preconditions.checkNotNull(instance);
      return new PolicyServiceInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the RemoveDelegatedAccountDialogFragment key; it creates PasscodeFragmentInjector.
   */
  public static final class PrefsFragmentInjectorFactory implements RemoveDelegatedAccountDialogFragmentModule.RemoveDelegatedAccountDialogFragmentSubcomponent.RemoveDelegatedAccountDialogFragmentSubcomponentFactory {
    public final BoxerObjectGraphImpl objectGraph;

    public PrefsFragmentInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public PrefsFragmentInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public RemoveDelegatedAccountDialogFragmentModule.RemoveDelegatedAccountDialogFragmentSubcomponent create(RemoveDelegatedAccountDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new PasscodeFragmentInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the NotificationPermissionPromptDialogFragment key; it creates
   * DialogFragmentInjector.
   */
  public static final class DialogFragmentInjectorFactory implements UnifiedUiModule.UnifiedUiSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl objectGraph;

    public DialogFragmentInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public DialogFragmentInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public UnifiedUiModule.UnifiedUiSubcomponent create(NotificationPermissionPromptDialogFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DialogFragmentInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the CombinedSettingsFragment key; it creates ControllerInjector.
   */
  public static final class ConversationListInjectorFactory implements CombinedSettingsFragmentModule.CombinedSettingsFragmentSubcomponent.CombinedSettingsFragmentSubcomponentFactory {
    public final BoxerObjectGraphImpl objectGraph;

    public ConversationListInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public ConversationListInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public CombinedSettingsFragmentModule.CombinedSettingsFragmentSubcomponent create(CombinedSettingsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ControllerInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the VipNotificationSettingsFragment key; it creates
   * VipNotificationSettingsInjector.
   */
  public static final class VipSettingsInjectorFactory implements VipNotificationSettingsFragmentModule.VipNotificationSettingsFragmentSubcomponent.VipNotificationSettingsFragmentSubcomponentFactory {
    public final BoxerObjectGraphImpl objectGraph;

    public VipSettingsInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public VipSettingsInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public VipNotificationSettingsFragmentModule.VipNotificationSettingsFragmentSubcomponent create(VipNotificationSettingsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new VipNotificationSettingsInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the OauthAccountSetupStartFragment key; it creates SetupActivityInjector.
   */
  public static final class AccountSettingsInjectorFactory implements SetupFragmentModule.SetupFragmentSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl objectGraph;

    public AccountSettingsInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public AccountSettingsInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public SetupFragmentModule.SetupFragmentSubcomponent create(OauthAccountSetupStartFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SetupActivityInjector(objectGraph, instance);
    }
  }

  /**
   * Creates the same NotificationServiceInjector for a DebugFragment as DebugFragmentFactory.
   */
  public static final class PreferenceFragmentInjectorFactory implements DebugFragmentModule.DebugFragmentSubcomponent.DebugFragmentSubcomponentFactory {
    public final BoxerObjectGraphImpl objectGraph;

    public PreferenceFragmentInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public PreferenceFragmentInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public DebugFragmentModule.DebugFragmentSubcomponent create(DebugFragment instance) {
      Preconditions.checkNotNull(instance);
      return new NotificationServiceInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the AccountSetupOptionsFragment key; it creates SetupInjector.
   */
  public static final class SetupHelperInjectorFactory implements AccountSetupOptionsFragmentModule.AccountSetupOptionsFragmentSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl objectGraph;

    public SetupHelperInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public SetupHelperInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public AccountSetupOptionsFragmentModule.AccountSetupOptionsFragmentSubcomponent create(AccountSetupOptionsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SetupInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the Auth2UserConsentActivity key; it creates Auth2UserConsentActivityInjector.
   */
  public static final class UserConsentInjectorFactory implements Auth2UserConsentActivityModule.Auth2UserConsentActivitySubcomponent.Auth2UserConsentActivitySubcomponentFactory {
    public final BoxerObjectGraphImpl objectGraph;

    public UserConsentInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public UserConsentInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public Auth2UserConsentActivityModule.Auth2UserConsentActivitySubcomponent create(Auth2UserConsentActivity instance) {
      Preconditions.checkNotNull(instance);
      return new Auth2UserConsentActivityInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the OauthPreAuthorizationActivity key; it creates PreAuthorizationInjector.
   */
  public static final class OauthPreAuthInjectorFactory implements OauthPreAuthorizationModule.OauthPreAuthorizationSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl objectGraph;

    public OauthPreAuthInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public OauthPreAuthInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public OauthPreAuthorizationModule.OauthPreAuthorizationSubcomponent create(OauthPreAuthorizationActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PreAuthorizationInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the ViewEntireMessageActivity key; it creates ViewEntireMessageInjector.
   */
  public static final class ViewMessageInjectorFactory implements ViewEntireMessageActivityModule.ViewEntireMessageActivitySubcomponent.ViewEntireMessageActivitySubcomponentFactory {
    public final BoxerObjectGraphImpl objectGraph;

    public ViewMessageInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public ViewMessageInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public ViewEntireMessageActivityModule.ViewEntireMessageActivitySubcomponent create(ViewEntireMessageActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ViewEntireMessageInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the ComposeActivityExternal key; it creates ComposeExternalInjector.
   */
  public static final class ExternalComposeInjectorFactory implements ComposeActivityExternalModule.ComposeActivityExternalSubcomponent.ComposeActivityExternalSubcomponentFactory {
    public final BoxerObjectGraphImpl objectGraph;

    public ExternalComposeInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public ExternalComposeInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public ComposeActivityExternalModule.ComposeActivityExternalSubcomponent create(ComposeActivityExternal instance) {
      Preconditions.checkNotNull(instance);
      return new ComposeExternalInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the ComposeActivityEmail key; it creates ComposeEmailInjector.
   */
  public static final class EmailComposeInjectorFactory implements ComposeActivityEmailModule.ComposeActivityEmailSubcomponent.ComposeActivityEmailSubcomponentFactory {
    public final BoxerObjectGraphImpl objectGraph;

    public EmailComposeInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public EmailComposeInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public ComposeActivityEmailModule.ComposeActivityEmailSubcomponent create(ComposeActivityEmail instance) {
      Preconditions.checkNotNull(instance);
      return new ComposeEmailInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the ComposeActivity key; it creates ComposeInjector.
   */
  public static final class ComposeInjectorFactory implements ComposeActivityModule.ComposeActivitySubcomponent.ComposeActivitySubcomponentFactory {
    public final BoxerObjectGraphImpl objectGraph;

    public ComposeInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public ComposeInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public ComposeActivityModule.ComposeActivitySubcomponent create(ComposeActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ComposeInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the OAuthAuthenticationActivity key; it creates OAuthInjector.
   */
  public static final class OAuthInjectorFactory implements OAuthAuthenticationModule.OAuthAuthenticationSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl objectGraph;

    public OAuthInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public OAuthInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public OAuthAuthenticationModule.OAuthAuthenticationSubcomponent create(OAuthAuthenticationActivity instance) {
      Preconditions.checkNotNull(instance);
      return new OAuthInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the OAuth2AuthenticationActivity key; it creates OAuth2Injector.
   */
  public static final class OAuth2InjectorFactory implements OAuth2AuthenticationModule.OAuth2AuthenticationSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl objectGraph;

    public OAuth2InjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public OAuth2InjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public OAuth2AuthenticationModule.OAuth2AuthenticationSubcomponent create(OAuth2AuthenticationActivity instance) {
      Preconditions.checkNotNull(instance);
      return new OAuth2Injector(objectGraph, instance);
    }
  }

  /**
   * Factory for the AppToSDKPasscodeMigrationActivity key; it creates PasscodeMigrationInjector.
   */
  public static final class PasscodeMigrationInjectorFactory implements AppToSDKPasscodeMigrationModule.AppToSDKPasscodeMigrationSubcomponent.Factory2 {
    public final BoxerObjectGraphImpl objectGraph;

    public PasscodeMigrationInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public PasscodeMigrationInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public AppToSDKPasscodeMigrationModule.AppToSDKPasscodeMigrationSubcomponent create(AppToSDKPasscodeMigrationActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PasscodeMigrationInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the BoxerSDKSplashActivity key; it creates SplashInjector, whose three members are
   * all Lazy.
   */
  public static final class MessageViewerInjector implements BoxerSDKSplashActivityModule.BoxerSDKSplashActivitySubcomponent.BoxerSDKSplashActivitySubcomponentFactory {
    public final BoxerObjectGraphImpl objectGraph;

    public MessageViewerInjector(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public MessageViewerInjector(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public BoxerSDKSplashActivityModule.BoxerSDKSplashActivitySubcomponent create(BoxerSDKSplashActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SplashInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the MailActivityEmail key; it creates MailActivityInjector.
   */
  public static final class MailActivityInjectorFactory implements MailActivityModule.MailActivitySubcomponent.Factory2 {
    public final BoxerObjectGraphImpl objectGraph;

    public MailActivityInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public MailActivityInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public MailActivityModule.MailActivitySubcomponent create(MailActivityEmail instance) {
      Preconditions.checkNotNull(instance);
      return new MailActivityInjector(objectGraph, instance);
    }
  }

  /**
   * Factory for the WelcomeActivity key; it creates WelcomeInjector.
   */
  public static final class WelcomeInjectorFactory implements WelcomeActivityModule.WelcomeActivitySubcomponent.WelcomeActivitySubcomponentFactory {
    public final BoxerObjectGraphImpl objectGraph;

    public WelcomeInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public WelcomeInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public WelcomeActivityModule.WelcomeActivitySubcomponent create(WelcomeActivity instance) {
      // A null activity fails here with NullPointerException before WelcomeInjector is made.
      Preconditions.checkNotNull(instance);
      return new WelcomeInjector(objectGraph, instance);
    }
  }
}
