package com.jalvidor.injection;

import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.email.LanriLorSDKIntentService;
import com.jalvidor.email.activity.ComposeActivityEmail;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.activity.setup.AccountSecurity;
import com.jalvidor.email.activity.setup.AccountSetupOptionsFragment;
import com.jalvidor.email.activity.setup.AccountSetupStartFragment;
import com.jalvidor.email.activity.setup.ManagedOauthAccountSetupStartFragment;
import com.jalvidor.email.activity.setup.oauth2.OAuth2AuthenticationActivity;
import com.jalvidor.email.activity.setup.oauth2.OAuthAuthenticationActivity;
import com.jalvidor.email.service.PolicyService;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.FetchPassKeyService;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;
import com.jalvidor.settings.activities.MobileFlowsActivity;
import com.jalvidor.settings.fragments.AccountSettingsFragment;
import com.jalvidor.settings.fragments.DebugFragment;
import com.jalvidor.unified.browse.EmlMessageViewFragment;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.ui.ConversationViewFragment;
import com.jalvidor.unified.ui.DrawerFragment;
import com.jalvidor.unified.ui.FolderListFragment;
import com.jalvidor.unified.ui.NewConversationViewFragment;
import com.jalvidor.unified.ui.SecureConversationViewFragment;
import com.jalvidor.unified.ui.ViewEntireMessageActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Dagger Android binding module for code based injection into framework classes (i.e. activities,
 * fragments and services).
 */
@Module
abstract class AndroidBindingModule {

    /**
     * Generate an AndroidInjector for {@link WelcomeActivity}
     */
    @ContributesAndroidInjector
    abstract WelcomeActivity welcomeActivity();

    /**
     * Generate an AndroidInjector for {@link AccountSecurity}
     */
    @ContributesAndroidInjector
    abstract AccountSecurity accountSecurity();

    /**
     * Generate an AndroidInjector for {@link MailActivityEmail}
     */
    @ContributesAndroidInjector
    abstract MailActivityEmail mailActivity();

    /**
     * Generate an AndroidInjector for {@link LockedPasscodeActivity}
     */
    @ContributesAndroidInjector
    abstract LockedPasscodeActivity lockedPasscodeActivity();

    /**
     * Generate an AndroidInjector for {@link BoxerSDKSplashActivity}
     */
    @ContributesAndroidInjector
    abstract BoxerSDKSplashActivity boxerSdkSplashActivity();

    /**
     * Generate an AndroidInjector for {@link AppToSDKPasscodeMigrationActivity}
     */
    @ContributesAndroidInjector
    abstract AppToSDKPasscodeMigrationActivity appToSdkPasscodeMigrationActivity();

    /**
     * Generate an AndroidInjector for {@link OAuth2AuthenticationActivity}
     */
    @ContributesAndroidInjector
    abstract OAuth2AuthenticationActivity oauth2AuthenticationActivity();

    /**
     * Generate an AndroidInjector for {@link OAuthAuthenticationActivity}
     */
    @ContributesAndroidInjector
    abstract OAuthAuthenticationActivity oauthAuthenticationActivity();

    /**
     * Generate an AndroidInjector for {@link ComposeActivity}
     */
    @ContributesAndroidInjector
    abstract ComposeActivity composeActivity();

    /**
     * Generate an AndroidInjector for {@link ComposeActivityEmail}
     */
    @ContributesAndroidInjector
    abstract ComposeActivityEmail composeActivityEmail();


    /**
     * Generate an AndroidInjector for {@link MobileFlowsActivity}
     */
    @ContributesAndroidInjector
    abstract MobileFlowsActivity mobileFlowsActivity();

    /**
     * Generate an AndroidInjector for {@link ViewEntireMessageActivity}
     */
    @ContributesAndroidInjector
    abstract ViewEntireMessageActivity viewEntireMessageActivity();

    /**
     * Generate an AndroidInjector for {@link AccountSettingsFragment}
     */
    @ContributesAndroidInjector
    abstract AccountSettingsFragment accountSettingsFragment();

    /**
     * Generate an AndroidInjector for {@link AccountSetupOptionsFragment}
     */
    @ContributesAndroidInjector
    abstract AccountSetupOptionsFragment accountSetupOptionsFragment();

    /**
     * Generate an AndroidInjector for {@link DebugFragment}
     */
    @ContributesAndroidInjector
    abstract DebugFragment debugFragment();

    /**
     * Generate an AndroidInjector for {@link FolderListFragment}
     */
    @ContributesAndroidInjector
    abstract FolderListFragment folderListFragment();

    /**
     * Generate an AndroidInjector for {@link DrawerFragment}
     */
    @ContributesAndroidInjector
    abstract DrawerFragment drawerFragment();

    /**
     * Generate an AndroidInjector for {@link AccountSetupStartFragment}
     */
    @ContributesAndroidInjector
    abstract AccountSetupStartFragment accountSetupStartFragment();

    /**
     * Generate an AndroidInjector for {@link SecureConversationViewFragment}
     */
    @ContributesAndroidInjector
    abstract SecureConversationViewFragment secureConversationViewFragment();

    /**
     * Generate an AndroidInjector for {@link EmlMessageViewFragment}
     */
    @ContributesAndroidInjector
    abstract EmlMessageViewFragment emlMessageViewFragment();

    /**
     * Generate an AndroidInjector for {@link ConversationViewFragment}
     */
    @ContributesAndroidInjector
    abstract ConversationViewFragment conversationViewFragment();

    /**
     * Generate an AndroidInjector for {@link NewConversationViewFragment}
     */
    @ContributesAndroidInjector
    abstract NewConversationViewFragment newConversationViewFragment();

    /**
     * Generate an AndroidInjector for {@link ManagedOauthAccountSetupStartFragment}
     */
    @ContributesAndroidInjector
    abstract ManagedOauthAccountSetupStartFragment managedOauthAccountSetupStartFragment();

    /**
     * Generate an AndroidInjector for {@link PolicyService}
     */
    @ContributesAndroidInjector
    abstract PolicyService policyService();

    /**
     * Generate an AndroidInjector for {@link LanriLorSDKIntentService}
     */
    @ContributesAndroidInjector
    abstract LanriLorSDKIntentService lanriLorSdkIntentService();

    /**
     * Generate an AndroidInjector for {@link FetchPassKeyService}
     */
    @ContributesAndroidInjector
    abstract FetchPassKeyService fetchPassKeyService();
}
