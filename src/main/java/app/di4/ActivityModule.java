/*
 * Declares Dagger-Android injectors for many activities, services and fragments in one place. From
 * each @ContributesAndroidInjector method, Dagger generates a subcomponent, its factory and a
 * class-keyed map binding for the return type. That is the same wiring the hand-written modules in
 * this package spell out. The methods are never called: only their return types matter, and their
 * names only shape the names of generated types. A class key may be bound once per component, so a
 * class listed both here and in a hand-written module cannot have both modules installed in one
 * component.
 */
package app.di4;

import com.jalvidor.auth.OauthPreAuthorizationActivity;
import com.jalvidor.common.app.v26support.BoxerForegroundService;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.common.service.AppWipeService;
import com.jalvidor.common.service.LockedStateIntentService;
import com.jalvidor.email.LanriLorSDKIntentService;
import com.jalvidor.email.activity.ComposeActivityEmail;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.activity.setup.AccountSecurity;
import com.jalvidor.email.activity.setup.AccountSetupActivity;
import com.jalvidor.email.activity.setup.AccountSetupStartFragment;
import com.jalvidor.email.activity.setup.EnrollmentTaskFragment;
import com.jalvidor.email.activity.setup.AccountSetupOptionsFragment;
import com.jalvidor.email.activity.setup.OauthAccountSetupStartFragment;
import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity;
import com.jalvidor.email.activity.setup.EnrollmentCredentialsFragment;
import com.jalvidor.email.service.PolicyService;
import com.jalvidor.purebred.PurebredUpdateCheckService;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.FetchPassKeyService;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;
import com.jalvidor.settings.activities.MobileFlowsActivity;
import com.jalvidor.settings.fragments.vipnotifications.VipNotificationSettingsFragment;
import com.jalvidor.unified.browse.email.EmailMessageViewerFragment;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.compose.ComposeActivityExternal;
import com.jalvidor.unified.ui.DrawerFragment;
import com.jalvidor.unified.ui.ViewEntireMessageActivity;
import com.jalvidor.unified.ui.ConversationViewFragment;
import com.jalvidor.unified.ui.FolderListFragment;
import com.jalvidor.unified.ui.NotificationPermissionPromptDialogFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

import garsavo.GarsaVoInfoFragment;

import com.jalvidor.settings.fragments.AccountSettingsFragment;
import com.jalvidor.settings.fragments.CombinedSettingsFragment;
import settings.fragments.DebugFragment;
import settings.fragments.RemoveDelegatedAccountDialogFragment;

@Module
public abstract class ActivityModule {

    /**
     * Lookup uses the exact class of the instance being injected. An instance whose class has no
     * entry makes the dispatching injector throw IllegalArgumentException.
     */
    @ContributesAndroidInjector
    public abstract BoxerSDKSplashActivity contributeBoxerSDKSplashActivity();

    @ContributesAndroidInjector
    public abstract AppToSDKPasscodeMigrationActivity contributeAppToSDKPasscodeMigrationActivity();

    /**
     * Services are keyed the same way as activities; a subclass of FetchPassKeyService would need
     * its own line.
     */
    @ContributesAndroidInjector
    public abstract FetchPassKeyService contributeFetchPassKeyService();

    @ContributesAndroidInjector
    public abstract BoxerForegroundService contributeBoxerForegroundService();

    /**
     * Fragment injectors are found by searching the hosting fragments, then the activity, then the
     * application, so one of them must expose an injector that holds this entry.
     */
    @ContributesAndroidInjector
    public abstract DrawerFragment contributeDrawerFragment();

    @ContributesAndroidInjector
    public abstract EmailMessageViewerFragment contributeEmailMessageViewerFragment();

    /**
     * The same class is the key in UnifiedUiModule, so only one of the two modules may be
     * installed in a given component.
     */
    @ContributesAndroidInjector
    public abstract NotificationPermissionPromptDialogFragment contributeNotificationPermissionPromptDialogFragment();

    @ContributesAndroidInjector
    public abstract ConversationViewFragment contributeConversationViewFragment();

    @ContributesAndroidInjector
    public abstract FolderListFragment contributeFolderListFragment();

    @ContributesAndroidInjector
    public abstract AppWipeService contributeAppWipeService();

    @ContributesAndroidInjector
    public abstract LockedPasscodeActivity contributeLockedPasscodeActivity();

    @ContributesAndroidInjector
    public abstract LockedStateIntentService contributeLockedStateIntentService();

    @ContributesAndroidInjector
    public abstract MobileFlowsActivity contributeMobileFlowsActivity();

    @ContributesAndroidInjector
    public abstract LanriLorSDKIntentService contributeLanriLorSDKIntentService();

    /**
     * Each of these three compose classes is a separate key; a subclass never falls back to its
     * parent's entry.
     */
    @ContributesAndroidInjector
    public abstract ComposeActivity contributeComposeActivity();

    @ContributesAndroidInjector
    public abstract ComposeActivityEmail contributeComposeActivityEmail();

    @ContributesAndroidInjector
    public abstract ComposeActivityExternal contributeComposeActivityExternal();

    /**
     * The empty parentheses change nothing: no modules are listed, so the generated subcomponent
     * has no bindings of its own.
     */
    @ContributesAndroidInjector()
    public abstract VipNotificationSettingsFragment contributeVipNotificationSettingsFragment();

    @ContributesAndroidInjector
    public abstract RemoveDelegatedAccountDialogFragment contributeRemoveDelegatedAccountDialogFragment();

    @ContributesAndroidInjector
    public abstract GarsaVoInfoFragment contributeGarsaVoInfoFragment();

    /**
     * AccountSetupActivityModule binds the same key; the two are alternatives, not additions.
     */
    @ContributesAndroidInjector
    public abstract AccountSetupActivity contributeAccountSetupActivity();

    @ContributesAndroidInjector
    public abstract AccountSetupStartFragment contributeAccountSetupStartFragment();

    /**
     * SetupFragmentModule binds this same class despite that module's broader name.
     */
    @ContributesAndroidInjector
    public abstract OauthAccountSetupStartFragment contributeOauthAccountSetupStartFragment();

    @ContributesAndroidInjector
    public abstract MailActivityEmail contributeMailActivityEmail();

    @ContributesAndroidInjector
    public abstract AccountSecurity contributeAccountSecurity();

    /**
     * OAuth2AuthenticationActivity and OAuthAuthenticationActivity are distinct keys, and each
     * also has its own hand-written module.
     */
    @ContributesAndroidInjector
    public abstract OAuth2AuthenticationActivity contributeOAuth2AuthenticationActivity();

    @ContributesAndroidInjector
    public abstract EnrollmentCredentialsFragment contributeEnrollmentCredentialsFragment();

    @ContributesAndroidInjector
    public abstract WelcomeActivity contributeWelcomeActivity();

    /**
     * DebugFragment and RemoveDelegatedAccountDialogFragment are imported from settings.fragments,
     * not from the com.jalvidor settings package. Because the key is the full class, the import
     * decides which class gets injected.
     */
    @ContributesAndroidInjector
    public abstract DebugFragment contributeDebugFragment();

    @ContributesAndroidInjector
    public abstract AccountSettingsFragment contributeAccountSettingsFragment();

    @ContributesAndroidInjector
    public abstract CombinedSettingsFragment contributeCombinedSettingsFragment();

    @ContributesAndroidInjector
    public abstract AccountSetupOptionsFragment contributeAccountSetupOptionsFragment();

    @ContributesAndroidInjector
    public abstract EnrollmentTaskFragment contributeEnrollmentTaskFragment();

    @ContributesAndroidInjector
    public abstract OAuthAuthenticationActivity contributeOAuthAuthenticationActivity();

    @ContributesAndroidInjector
    public abstract OauthPreAuthorizationActivity contributeOauthPreAuthorizationActivity();

    @ContributesAndroidInjector
    public abstract PurebredUpdateCheckService contributePurebredUpdateCheckService();

    @ContributesAndroidInjector
    public abstract PolicyService contributePolicyService();

    @ContributesAndroidInjector
    public abstract ViewEntireMessageActivity contributeViewEntireMessageActivity();

    @ContributesAndroidInjector
    public abstract Auth2UserConsentActivity contributeAuth2UserConsentActivity();
}
