package app.di4;

import com.jalvidor.auth.OauthPreAuthorizationActivity;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.email.activity.ComposeActivityEmail;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.activity.setup.AccountSecurity;
import com.jalvidor.email.activity.setup.AccountSetupActivity;
import com.jalvidor.email.activity.setup.AccountSetupOptionsFragment;
import com.jalvidor.email.activity.setup.AccountSetupStartFragment;
import com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment;
import com.jalvidor.email.activity.setup.EnrollmentTaskFragment;
import com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment;
import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity;
import com.jalvidor.email.service.PolicyService;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;
import com.jalvidor.settings.fragments.vipnotifications.VipNotificationSettingsFragment;
import com.jalvidor.unified.browse.email.EmailMessageViewerFragment;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.compose.ComposeActivityExternal;
import com.jalvidor.unified.ui.DrawerFragment;
import com.jalvidor.unified.ui.ViewEntireMessageActivity;
import com.jalvidor.unified.ui.ConversationViewFragment;
import com.jalvidor.unified.ui.FolderListFragment;
import com.jalvidor.unified.ui.NotificationPermissionPromptDialogFragment;
import com.jalvidor.unified.ui.NotificationPermissionPromptDialogFragmentMembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import garsavo.GarsaVoInfoFragment;
import service.PolicyServiceMembersInjector;
import viewer.MessageViewerMembersInjector;

import com.jalvidor.settings.fragments.AccountSettingsFragment;
import com.jalvidor.settings.fragments.CombinedSettingsFragment;
import settings.RemoveDelegatedAccountDialogFragment;
import settings.fragments.DebugFragment;
import settings.fragments.RemoveDelegatedAccountDialogFragmentInjector;
import settings.DebugFragmentMembersInjector;

// Nested injectors that inject members into activities, fragments and services, and the
// factories that build their subcomponents.
@DaggerGenerated
public final class DaggerBoxerComponent {
  /**
   * Fills the members of a PolicyService from the shared graph. Only the graph is stored, so one
   * injector can fill any PolicyService handed to inject, not just the one it was created for.
   */
  public static final class PolicyServiceInjector implements PolicyServiceModule.PolicyServiceSubcomponent {
    public final PolicyServiceInjector self = this;

    public final BoxerObjectGraphImpl graph;

    /**
     * instanceParam is never read or kept. The null check for it happens in
     * PolicyServiceInjectorFactory.create, not here.
     */
    public PolicyServiceInjector(BoxerObjectGraphImpl graph, PolicyService instanceParam) {
      this.graph = graph;
    }

    @Override
    public void inject(PolicyService instance) {
      // Delegates to injectMembers and drops the result, which is the same object that was passed
      // in.
      injectMembers(instance);
    }

    /**
     * Returns its argument unchanged so callers can chain. Ignoring the result loses nothing.
     */
    @CanIgnoreReturnValue
    public final PolicyService injectMembers(PolicyService instance) {
      // The policy is read from securityPolicyProvider at injection time, not when the injector is
      // built. Each injected service receives whatever the provider yields at that call.
      PolicyServiceMembersInjector.injectPolicy(instance, graph.securityPolicyProvider.get());
      return instance;
    }
  }

  /**
   * Injects RemoveDelegatedAccountDialogFragment, the type its subcomponent interface declares.
   * PrefsFragmentInjectorFactory is what creates it.
   */
  public static final class PasscodeFragmentInjector implements RemoveDelegatedAccountDialogFragmentModule.RemoveDelegatedAccountDialogFragmentSubcomponent {
    public final PasscodeFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    /**
     * The fragment argument is ignored. Null is rejected earlier, in
     * PrefsFragmentInjectorFactory.create.
     */
    public PasscodeFragmentInjector(BoxerObjectGraphImpl graph, RemoveDelegatedAccountDialogFragment instanceParam) {
      this.graph = graph;
    }

    @Override
    public void inject(RemoveDelegatedAccountDialogFragment instance) {
      injectMembers(instance);
    }

    @CanIgnoreReturnValue
    public final RemoveDelegatedAccountDialogFragment injectMembers(RemoveDelegatedAccountDialogFragment instance) {
      // Three members come from three distinct graph bindings. preferences feeds the preferences
      // field and emailPreferences feeds the insecure-preferences field. Swapping those two
      // sources would give each field the other binding's object.
      RemoveDelegatedAccountDialogFragmentInjector.injectEnsStateManager(instance, graph.ensStateManager.get());
      RemoveDelegatedAccountDialogFragmentInjector.injectPreferences(instance, graph.preferences.get());
      RemoveDelegatedAccountDialogFragmentInjector.injectInsecurePreferences(instance, graph.emailPreferences.get());
      return instance;
    }
  }

  /**
   * Injects EmailMessageViewerFragment. Only its security status provider member is set here.
   */
  public static final class MessageViewerFragmentInjector implements MessageViewerFragmentModule.MessageViewerFragmentSubcomponent {
    public final MessageViewerFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public MessageViewerFragmentInjector(BoxerObjectGraphImpl graph, EmailMessageViewerFragment instanceParam) {
      this.graph = graph;
    }

    @Override
    public void inject(EmailMessageViewerFragment instance) {
      injectMembers(instance);
    }

    @CanIgnoreReturnValue
    public final EmailMessageViewerFragment injectMembers(EmailMessageViewerFragment instance) {
      // The provider is resolved on every injection, so two fragments each get whatever
      // securityStatusProvider returns at their own inject call.
      MessageViewerMembersInjector.injectSecurityStatusProvider(instance, graph.securityStatusProvider.get());
      return instance;
    }
  }

  /**
   * Injects NotificationPermissionPromptDialogFragment through the UnifiedUi subcomponent.
   * DialogFragmentInjectorFactory creates it.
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
      // the fragment's own field. graph.createActivityInjector() is called once per injection
      // rather than once per injector.
      DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, graph.createActivityInjector());
      // The manager field is filled from the graph's mailWatcherProvider binding.
      NotificationPermissionPromptDialogFragmentMembersInjector.injectManager(instance, graph.mailWatcherProvider.get());
      return instance;
    }
  }

  /**
   * Injects EnrollmentTaskFragment. SetupActivityInjectorFactory is the factory that builds it.
   */
  public static final class EnrollmentTaskFragmentInjector implements EnrollmentTaskFragmentModule.EnrollmentTaskFragmentSubcomponent {
    public final EnrollmentTaskFragmentInjector self = this;

    public final BoxerObjectGraphImpl graph;

    public EnrollmentTaskFragmentInjector(BoxerObjectGraphImpl graph, EnrollmentTaskFragment instanceParam) {
      this.graph = graph;
    }

    @Override
    public void inject(EnrollmentTaskFragment instance) {
      injectMembers(instance);
    }

    @CanIgnoreReturnValue
    public final EnrollmentTaskFragment injectMembers(EnrollmentTaskFragment instance) {
      // The credentials validator member is filled from graph.attachmentCache. Any change to what
      // that binding provides also changes this fragment's validator.
      com.jalvidor.email.activity.setup.EnrollmentTaskFragment_MembersInjector.injectCredentialsValidator(instance, graph.attachmentCache.get());
      return instance;
    }
  }

  /**
   * Injects DebugFragment, the type DebugFragmentSubcomponent declares.
   * PreferenceFragmentInjectorFactory builds it.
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
      // Four members are set from four bindings. The trust evaluator comes from certManager, and
      // the emailPreferences field gets graph.preferences rather than graph.emailPreferences. Keep
      // that pairing in mind before changing either binding.
      DebugFragmentMembersInjector.injectScheduler(instance, graph.scheduler.get());
      DebugFragmentMembersInjector.injectTrustEvaluator(instance, graph.certManager.get());
      DebugFragmentMembersInjector.injectContext(instance, graph.context.get());
      DebugFragmentMembersInjector.injectEmailPreferences(instance, graph.preferences.get());
      return instance;
    }
  }

  /**
   * Each create call allocates a new PolicyServiceInjector sharing this factory's graph. Nothing
   * is cached, so injectors are never reused between services. Every factory below follows the
   * same pattern.
   */
  public static final class PolicyServiceInjectorFactory implements PolicyServiceModule.PolicyServiceSubcomponent.Factory {
    public final BoxerObjectGraphImpl objectGraph;

    /**
     * The EmptyUtilityClass argument is never read. This overload only forwards to the
     * single-argument constructor, so both constructors produce identical factories. The same
     * holds for every two-argument factory constructor below.
     */
    public PolicyServiceInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public PolicyServiceInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public PolicyServiceModule.PolicyServiceSubcomponent create(PolicyService instance) {
      // Throws NullPointerException on a null instance before any injector exists. The injectors
      // discard the instance, so this check is the only place a null is rejected. Every create
      // method below relies on the same check.
      Preconditions.checkNotNull(instance);
      return new PolicyServiceInjector(objectGraph, instance);
    }
  }

  /**
   * Creates PasscodeFragmentInjector, which injects RemoveDelegatedAccountDialogFragment.
   */
  public static final class PrefsFragmentInjectorFactory implements RemoveDelegatedAccountDialogFragmentModule.RemoveDelegatedAccountDialogFragmentSubcomponent.Factory {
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
   * Creates MessageViewerFragmentInjector for EmailMessageViewerFragment.
   */
  public static final class MessageViewerFragmentInjectorFactory implements MessageViewerFragmentModule.MessageViewerFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl objectGraph;

    public MessageViewerFragmentInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public MessageViewerFragmentInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public MessageViewerFragmentModule.MessageViewerFragmentSubcomponent create(EmailMessageViewerFragment instance) {
      Preconditions.checkNotNull(instance);
      return new MessageViewerFragmentInjector(objectGraph, instance);
    }
  }

  /**
   * Creates DialogFragmentInjector for NotificationPermissionPromptDialogFragment.
   */
  public static final class DialogFragmentInjectorFactory implements UnifiedUiModule.UnifiedUiSubcomponent.Factory {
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
   * Handles GarsaVoInfoFragment and returns a ProfileFragmentInjector.
   */
  public static final class SyncInjectorFactory implements GarsaVoInfoFragmentModule.GarsaVoInfoFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl objectGraph;

    public SyncInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public SyncInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public GarsaVoInfoFragmentModule.GarsaVoInfoFragmentSubcomponent create(GarsaVoInfoFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ProfileFragmentInjector(objectGraph, instance);
    }
  }

  /**
   * Handles CombinedSettingsFragment and returns a ControllerInjector.
   */
  public static final class ConversationListInjectorFactory implements CombinedSettingsFragmentModule.CombinedSettingsFragmentSubcomponent.Factory {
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
   * Handles EnrollmentCredentialsFragment and returns an EnrollmentCredentialsFragmentInjector.
   */
  public static final class SetupFragmentInjectorFactory implements EnrollmentCredentialsFragmentModule.EnrollmentCredentialsFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl objectGraph;

    public SetupFragmentInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public SetupFragmentInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public EnrollmentCredentialsFragmentModule.EnrollmentCredentialsFragmentSubcomponent create(EnrollmentCredentialsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EnrollmentCredentialsFragmentInjector(objectGraph, instance);
    }
  }

  /**
   * Handles EnrollmentTaskFragment and returns the EnrollmentTaskFragmentInjector defined above.
   */
  public static final class SetupActivityInjectorFactory implements EnrollmentTaskFragmentModule.EnrollmentTaskFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl objectGraph;

    public SetupActivityInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public SetupActivityInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public EnrollmentTaskFragmentModule.EnrollmentTaskFragmentSubcomponent create(EnrollmentTaskFragment instance) {
      Preconditions.checkNotNull(instance);
      return new EnrollmentTaskFragmentInjector(objectGraph, instance);
    }
  }

  /**
   * This interface is named VipNotificationSettingsFragmentSubcomponentFactory rather than
   * Factory. The create contract is the same as for the other factories.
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
   * Handles OauthAccountSetupStartFragment through SetupFragmentSubcomponent and returns a
   * SetupActivityInjector.
   */
  public static final class AccountSettingsInjectorFactory implements SetupFragmentModule.SetupFragmentSubcomponent.Factory {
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
   * Handles ConversationViewFragment and returns a DrawerActivityInjector.
   */
  public static final class ComposeFragmentInjectorFactory implements ConversationViewFragmentModule.ConversationViewFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public ComposeFragmentInjectorFactory(BoxerObjectGraphImpl graph, EmptyUtilityClass emptyUtilityClass) {
      this(graph);
    }

    public ComposeFragmentInjectorFactory(BoxerObjectGraphImpl graph) {
      this.graph = graph;
    }

    @Override
    public ConversationViewFragmentModule.ConversationViewFragmentSubcomponent create(ConversationViewFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DrawerActivityInjector(graph, instance);
    }
  }

  /**
   * Handles AccountSetupStartFragment and returns an AccountSetupStartFragmentInjector.
   */
  public static final class AccountSetupStartFragmentFactory implements AccountSetupStartFragmentModule.AccountSetupStartFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl objectGraph;

    public AccountSetupStartFragmentFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public AccountSetupStartFragmentFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public AccountSetupStartFragmentModule.AccountSetupStartFragmentSubcomponent create(AccountSetupStartFragment instance) {
      Preconditions.checkNotNull(instance);
      return new AccountSetupStartFragmentInjector(objectGraph, instance);
    }
  }

  /**
   * Handles DrawerFragment and returns a DrawerFragmentInjector.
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
   * Handles FolderListFragment and returns a DrawerFragmentWrapperInjector.
   */
  public static final class FolderListInjectorFactory implements FolderListFragmentModule.FolderListFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl objectGraph;

    public FolderListInjectorFactory(BoxerObjectGraphImpl objectGraph, EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public FolderListInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public FolderListFragmentModule.FolderListFragmentSubcomponent create(FolderListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new DrawerFragmentWrapperInjector(objectGraph, instance);
    }
  }

  /**
   * Handles DebugFragment and returns the NotificationServiceInjector defined above.
   */
  public static final class PreferenceFragmentInjectorFactory implements DebugFragmentModule.DebugFragmentSubcomponent.Factory {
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
   * Handles AccountSetupOptionsFragment and returns a SetupInjector.
   */
  public static final class SetupHelperInjectorFactory implements AccountSetupOptionsFragmentModule.AccountSetupOptionsFragmentSubcomponent.Factory {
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
   * Handles AccountSettingsFragment and returns a SettingsFragmentInjector. It is separate from
   * AccountSecurityFactoryImpl, which handles the AccountSecurity activity.
   */
  public static final class AccountSecurityFactory implements AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public AccountSecurityFactory(BoxerObjectGraphImpl graph, EmptyUtilityClass emptyUtilityClass) {
      this(graph);
    }

    public AccountSecurityFactory(BoxerObjectGraphImpl graph) {
      this.graph = graph;
    }

    @Override
    public AccountSettingsFragmentModule.AccountSettingsFragmentSubcomponent create(AccountSettingsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new SettingsFragmentInjector(graph, instance);
    }
  }

  /**
   * Handles AccountSetupActivity and returns an AccountSetupActivityInjector.
   */
  public static final class AccountSetupActivityInjectorFactory implements AccountSetupActivityModule.AccountSetupActivitySubcomponent.Factory {
    public final BoxerObjectGraphImpl graph;

    public AccountSetupActivityInjectorFactory(BoxerObjectGraphImpl graph, EmptyUtilityClass emptyUtilityClass) {
      this(graph);
    }

    public AccountSetupActivityInjectorFactory(BoxerObjectGraphImpl graph) {
      this.graph = graph;
    }

    @Override
    public AccountSetupActivityModule.AccountSetupActivitySubcomponent create(AccountSetupActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AccountSetupActivityInjector(graph, instance);
    }
  }

  /**
   * Handles Auth2UserConsentActivity and returns an AuthUserConsentInjector.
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
      return new AuthUserConsentInjector(objectGraph, instance);
    }
  }

  /**
   * Handles OauthPreAuthorizationActivity and returns a PreAuthorizationInjector.
   */
  public static final class OauthPreAuthInjectorFactory implements OauthPreAuthorizationModule.OauthPreAuthorizationSubcomponent.Factory {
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
   * Handles ViewEntireMessageActivity and returns a ViewEntireMessageInjector.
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
   * Handles ComposeActivityExternal and returns a ComposeExternalInjector. It is separate from the
   * ComposeActivity and ComposeActivityEmail factories below.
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
   * Handles ComposeActivityEmail and returns a ComposeEmailInjector.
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
   * Handles ComposeActivity and returns a ComposeInjector.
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
   * Handles OAuthAuthenticationActivity. OAuth2AuthenticationActivity has its own factory just
   * below.
   */
  public static final class OAuthInjectorFactory implements OAuthAuthenticationModule.OAuthAuthenticationSubcomponent.Factory {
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
   * Handles OAuth2AuthenticationActivity and returns an OAuth2Injector.
   */
  public static final class OAuth2InjectorFactory implements OAuth2AuthenticationModule.OAuth2AuthenticationSubcomponent.Factory {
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
   * Handles AppToSDKPasscodeMigrationActivity and returns a PasscodeMigrationInjector.
   */
  public static final class PasscodeMigrationInjectorFactory implements AppToSDKPasscodeMigrationModule.AppToSDKPasscodeMigrationSubcomponent.Factory {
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
   * A subcomponent factory, not an injector. It builds a SplashInjector for
   * BoxerSDKSplashActivity.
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
   * Handles LockedPasscodeActivity and returns a LockedPasscodeInjector.
   */
  public static final class LockedPasscodeInjectorFactory implements LockedPasscodeActivityModule.LockedPasscodeActivitySubcomponent.Factory {
    public final BoxerObjectGraphImpl objectGraph;

    public LockedPasscodeInjectorFactory(BoxerObjectGraphImpl objectGraph,
        EmptyUtilityClass emptyUtilityClass) {
      this(objectGraph);
    }

    public LockedPasscodeInjectorFactory(BoxerObjectGraphImpl objectGraph) {
      this.objectGraph = objectGraph;
    }

    @Override
    public LockedPasscodeActivityModule.LockedPasscodeActivitySubcomponent create(LockedPasscodeActivity instance) {
      Preconditions.checkNotNull(instance);
      return new LockedPasscodeInjector(objectGraph, instance);
    }
  }

  /**
   * Handles MailActivityEmail and returns a MailActivityInjector.
   */
  public static final class MailActivityInjectorFactory implements MailActivityModule.MailActivitySubcomponent.Factory {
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
   * Handles the AccountSecurity activity and returns an AccountSecurityInjector. It is distinct
   * from AccountSecurityFactory above, which handles AccountSettingsFragment.
   */
  public static final class AccountSecurityFactoryImpl implements AccountSecurityModule.AccountSecuritySubcomponent.Factory {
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
   * Handles WelcomeActivity and returns a WelcomeInjector.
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
      Preconditions.checkNotNull(instance);
      return new WelcomeInjector(objectGraph, instance);
    }
  }
}
