/*
 * Hosts the app's settings screens and routes between them, either in one pane or, on wide
 * layouts, as a header pane beside a content pane; the choice is stored in dualPane when each
 * instance is created. Static factories build intents whose account URI, reauth, swipe, S/MIME and
 * login-warning extras onCreateSecure reads after super.onCreateSecure. The overridden getIntent
 * rewrites every intent into fragment arguments, which showDefaultFragment passes to the top-level
 * CombinedSettingsFragment. Preference clicks, header clicks and host calls mostly build
 * transactions through replaceFragment and push them onto the back stack, while a back stack
 * listener keeps the up arrow and bottom navigation in step. For an account with a sign-in
 * problem, fetchAccountForReauth loads the account and credential on an executor, then opens the
 * matching sign-in or server settings screen.
 */
package com.jalvidor.settings.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import accountsetup.AutoDiscoveryUtilsKt;
import accountsetup.OAuthCredentialUpdater;

import com.lanrilor.feature.FeatureChannel;
import com.lanrilor.feature.FeatureFragment;
import com.lanrilor.login.ui.settings.model.CustomHeader;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.activity.setup.AccountSettingsProxy;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.activity.setup.AccountSetupActivity;
import com.jalvidor.email.activity.setup.ProviderConfig;
import com.jalvidor.email.activity.setup.SetupDataFragment;
import com.jalvidor.email.activity.setup.msal.MSALAuthActivity;
import com.jalvidor.email.activity.setup.msal.MSALHelper;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Credential;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.settings.fragments.vipnotifications.AddVipContactsFragment;
import com.jalvidor.settings.fragments.vipnotifications.VipNotificationSettingsFragment;
import com.jalvidor.unified.providers.MailAppProvider;

import app.ui.binding.CombinedSettingsActivityBinding;

import app.account.AppDependencies;

import app.di4.AppComponent;

import app.feature.FeatureRegistry;

import com.jalvidor.settings.fragments.AccountSettingsFragment;
import com.jalvidor.settings.fragments.CombinedSettingsFragment;
import settings.fragments.FragmentFilter;
import settings.fragments.LegalSettingsFragment;
import settings.fragments.LoginWarningDialogFragment;
import settings.fragments.MailSettingsFragment;
import settings.fragments.NoLimitSyncDialogFragment;
import settings.fragments.OutOfOfficeSettingsFragment;
import settings.fragments.QuickResponseSettingsFragment;
import settings.fragments.Refreshable;
import settings.fragments.SmimeCertSelectFragment;
import settings.fragments.SmimeSettingsFragment;
import settings.fragments.SwipeSettingsFragment;

import app.healthcheck.HealthChecker;

import app.extensions.EdgeToEdgeExtKt;

import app.archive.IntentFactory;

import java.util.List;

import app.logging11.Logger2;

import navigation.BackPressListener;
import navigation.SettingsHost;
import navigation.SettingsNavigator;

import app.oauth.OAuthIntents;

import app.recurrence.FragmentPermissionsController;
import app.recurrence.PermissionResultListener;
import app.recurrence.PermissionsRequestManager;

import app.snackbar.CustomSnackbar;

import app.task.FullCallback;

import app.lifecycle.UiUtils;

import app.archive.Pair2;


/**
 * An activity for managing Settings. It maintains two panes, a header pane (on the left) and
 * a fragment pane (on the right), only when the layout is wide enough.  At narrower window
 * sizes, it will maintain a single pane only.
 */
public class CombinedSettingsActivity extends AbstractSettingsActivity implements CustomHeader.HeaderClickListener,
        PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, SettingsNavigator,
        OutOfOfficeSettingsFragment.SettingsDiscardedListener, SettingsHost,
        AppDependencies, FragmentPermissionsController, AddVipContactsFragment.VipContactsListener, Refreshable, FeatureFragment.Provider {

    /**
     * Account name for the login warning dialog; onCreateSecure shows LoginWarningDialogFragment
     * only when this extra is present and non-null, passing EXTRA_FOR_ACCOUNT_REASON as the second
     * argument.
     */
    public static final String EXTRA_FOR_ACCOUNT = "for_account";
    public static final String EXTRA_FOR_ACCOUNT_REASON = "for_account_reason";
    /**
     * Passed through LogTags.prefixTag at each use, unlike LOG_TAG, which is prefixed once here.
     */
    public static final String BOTTOM_NAV_LOG_TAG = "BottomNav:CS";

    /**
     * Shared by the static helpers and, through getLogTag(), by the callbacks in
     * fetchAccountForReauth.
     */
    public static final String LOG_TAG = LogTags.prefixTag("CombinedSettings");

    /** Whether or not we're in two-pane mode. */
    @VisibleForTesting
    public boolean dualPane;

    /**
     * Request code for the account screen that fetchAccountForReauth starts when there is a
     * calling activity; when that result arrives, onActivityResult passes RESULT_OK on and
     * finishes this activity.
     */
    public static final int REQUEST_CODE_ACCOUNT_DETAILS = 1;

    /**
     * Read from the intent's extras in onCreateSecure; when true, the activity stays open even
     * with no valid accounts instead of redirecting to MailActivityEmail.
     */
    public static final String EXTRA_ENABLE_DEBUG = "enable_debug";
    /**
     * Only the presence of this extra matters: it counts as coming from the email app, and on a
     * fresh start it sends the user to manual account setup and finishes.
     */
    public static final String EXTRA_NO_ACCOUNT = "no_account";
    /**
     * When true, back opens MailActivityEmail in a cleared task instead of popping; the value is
     * saved and restored under SAVED_RETURN_TO_MSG_LIST.
     */
    public static final String EXTRA_RETURN_TO_MSG_LIST = "return_to_msg_list";
    /**
     * Read by updateActionBarUp from the arguments of the fragment in fragment_pane; a missing key
     * counts as true.
     */
    public static final String EXTRA_HOME_BUTTON_UP_ENABLED = "home_button_up_enabled";
    // Intent extra naming the settings fragment to display.
    public static final String EXTRA_SHOW_FRAGMENT = "show_fragment";
    // Arguments of the fragment displayed for EXTRA_SHOW_FRAGMENT.
    public static final String EXTRA_SHOW_FRAGMENT_ARGS = "show_fragment_args";


    /**
     * Saved-state keys for the three flags; onSaveInstanceState writes them and onCreateSecure
     * reads them back only when restoring.
     */
    public static final String SAVED_RETURN_TO_MSG_LIST = "CombinedSettingsActivity.return_to_msg_list";
    public static final String SAVED_MANAGE_SWIPE_ACTIONS = "CombinedSettingsActivity.manage_swipe_actions";
    public static final String SAVED_MANAGE_SMIME_ACTIONS = "CombinedSettingsActivity.manage_smime_actions";

    /**
     * Used both as the tag of every fragment placed by replaceFragment and as the name of every
     * back stack entry this class adds.
     */
    public static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    /** Saved-state key for the pane mode, used to detect a change in pane count. */
    public static final String SAVED_DUAL_PANE = "saved_dual_pane";

    /** Used for permission requests. */
    public final PermissionsRequestManager permissionRequester =
            new PermissionsRequestManager();

    /** Retained setup data, to pass on to the next activity after a server settings call. */
    public SetupDataFragment setupDataFragment;

    /** whether should return to message list when the back key is pressed. */
    public boolean returnToMsgList;

    /** whether should manage swipe actions. */
    public boolean manageSwipeActions;

    /** whether should manage smime actions. */
    public boolean manageSmimeActions;

    /** Header clicked while the current fragment consumed the back press. */
    public CustomHeader pendingHeader;

    /**
     * Assigned in initViews; onCreateSecure looks up the header pane and divider from its root, so
     * the binding must exist before those lookups.
     */
    public CombinedSettingsActivityBinding binding;

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Gets intent with action "settings" and specified information to re-auth and account.
     * @param accountId The ID of an account to re-auth.
     * @return intent
     */
    @NonNull
    public static Intent newReauthIntent(long accountId) {
        // Uses the same URI shape as the other factories: a settings URI with the account ID
        // appended, which getIntent and onCreateSecure read back with IntentFactory.getAccountId.
        final Uri.Builder builder = IntentFactory.createUriBuilder("settings");
        IntentFactory.appendAccountId(builder, accountId);
        // No component is set, so the intent is matched by ACTION_EDIT and its URI rather than by
        // class name.
        final Intent intent = new Intent(Intent.ACTION_EDIT, builder.build());
        // onCreateSecure starts the background account lookup when it sees this extra, and getIntent()
        // clears the new-task flag on such intents.
        intent.putExtra("extra_reauth_account",true);
        return intent;
    }

    public static Intent newLoginWarningIntent(final long accountId, @Nullable
                                               final String loginWarningAccountName,
                                               @Nullable final String loginWarningReason) {
        // Built like newReauthIntent but without the reauth extra, so onCreateSecure shows the
        // warning dialog without starting the background account lookup.
        Uri.Builder builder = IntentFactory.createUriBuilder("settings");
        IntentFactory.appendAccountId(builder, accountId);
        final Intent intent = new Intent(Intent.ACTION_EDIT, builder.build());
        // Either value may be null; onCreateSecure shows the login warning only for a non-null account
        // name.
        intent.putExtra(EXTRA_FOR_ACCOUNT, loginWarningAccountName);
        intent.putExtra(EXTRA_FOR_ACCOUNT_REASON, loginWarningReason);
        return intent;
    }


    /**
     * Loads the Account of the intent, or else the account with an auth error, and its Credential.
     * @return A pair of the Account and its Credential; either may be null.
     */
    @VisibleForTesting
    @WorkerThread
    @NonNull
    public static Pair2<Account, Credential> loadAccountAndCredential(@NonNull final Context context, @NonNull final Intent callerIntent) {

        // Must run off the main thread, because it queries the content provider, possibly twice,
        // and may start a credential update.
        long accountID = IntentFactory.getAccountId(callerIntent);
        Account account = Account.findById(context, accountID);

        // No account for the Intent, go with the account that has an auth error
        if (account == null) {
            // Used only when the intent's account doesn't exist: it takes the accountKey of the
            // first mailbox whose uiLastSyncResult equals 2. If the query returns null or no rows,
            // accountID keeps the intent's value for the second lookup.
            String selection = "uiLastSyncResult=?";
            String[] selectionArgs = new String[] {String.valueOf(2)};
            final Cursor c = context.getContentResolver().query(Mailbox.CONTENT_URI,
                    new String[] { "accountKey" }, selection, selectionArgs, null);

            if (c != null) {
                try {
                    // Only the first row is read and no sort order is given, so with several
                    // matching mailboxes the account picked depends on the provider's row order.
                    if (c.moveToFirst()) {
                        accountID = c.getLong(0);
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading the column
                    // throws.
                    c.close();
                }
            }
            account = Account.findById(context, accountID);
        }

        // If both lookups fail the result is (null, null), which fetchAccountForReauth treats as
        // nothing to show.
        if (account == null) {
            Logger2.info(LOG_TAG, "Account = null returning Pair NULL -> Null");
            return new Pair2<>(null, null);
        }

        // Without an incoming HostAuth there is no credential key to follow, so the account is
        // dropped as well and (null, null) is returned.
        final HostAuth hostAuth = account.getIncomingAuth(context);
        if (hostAuth == null) {
            Logger2.info(LOG_TAG, "HostAuth = null returning Pair NULL -> Null");
            return new Pair2<>(null, null);
        }

        // A missing credential still returns the account, because createAccountDetailsIntent can
        // pick a route from the account alone.
        final Credential credential = Credential.findById(context, hostAuth.credentialKey);
        if (credential == null) {
            Logger2.info(LOG_TAG, "Credentials = null returning Pair Account -> Null");
            return new Pair2<>(account, null);
        }

        Logger2.info(LOG_TAG, "checking for useAutoDiscoverOnReOAuth KVP");

        final OAuthCredentialUpdater oAuthCredentialUpdater = AppComponent.get().getOAuthCredentialUpdater();

        // AutoDiscover is re-run only for addresses the configuration manager marks as supporting
        // OAuth; the same account and credential references loaded above are returned after the
        // update call.
        if (AutoDiscoveryUtilsKt.supportsOAuth(AppComponent.get().getConfigurationManager(), account.getEmailAddressValue())) {

            Logger2.info(LOG_TAG, "useAutoDiscoverOnReOAuth is enabled - triggering AutoDiscover");

            oAuthCredentialUpdater.updateOAuthCredentials(context, account, hostAuth, credential);
        }
        Logger2.info(LOG_TAG, "Returning both account and credential");
        return new Pair2<>(account, credential);
    }

    /**
     * Creates an intent to sign in again to, or edit the settings of, the given account.
     * @param activityContext the context to use to create the intent.
     * @param account the account to target
     * @param credential the account's credential, if any
     * @return the created intent.
     */
    @VisibleForTesting
    @NonNull
    public static Intent createAccountDetailsIntent(@NonNull final Activity activityContext,
                                                    @NonNull final Account account, @Nullable final Credential credential) {
        // Routes are tried in order: MSAL sign-in for MSAL addresses, then OAuth login when a
        // credential exists or the account uses OAuth, then the incoming server settings screen.
        // Example: no credential, usesOAuth true and providerIdForAccount null falls through to
        // the server settings intent.
        if (MSALHelper.Companion.isMsalAccount(account.getEmailAddressValue())){
            // Picking the MSAL route marks conditional access for the address first, as
            // AuthIntentFactory.createMsalIntent does before the same intent.
            AppComponent.get().getEnsPreferences().setIxraRiaEnabled(account.emailAddress);
            return MSALAuthActivity.newIntent(activityContext, account, false);
        } else if (credential != null || account.usesOAuth(activityContext)) {
            // The credential's providerId takes precedence; the provider is derived from the
            // account's configuration only when there is no credential.
            final String providerId = credential != null ?
                    credential.providerId : ProviderConfig.providerIdForAccount(account);
            if (providerId != null) {
                final Intent intent;
                // Without a credential, only the address, provider and request type are sent; with
                // one, its access and refresh tokens are sent too.
                if (credential == null) {
                    intent = OAuthIntents.createLoginIntentWithRequestType(activityContext,
                            account.getEmailAddressValue(), providerId, 2);
                } else {
                    intent = OAuthIntents.createLoginIntentWithUrls(activityContext,
                            account.getEmailAddressValue(), providerId, 2,
                            credential.accessToken, credential.refreshToken);
                }
                return intent;
            }
        }

        // Reached by accounts that use neither MSAL nor OAuth, and by OAuth accounts whose
        // provider couldn't be determined.
        final SetupDataFragment setupDataFragment = new SetupDataFragment(3, account);
        return AccountSettingsProxy.getIncomingSettingsIntentDueToAuthError(activityContext, setupDataFragment);
    }


    /**
     * Creates an intent directed towards the swipe actions settings screen.
     * @param context the context to use to create the intent.
     * @return the created intent.
     */
    @NonNull
    public static Intent createManageSwipeActionsIntent(final Context context) {
        // Account ID -1 makes getIntent build an arguments bundle with no account, so the
        // top-level settings open rather than one account's settings.
        final Uri.Builder builder = IntentFactory.createUriBuilder("settings");
        IntentFactory.appendAccountId(builder, -1);
        final Intent intent = new Intent(Intent.ACTION_EDIT, builder.build());
        // Unlike the other settings intents, this one names the class explicitly.
        intent.setClass(context, CombinedSettingsActivity.class);
        // On a fresh start, onCreateSecure reads this flag to open SwipeSettingsFragment directly;
        // onBackPressed later brings back the top-level list.
        intent.putExtra("extra_manage_swipe_settings", true);
        return intent;
    }

    /**
     * Launches in combined settings mode.
     */
    public static void launchCombinedSettings(@NonNull Context context) {
        Intent intent = new Intent(context, CombinedSettingsActivity.class);
        // No flags are added to the intent; a non-Activity caller is only reported, and only in
        // debug builds, and the start still goes ahead.
        if (UiUtils.isDebugBuild() && !(context instanceof Activity)) {
            Logger2.logWtf(LOG_TAG, "Missing intent flags on launchCombinedSettings!");
        }
        context.startActivity(intent);
    }

    public static void launchDebugSettings(@NonNull Context context) {
        Intent intent = new Intent(context, CombinedSettingsActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this activity to the top of its task
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        // Keeps the activity open in onCreateSecure even when there is no valid account.
        bundle.putBoolean(EXTRA_ENABLE_DEBUG, true);
        bundle.putString("support_api_key", "YOUR_SUPPORT_API_KEY");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the S/MIME settings of the given account.
     */
    public static void launchSmimeSettings(@NonNull Context context, long accountId) {

        final Uri.Builder builder = IntentFactory.createUriBuilder("settings");
        IntentFactory.appendAccountId(builder, accountId);
        final Intent intent = new Intent(Intent.ACTION_EDIT, builder.build());
        // On a fresh start, onCreateSecure opens SmimeSettingsFragment for the URI's account and
        // puts it on the back stack.
        intent.putExtra("extra_manage_smime_settings", true);

        context.startActivity(intent);
    }


    /**
     * Checks whether the given fragment may replace the current one. In dual pane, a fragment
     * of the same class as the current {@link FragmentFilter} only replaces it if the filter
     * accepts it.
     * @param fragment to replace with
     * @return if the transaction should even be performed
     */
    private boolean isFragmentReplaceable(@NonNull final Fragment fragment) {
        // The only caller, showHeaderFragment, puts single-pane replacements on the back stack, so
        // nothing is lost by replacing.
        if (!dualPane) {
            // always ok to replace in single pane
            return true;
        }

        // In dual pane, getCurrentFragment reads header_pane, so the comparison is made against
        // the fragment in the header pane, not the content pane.
        final Fragment currFragment = getCurrentFragment();
        // Never been assigned, so assuming it's safe -- this is a first level replacement
        if (currFragment == null ) {
            return true;
        }
        // Example: if the current fragment is a FragmentFilter of class X, a new X is placed only
        // when test() accepts it. A fragment of any other class is placed, and so is any fragment
        // when the current one is not a FragmentFilter.
        return !currFragment.getClass().equals(fragment.getClass()) || !(currFragment instanceof FragmentFilter)
                || ((FragmentFilter) currFragment).test(fragment);
    }

    @Override
    public void onVipContactsChanged(@NonNull List<String> mails) {
        // We should add vip emails from here.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_pane);
        // Only a VipNotificationSettingsFragment in fragment_pane can store the list; otherwise
        // the addresses are dropped after the error is logged.
        if(fragment instanceof VipNotificationSettingsFragment) {
            ((VipNotificationSettingsFragment)fragment).saveVipContacts(mails);
        }else{
            Logger2.error(LOG_TAG, "Unable to add vip contacts!");
        }
    }

    @Override
    public void onRefreshRequested(@NonNull final int requestType) {

        final Fragment header = getHeaderFragment();
        // In single pane, or when the header pane doesn't hold a CombinedSettingsFragment, nothing
        // is refreshed.
        if (dualPane && header instanceof CombinedSettingsFragment) {
            // refresh and rebind headers
            getSupportFragmentManager().beginTransaction().detach(header).commit();
            getSupportFragmentManager().beginTransaction().attach(header).commit();
        }
    }

    @VisibleForTesting
    @NonNull
    public FragmentTransaction replaceFragment(@NonNull final Fragment fragment, @IdRes final int idRes) {

        // Returns an uncommitted transaction, so the caller decides whether to use the back stack
        // and which commit variant to use; every replacement carries FRAGMENT_TAG.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(idRes, fragment, FRAGMENT_TAG);
        transaction.setTransition(4097);
        return transaction;
    }

    public final void addHideFlagsToArgs(@NonNull final Bundle args) {
        // Reads super.getIntent() because the overridden getIntent calls this method; calling the
        // override here would recurse without end.
        final Intent i = super.getIntent();
        // Each hide flag defaults to false when the intent doesn't carry it.
        args.putBoolean("hide_email",
                i.getBooleanExtra("hide_email", false));
        args.putBoolean("hide_calendar",
                i.getBooleanExtra("hide_calendar", false));
        args.putBoolean("hide_contacts",
                i.getBooleanExtra("hide_contacts", false));
        args.putString("support_api_key", "YOUR_SUPPORT_API_KEY");
    }

    @Override
    public void onHeaderClick(@NonNull final CustomHeader header) {

        // If the current fragment consumes the back press, the header is stored in pendingHeader
        // and not shown now; otherwise it opens at once.
        if ((getCurrentFragment() instanceof BackPressListener) && ((BackPressListener) getCurrentFragment()).onBackPressed()) {
                pendingHeader = header;
        } else {
            showHeaderFragment(header);
        }
    }

    @Override
    @NonNull
    public FeatureRegistry getFeatureRegistry() {

        return AppComponent.get().getFeatureRegistry();
    }

    @Override
    public void onCreateSecure(Bundle savedInstanceState) {

        final boolean savedInstanceStateIncludesChangeInPaneCount;
        final boolean dualPaneSettingChanged;
        // Set before super.onCreateSecure runs, because the pane checks above and most methods of this
        // class read it.
        dualPane = UiUtils.useTwoPane(getResources());
        // Local flag for a tablet that isn't using two panes; it is separate from the
        // useExpansiveTabletUi() method, which reads a resource boolean.
        final boolean useExpansiveTabletUi = !dualPane && UiUtils.isTablet(getResources());

        // If the pane count changed since the state was saved, drop the saved fragment state so
        // the fragments are created again for the current layout.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVED_DUAL_PANE)) {
                // Example: saved true and now single pane gives true, so the saved fragments are
                // discarded; saved false and still single pane gives false, so they are restored.
                dualPaneSettingChanged = savedInstanceState.getBoolean(SAVED_DUAL_PANE) != dualPane;
                if (dualPaneSettingChanged) {
                    // Prevent the fragment manager from restoring the fragments.
                    savedInstanceState.remove("android:support:fragments");
                }
            } else {
                // When the key is missing, a single-pane tablet is treated as a change, so its
                // saved fragments are not restored either.
                dualPaneSettingChanged = useExpansiveTabletUi;
                if (dualPaneSettingChanged) {
                    // Prevent the fragment manager from restoring the fragments.
                    savedInstanceState.remove("android:support:fragments");
                }
            }
        } else {
            dualPaneSettingChanged = false;
        }
        savedInstanceStateIncludesChangeInPaneCount = dualPaneSettingChanged;

        // Must come after the saved fragment state is pruned above, because the pruned bundle is
        // what reaches the base class.
        super.onCreateSecure(savedInstanceState);
        // This is the intent rewritten by the getIntent override, so it already carries
        // EXTRA_SHOW_FRAGMENT_ARGS.
        final Intent intent = getIntent();

        // Settings are not shown while the app is locked by passcode.
        if(AppComponent.get().lockManager().isLocked()) {
            // An intent with the account manager entry action is replaced by a plain intent
            // excluded from recents before the lock screen is shown.
            if(getString(R.string.intent_account_manager_entry)
                    .equals(intent.getAction())) {
                final Intent newIntent = new Intent(this, CombinedSettingsActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                setIntent(newIntent);
            }

            // We will show the locked screen
            LockedPasscodeActivity.showLockedScreen(this);

            // Finish the settings activity.
            finish();
            // Returning here skips all fragment setup, since the activity is finishing.
            return;
        }


        // Counts as coming from the email app when EXTRA_NO_ACCOUNT is present, whatever its
        // value, or when hide_email is true.
        final boolean fromEmailApp = intent.hasExtra(EXTRA_NO_ACCOUNT) || intent.getBooleanExtra("hide_email", false);

        // Example: a launch with neither extra and only secure accounts gives true; the same
        // launch with hide_email set gives false, and settings stay open.
        boolean hasNoValidAccounts =  (!fromEmailApp && !MailAppProvider.getInstance().hasNonSecureAccount());

        if(hasNoValidAccounts) {

            Logger2.debug(LogTags.prefixTag(BOTTOM_NAV_LOG_TAG), "No account, hide email, no valid account - hideBottomNav");

            hideBottomNav();
            //If not a settings debug issue then exit settings

            final boolean enableDebug = intent.getExtras().getBoolean(EXTRA_ENABLE_DEBUG);

            // Without the debug extra, the user is sent to MailActivityEmail and this activity
            // finishes; execution still continues below, where the isFinishing() check skips the
            // optimization screen.
            if(!enableDebug) {
                final Intent launchI = new Intent(this, MailActivityEmail.class);
                launchI.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(launchI);
                finish();
            }
        }

        // This account has an auth error.
        final boolean showAccountDetails = intent.getBooleanExtra("extra_reauth_account", false);
        if (showAccountDetails) {
            fetchAccountForReauth(intent);
        }

        // Skipped while finishing, so the redirects above don't also sync the sticky event or
        // start OptOutOfOptimizationActivity.
        if(!isFinishing() && MailAppProvider.getInstance() != null && MailAppProvider.getInstance().hasNonSecureAccount()) {
            syncStickyEvent();
            OptOutOfOptimizationActivity.launch(this);
        }



        // A restored activity already has a back stack, so in that case setupActionBar updates the
        // up arrow and bottom navigation right away.
        setupActionBar(savedInstanceState != null);

        // Single pane keeps only fragment_pane visible; header views missing from the current
        // layout are tolerated.
        if (!dualPane) {
            final View headerView = binding.getRoot().findViewById(R.id.header_pane);
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
            View headerDivider = binding.getRoot().findViewById(R.id.header_divider);
            if (headerDivider != null) {
                headerDivider.setVisibility(View.GONE);
            }
        }

        UiUtils.applyHeaderPaneStyle(this, binding.getRoot().findViewById(R.id.header_pane));

        // On a fresh start the extras decide the first screen; on a restore the flags come from
        // the saved bundle and the fragments come back through the fragment manager.
        if (savedInstanceState == null) {

            final boolean hasNoAccounts = intent.hasExtra(EXTRA_NO_ACCOUNT);
            manageSwipeActions = intent.getBooleanExtra("extra_manage_swipe_settings", false);
            manageSmimeActions = intent.getBooleanExtra("extra_manage_smime_settings", false);


            returnToMsgList = intent.getBooleanExtra(EXTRA_RETURN_TO_MSG_LIST, false);

            // Manual setup takes over, and no fragment is added.
            if (hasNoAccounts) {
                AccountSetupActivity.startManualSetupFlow(this);
                finish();
                return;
            }

            if (manageSwipeActions) {

                // Dual pane shows the header list first; the swipe screen then replaces
                // MailSettingsFragment in fragment_pane.
                if (dualPane) {
                    showDefaultFragment();
                }

                final FragmentTransaction transaction =
                        replaceFragment(new SwipeSettingsFragment(), R.id.fragment_pane);

                // Single pane pushes the swipe screen with no top-level list beneath it;
                // onBackPressed handles this by popping and calling showDefaultFragment.
                if (!dualPane) {
                    transaction.addToBackStack(FRAGMENT_TAG);
                }
                transaction.commit();

            } else if (manageSmimeActions) {

                if (dualPane) {
                    showDefaultFragment();
                }

                final long accountId = IntentFactory.getAccountId(intent);
                final FragmentTransaction transaction =
                        replaceFragment(
                                SmimeSettingsFragment.newInstance(accountId),
                                R.id.fragment_pane);

                // Pushed on the back stack in both modes; in single pane, back with
                // manageSmimeActions set goes to the base onBackPressed.
                transaction.addToBackStack(FRAGMENT_TAG);
                transaction.commit();
            }
            else {
                showDefaultFragment();
            }
        } else {
            // Restores the setup data that onPreferenceStartFragment kept when it opened the
            // server settings.
            setupDataFragment = savedInstanceState.getParcelable("com.jalvidor.email.setupdata");
            returnToMsgList = savedInstanceState.getBoolean(SAVED_RETURN_TO_MSG_LIST, false);
            manageSwipeActions = savedInstanceState.getBoolean(SAVED_MANAGE_SWIPE_ACTIONS, false);
            manageSmimeActions = savedInstanceState.getBoolean(SAVED_MANAGE_SMIME_ACTIONS, false);

            // If the pane count changed, clear the entire back stack and the panes, then
            // display the main settings again.
            if (dualPane || savedInstanceStateIncludesChangeInPaneCount) {
                if (savedInstanceStateIncludesChangeInPaneCount) {
                    FragmentManager manager = getSupportFragmentManager();
                    manager.popBackStackImmediate(null, 1);
                    // Clear both header and fragment view.
                    Fragment headerView = manager.findFragmentById(R.id.header_pane);
                    Fragment fragmentView = manager.findFragmentById(R.id.fragment_pane);
                    if (headerView != null || fragmentView != null) {
                        FragmentTransaction transaction = manager.beginTransaction();
                        if (headerView != null) {
                            transaction.remove(headerView);
                        }
                        if (fragmentView != null) {
                            transaction.remove(fragmentView);
                        }
                        // Committed immediately so that getCurrentFragment in showDefaultFragment
                        // sees an empty container and installs a new CombinedSettingsFragment.
                        transaction.commitNowAllowingStateLoss();
                    }
                }
                showDefaultFragment();
            }
        }

        final String forAccountName = intent.getStringExtra(EXTRA_FOR_ACCOUNT);
        if (forAccountName != null) {

            // If there is an account name specified, pop open a dialog explaining that credentials were rejected.
            final String forAccountReason = intent.getStringExtra(EXTRA_FOR_ACCOUNT_REASON);
            LoginWarningDialogFragment loginWarningDialogFragment =
                    LoginWarningDialogFragment.newInstance(forAccountName, forAccountReason);
            loginWarningDialogFragment.show(getSupportFragmentManager(), "loginwarning");
        }

        // A NoLimitSyncDialogFragment found by its tag during creation gets a new callback here.
        // Each button acts on getCurrentFragment() as it is at click time, and only when that is
        // an AccountSettingsFragment.
        final NoLimitSyncDialogFragment noLimitSyncAlertDialogFragment = (NoLimitSyncDialogFragment)
                getSupportFragmentManager().findFragmentByTag("NoLimitSyncAlertDialogFragment");
        if (noLimitSyncAlertDialogFragment != null && noLimitSyncAlertDialogFragment.isAdded()) {
            noLimitSyncAlertDialogFragment.setCallback(new NoLimitSyncDialogFragment.Callback() {
                @Override
                public void onConfirm() {
                    final Fragment curFragment = getCurrentFragment();
                    if (curFragment instanceof AccountSettingsFragment) {
                        ((AccountSettingsFragment) curFragment).enableNoLimitSync();
                    }
                }

                @Override
                public void onCancelled() {
                    final Fragment curFragment = getCurrentFragment();
                    if (curFragment instanceof AccountSettingsFragment) {
                        ((AccountSettingsFragment) curFragment).cancelNoLimitSync();
                    }
                }
            });
        }
    }

    /**
     * snackbarAnchor is assigned in initViews, so this works only after the views exist.
     */
    public void showErrorSnackbar(@StringRes final int stringResourceId) {
        CustomSnackbar.makeWithText(snackbarAnchor, getString(stringResourceId), -1);
    }

    /** The settings screens' message (MarkAddressesSettingFragment), shown as this host's snackbar. */
    @Override
    public void showMessage(@StringRes final int messageId) {
        showErrorSnackbar(messageId);
    }

    @VisibleForTesting
    public CombinedSettingsFragment createCombinedSettingsFragment() {
        // showDefaultFragment obtains every top-level fragment it places through this method.
        return new CombinedSettingsFragment();
    }


    @Nullable
    public Fragment getCurrentFragment() {
        // In dual pane this is the fragment in header_pane; in single pane it is whatever fills
        // fragment_pane, so callers such as onBackPressed behave differently in each mode.
        return getSupportFragmentManager().findFragmentById(getFragmentContainerId());
    }

    @Override
    public void onStartupChecks() {
        // The base checks run first; then each health checker is refreshed, and a null checker is
        // only logged.
        super.onStartupChecks();

        checkNotificationsPermissionHealth(AppComponent.get().getHealthCheckers().getChecker(6));
        checkThrottlingHealth(AppComponent.get().getHealthCheckers().getChecker(7));
    }

    @Nullable
    public Fragment getHeaderFragment() {

        return getSupportFragmentManager().findFragmentById(R.id.header_pane);
    }

    @Override
    public boolean showsBottomNav() {
        return true;
    }


    /**
     * Returns the ID of the container for the top-level settings fragment.
     */
    @VisibleForTesting
    public int getFragmentContainerId() {
        // Example: dual pane gives header_pane, so the top-level list sits beside the content;
        // single pane gives fragment_pane, so the list shares its container with every screen
        // opened from it.
        if (dualPane) {
            return R.id.header_pane;
        } else {
            return R.id.fragment_pane;
        }
    }

    /**
     * Activate or deactivate the action bar home affordance.
     * @param ab the action bar in use
     */
    @VisibleForTesting
    public void updateActionBarUp(@Nullable final ActionBar ab) {
        // Example: one back stack entry whose fragment in fragment_pane has no arguments shows the
        // up arrow; the same entry with EXTRA_HOME_BUTTON_UP_ENABLED set to false hides it; an
        // empty back stack always hides it.
        final int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

        // If there are fragments on the back stack,
        // then we should show up
        if (backStackCount > 0) {
            // The home affordance depends on the top fragment's arguments
            final Fragment topFragment =
                    getSupportFragmentManager().findFragmentById(R.id.fragment_pane);
            boolean justUpEnabled = true;

            if (topFragment != null &&
                    topFragment.getArguments() != null) {
                justUpEnabled = topFragment.getArguments().
                        getBoolean(EXTRA_HOME_BUTTON_UP_ENABLED, true);
            }

            setActionBarHomeEnabled(ab, justUpEnabled);
        } else {
            setActionBarHomeEnabled(ab, false);
        }
    }

    @Override
    public boolean onPreferenceStartFragment(final PreferenceFragmentCompat caller, final Preference pref) {

        // In two pane layout, out of office is shown as a dialog.
        final String key = pref.getKey();
        // Out of office is handled before the switch only in dual pane; in single pane the same
        // key reaches the switch and opens as a pushed screen.
        if (dualPane && "account_out_of_office".equals(key)) {
            // For this key the caller must be an AccountSettingsFragment; any other caller fails
            // the cast.
            final long accountId = ((AccountSettingsFragment) caller).getAccountId();
            final DialogFragment fragment = OutOfOfficeSettingsFragment.newInstance(accountId);
            fragment.setStyle(0, R.style.OutOfOfficeFullDialog);
            fragment.show(getSupportFragmentManager(), OutOfOfficeSettingsFragment.class.getSimpleName());
            return true;
        }

        // Keys are grouped by how their screen opens: most push a fragment, add_vip_contacts shows
        // a dialog, and incoming and outgoing start another activity. Any other key returns false
        // and is left unhandled here.
        switch (key) {
            // fragments on the second level of the fragment stack
            case "swipe_actions":
            case "account_out_of_office":
            case "account_smime":
            case "encrypt_preference":
            case "sign_preference":
            case "account_quick_responses":
                // All six keys share one push: the branch below picks the fragment, and then the
                // transaction is added to the back stack and committed allowing state loss.
                final FragmentTransaction transaction;

               // The certificate selection fragments get no target fragment, only a request code.
               if("swipe_actions".equals(key)) {
                   final SwipeSettingsFragment swipeSettingsFragment =  new SwipeSettingsFragment();
                    transaction =
                       replaceFragment(swipeSettingsFragment, R.id.fragment_pane);
               }else if("account_out_of_office".equals(key)) {

                   final Fragment fragment = OutOfOfficeSettingsFragment.newInstance(((AccountSettingsFragment)caller).getAccountId());

                   transaction =
                           replaceFragment(fragment, R.id.fragment_pane);
                }else if("account_smime".equals(key)){
                    final SmimeSettingsFragment settingsFragment = SmimeSettingsFragment.newInstance(((AccountSettingsFragment) caller).getAccountId());
                    transaction = replaceFragment(settingsFragment, R.id.fragment_pane);


                }else if("sign_preference".equals(key)) {
                    // The caller is the SmimeSettingsFragment whose preference was clicked; its
                    // current alias becomes the preselected certificate.
                    final SmimeSettingsFragment settingsFragment = (SmimeSettingsFragment) caller;
                    final Account account = settingsFragment.getAccount();
                    final CertificateAlias selectedAlias = settingsFragment.getSigningAlias();

                    final Fragment selectionFragment = SmimeCertSelectFragment.newInstance(account, selectedAlias);


                    // Signing uses 1001 and encryption uses 2002, so the two certificate
                    // selections are told apart by request code alone.
                    selectionFragment.setTargetFragment(null, 1001);
                    transaction =
                            replaceFragment(selectionFragment, R.id.fragment_pane);
                }else if("encrypt_preference".equals(key)) {
                    final SmimeSettingsFragment settingsFragment = (SmimeSettingsFragment) caller;
                    final Account account = settingsFragment.getAccount();
                    final CertificateAlias selectedAlias = settingsFragment.getEncryptionAlias();

                    final Fragment selectionFragment = SmimeCertSelectFragment.newInstance(account, selectedAlias);

                    selectionFragment.setTargetFragment(null, 2002);
                    transaction =
                            replaceFragment(selectionFragment, R.id.fragment_pane);
                } else {
                    // Reached only for account_quick_responses. The account URI is passed under
                    // quickResponseUri, whereas the global preferences_quick_responses screen gets
                    // no arguments.
                    Fragment fragment = new QuickResponseSettingsFragment();
                    Bundle args = new Bundle(1);
                    final Uri accountUri = ((AccountSettingsFragment) caller).getAccountUri();
                    args.putParcelable("quickResponseUri", accountUri);
                    fragment.setArguments(args);

                    transaction =
                            replaceFragment(fragment, R.id.fragment_pane);
                }
                transaction.setTransition(4097);

                transaction.addToBackStack(FRAGMENT_TAG);
                // commitAllowingStateLoss lets a click that arrives after state was saved still go
                // through, but that change is lost if the activity is then recreated.
                transaction.commitAllowingStateLoss();
                return true;
            case "vip-notifications":
                final Fragment fragmentTemp = VipNotificationSettingsFragment.newInstance(((AccountSettingsFragment) caller).getAccountId());

                final FragmentTransaction transaction1 =
                        replaceFragment(fragmentTemp, R.id.fragment_pane);

                transaction1.addToBackStack(FRAGMENT_TAG);
                transaction1.commitAllowingStateLoss();
                return true;
            case "add_vip_contacts":
                // The activity implements AddVipContactsFragment.VipContactsListener; its
                // onVipContactsChanged passes a list to the VIP screen in fragment_pane.
                AddVipContactsFragment.newInstance(((VipNotificationSettingsFragment) caller).getAccountId()).show(getSupportFragmentManager(), "AddVipContactsFragment");
                return true;
            case "outgoing":
            case "incoming":
                // fetch the setup data, launch the right activity
                setupDataFragment = ((AccountSettingsFragment) caller).getSetupData();
                // Here the key is one of these two values, so exactly one branch runs.
                if (key.equals("outgoing")) {
                    AccountSettingsProxy.startOutgoingSettings(this, setupDataFragment);
                } else if (key.equals("incoming")) {
                    AccountSettingsProxy.startIncomingSettings(this, setupDataFragment);
                }
                return true;
            case "legal":
                final Fragment legalFragment = new LegalSettingsFragment();
                final FragmentTransaction transaction2 =
                        replaceFragment(legalFragment, R.id.fragment_pane);

                transaction2.addToBackStack(FRAGMENT_TAG);
                transaction2.commitAllowingStateLoss();
                return true;
            case "preferences_quick_responses":
                final Fragment preferencesQRFragment = new QuickResponseSettingsFragment();
                final FragmentTransaction transaction3 =
                        replaceFragment(preferencesQRFragment, R.id.fragment_pane);

                transaction3.addToBackStack(FRAGMENT_TAG);
                transaction3.commitAllowingStateLoss();
                return true;
        }
        return false;
    }

    /**
     * Set the action bar home action to enabled.
     * @param ab the action bar to update.
     * @param enable whether or not to enable the action
     */
    @VisibleForTesting
    public void setActionBarHomeEnabled(@Nullable final ActionBar ab, boolean enable) {
        // A null action bar is ignored.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(enable);
        }
    }



    /**
     * Updates the action bar and the bottom navigation after the back stack changed.
     * @param ab the action bar in use
     */
    @VisibleForTesting
    public void handleBackStackChange(@Nullable final ActionBar ab) {
        Logger2.debug(LogTags.prefixTag(BOTTOM_NAV_LOG_TAG), "In handleBackStackChange");
        final MailAppProvider mailAppProvider =  MailAppProvider.getInstance();
        updateActionBarUp(ab);
        // Dual pane only calls hideBottomNavIfNeeded, and only when every account is secure and at
        // least one account exists.
        if (dualPane) {
            if  (mailAppProvider.allAccountsSecure() && mailAppProvider.getAccountCount() != 0) {
                hideBottomNavIfNeeded();
            }

        } else {
            // Single pane hides the bottom navigation on any screen below the top-level list,
            // including when fragment_pane is empty.
            final Fragment doesFragmentExist = getSupportFragmentManager().findFragmentById(R.id.fragment_pane);
            //Single pane layout

            if (doesFragmentExist == null || !(doesFragmentExist instanceof CombinedSettingsFragment) ) {
                Logger2.info(LogTags.prefixTag(BOTTOM_NAV_LOG_TAG), "hideBottomNav as combinedSettingsFragment Not visible");
                hideBottomNav();
            } else {
                if  (mailAppProvider.allAccountsSecure() && mailAppProvider.getAccountCount() != 0) {
                    hideBottomNavIfNeeded();
                }
            }
        }
    }

    /**
     * Reads a resource boolean; setupActionBar uses it to decide whether to add the back stack
     * listener.
     */
    public final boolean useExpansiveTabletUi() {

        return getResources().getBoolean(R.bool.use_expansive_tablet_ui);
    }

    /**
     * Declared with throws Exception, like Callable.call, so it can serve directly as the body of
     * the executor task.
     */
    public final Pair2<Account, Credential> loadAccount(Intent i) throws Exception {

        return loadAccountAndCredential(this, i);
    }

    @Override
    @Nullable public FeatureChannel.ChannelLabelProvider getChannelHost() {

        return AppComponent.get().getFeatureComponent().getChannelLabelProvider();
    }

    /**
     * Called by the back stack listener; it runs handleBackStackChange at once, with the action
     * bar captured when the listener was added.
     */
    public final void handleBackStackChangeLater(ActionBar actionBar) {

        handleBackStackChange(actionBar);
    }

    @Override
    public void onSettingsSaved() {
        // Single pane leaves the saved screen by popping it; dual pane keeps it in place.
        if (!dualPane) {
            getSupportFragmentManager().popBackStack();
            invalidateOptionsMenu();
        }
    }

    public final void showDefaultFragment() {

        // When the container already holds a CombinedSettingsFragment nothing happens, so repeated
        // calls from restore or back handling don't stack copies.
        final Fragment fragment = getCurrentFragment();

        if (!(fragment instanceof CombinedSettingsFragment)) {

            final Fragment formatedFragment = createCombinedSettingsFragment();
            // The arguments come from the rewritten intent, so an account in the URI gives the
            // top-level fragment that account's arguments.
            formatedFragment.setArguments(getIntent().getBundleExtra(
                    EXTRA_SHOW_FRAGMENT_ARGS));
            final int containerId = getFragmentContainerId();
            final FragmentTransaction transaction = replaceFragment(formatedFragment, containerId);

            // The same uncommitted transaction also fills fragment_pane, so both panes appear in
            // one commit; nothing here is added to the back stack.
            if(dualPane) {

                // show mail settings in the fragment pane
                Fragment mailSettingsFragment = new MailSettingsFragment();

                transaction.replace(R.id.fragment_pane, mailSettingsFragment, FRAGMENT_TAG);

            }
            transaction.commit();


            // See if we need to enable bottom navigation
            final MailAppProvider provider =  MailAppProvider.getInstance();

            // Runs only when a new top-level fragment was placed above.
            if  (provider.allAccountsSecure() && provider.getAccountCount() != 0) {
                hideBottomNavIfNeeded();
            }
        }
    }

    public final void fetchAccountForReauth(@NonNull final Intent i) {

        // Fetch account and credential in background
        final CombinedSettingsActivity activity = this;
        // The callback runs later, so by then the activity may be finishing or destroyed; this is
        // checked before anything is started.
        AppComponent.get().getTaskExecutor().submitCallable(0, () -> activity.loadAccount(i)).addCallback(new FullCallback<Pair2<Account, Credential>>() {
            @Override
            public void onSuccess(@NonNull final Pair2<Account, Credential> accountOAuthCredential) {
                // A null account, after both lookups in loadAccountAndCredential, ends the flow
                // with only a log entry.
                if (accountOAuthCredential.first == null) {
                    Logger2.error(getLogTag(), "Account with an auth error doesn't exist!");
                    return;
                }

                // A null credential is only logged; createAccountDetailsIntent accepts it and
                // picks a route from the account.
                if (accountOAuthCredential.second == null) {
                    Logger2.info(getLogTag(), "Credential doesn't exist!");
                }

                if (isFinishing() || isDestroyed()) {
                    Logger2.info(getLogTag(), "Unable to show account details " +
                            "because CombinedSettingsActivityis finishing!");
                } else {
                    final Intent intent =
                            createAccountDetailsIntent(
                                    CombinedSettingsActivity.this, accountOAuthCredential.first, accountOAuthCredential.second);

                    // Started for a result when another activity launched this one, so
                    // onActivityResult can return the outcome; otherwise this activity is replaced
                    // by the account screen.
                    if (getCallingActivity() != null) {
                        startActivityForResult(intent, REQUEST_CODE_ACCOUNT_DETAILS);
                    } else {
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(final Exception exception) {
                Logger2.error(getLogTag(), "Error occurred while retrieving the account with auth error", exception);
            }
        });
    }

    public final void setupActionBar(final boolean isRestoring) {

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow starts hidden; updateActionBarUp turns it on once the back stack has
            // entries.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // The back stack listener is only needed without the expansive tablet UI
        if (!useExpansiveTabletUi()) {

            final FragmentManager fm = getSupportFragmentManager();
            final CombinedSettingsActivity activity = this;

            // The lambda captures the action bar fetched above, so every later back stack change
            // updates that same instance.
            fm.addOnBackStackChangedListener(() -> activity.handleBackStackChangeLater(actionBar));

            // When restoring, update for the restored back stack right away
            if (isRestoring) {
                // The restored back stack is in place before the listener is added, so without
                // this call the up arrow and bottom navigation would reflect it only after the
                // next change.
                handleBackStackChange(actionBar);
            }
        }
    }

    @Override
    @NonNull
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Intent getIntent() {
        // Builds a fresh copy on every call, so changes made to the returned intent don't persist;
        // setIntent still changes what super.getIntent() returns.
        final Intent intent = super.getIntent();
        final long accountId = IntentFactory.getAccountId(intent);
        final Intent modIntent = new Intent(intent);
        final Bundle args;
        // Example: account ID 7 in the URI gives AccountSettingsFragment arguments and an
        // EXTRA_SHOW_FRAGMENT naming that class; an ID below zero, such as the -1 from
        // createManageSwipeActionsIntent, gives an empty bundle.
        if (accountId < 0) {
            args = new Bundle();
        } else {
            args = AccountSettingsFragment.createArguments(accountId, IntentFactory.getEmailAddress(intent));
            modIntent.putExtra(EXTRA_SHOW_FRAGMENT, AccountSettingsFragment.class.getCanonicalName());
            // The swipe and S/MIME flags are copied again from the original intent, so an absent
            // flag becomes an explicit false.
            modIntent.putExtra("extra_manage_swipe_settings", intent.getBooleanExtra("extra_manage_swipe_settings", false));
            modIntent.putExtra("extra_manage_smime_settings", intent.getBooleanExtra("extra_manage_smime_settings", false));
        }
        // The hide flags are added in both cases, so the fragment arguments carry them whether or
        // not an account is named.
        addHideFlagsToArgs(args);
        modIntent.putExtra(EXTRA_SHOW_FRAGMENT_ARGS, args);

        // A re-auth intent must not carry the new task flag.
        if (modIntent.hasExtra("extra_reauth_account")) {
            // Example: flags NEW_TASK | REORDER_TO_FRONT become REORDER_TO_FRONT alone; all other
            // bits stay.
            modIntent.setFlags(modIntent.getFlags() & (~Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        return modIntent;
    }

    public final void showHeaderFragment(@NonNull final CustomHeader header) {

        // A header names either a fragment class, shown in fragment_pane, or an intent, started as
        // an activity; a header with neither does nothing.
        if (header.getFragmentClassName() != null) {
            // Fragment.instantiate creates the class by name with the header's arguments, so that
            // class needs a public no-argument constructor.
            final Fragment fragment = Fragment.instantiate(
                    this,
                    header.getFragmentClassName(),
                    header.getFragmentArguments());

            if (isFragmentReplaceable(fragment)) {

                final FragmentTransaction transaction =
                        replaceFragment(fragment, R.id.fragment_pane);

                // Single pane pushes each header screen so back returns to the list; dual pane
                // replaces the content pane without keeping history.
                if (!dualPane) {
                    transaction.addToBackStack(FRAGMENT_TAG);
                }
                transaction.commit();
            }
        } else {
            if (header.getIntent() != null) {
                startActivity(header.getIntent());
            }
        }
    }

    @Override
    public void requestSystemPermissions(@NonNull final String[] permissions) {

        permissionRequester.requestPermissionsFromActivity(this, permissions);
    }

    @VisibleForTesting
    public void checkNotificationsPermissionHealth(@Nullable final HealthChecker notificationsPermissionHealthChecker) {
        // A missing checker is tolerated and only logged; checkThrottlingHealth follows the same
        // rule.
        if(notificationsPermissionHealthChecker != null) {
            notificationsPermissionHealthChecker.refresh();
        } else {
            Logger2.debug(LOG_TAG, "Notifications permission health checker is null.");
        }
    }

    @Override
    public void onDiscardConfirmed() {

        // In dual pane, onPreferenceStartFragment shows out of office as a dialog tagged with the
        // fragment's simple class name, so the same tag finds it here.
        if (dualPane) {
            // In dual pane the settings are shown as a dialog, which we dismiss ourselves.
            final DialogFragment frag = (DialogFragment) getSupportFragmentManager().findFragmentByTag(
                    OutOfOfficeSettingsFragment.class.getSimpleName());
            if (frag != null) {
                frag.dismiss();
            }
        } else {
            // Single pane pops the out of office screen; when the top-level list is showing, the
            // base back handling runs instead.
            if(!(getCurrentFragment()  instanceof CombinedSettingsFragment)) {
                getSupportFragmentManager().popBackStack();
                invalidateOptionsMenu();
            } else {
                super.onBackPressed();
            }
        }
    }

    @VisibleForTesting
    public void checkThrottlingHealth(@Nullable final HealthChecker throttlingHealthChecker) {
        if(throttlingHealthChecker != null) {
            throttlingHealthChecker.refresh();
        } else {
            Logger2.debug(LOG_TAG, "Throttling health checker is null.");
        }
    }

    @Override
    public void refresh() {
        // Pops one back stack entry, returning to the previous screen.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showFragment(@NonNull final Fragment fragment) {
        final FragmentTransaction transaction;
        // Every fragment shown through this host method goes into fragment_pane on the back stack,
        // in both pane modes.
        transaction = replaceFragment(fragment, R.id.fragment_pane);
        transaction.setTransition(4097);

        transaction.addToBackStack(FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
      }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {

        // Any result other than RESULT_OK leaves the result unset, and this activity finishes
        // either way.
        if (requestCode == REQUEST_CODE_ACCOUNT_DETAILS) {
            // If account details has changed, then pass the result back to the external caller.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachFragment(
            final Fragment fragment) {

        // Both restored and newly added CombinedSettingsFragment instances pass through here, so
        // their header clicks reach onHeaderClick.
        if (fragment instanceof CombinedSettingsFragment) {
            // (the host is the fragment's header click listener: this activity implements it)
            ((CombinedSettingsFragment) fragment).setHeaderClickListener(this);
        }
        super.onAttachFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        // The checks run in order and the first match wins: return to the message list, leave the
        // swipe or S/MIME entry screen, let the current fragment consume back, pop a pushed
        // screen, and finally the base behavior.
        if (returnToMsgList) {
            // show the mail activity
            final Intent intent = new Intent(this, MailActivityEmail.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(intent);
            finish();
        } else if (manageSwipeActions &&
                !dualPane && getCurrentFragment() instanceof SwipeSettingsFragment) {
            //if swipe actions handle back, then show main combined Fragment in single pane
            manageSwipeActions = false;
            // Popping and then showing the default fragment puts the top-level list in place,
            // since the swipe screen was opened without it beneath.
            getSupportFragmentManager().popBackStack();
            showDefaultFragment();
        }
        else if(manageSmimeActions && !dualPane && getCurrentFragment() instanceof SmimeSettingsFragment) {
            //if smime actions handle back, leave in single pane
            manageSmimeActions = false;
            // The flag is cleared so that later back presses follow the general rules.
            super.onBackPressed();
        }//if the current fragment handles back
        else if(getCurrentFragment() instanceof BackPressListener &&
                ((BackPressListener) getCurrentFragment()).onBackPressed()){
            //work is done
        } else if ((!dualPane && getCurrentFragment() != null &&
                !(getCurrentFragment() instanceof CombinedSettingsFragment)) ||
                 getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are cleared before destruction so that none outlives this activity.
        permissionRequester.clearListeners();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // setupDataFragment is still null here if no server settings screen has been opened.
        outState.putParcelable("com.jalvidor.email.setupdata", setupDataFragment);
        outState.putBoolean(SAVED_RETURN_TO_MSG_LIST, returnToMsgList);
        outState.putBoolean(SAVED_MANAGE_SWIPE_ACTIONS, manageSwipeActions);
        outState.putBoolean(SAVED_MANAGE_SMIME_ACTIONS, manageSmimeActions);
        // onCreateSecure compares this with the new pane mode to detect a change in pane count.
        outState.putBoolean(SAVED_DUAL_PANE, dualPane);
    }

    @Override
    public void requestPermissionsWithListener(@NonNull final String[] permissions, @NonNull final PermissionResultListener listener) {
        permissionRequester.registerListener(permissions, listener);
    }

    @Override
    public void removePermissionListener(@NonNull final PermissionResultListener listener) {
        permissionRequester.unregisterListener(listener);
    }

    @Override
    public void initViews() {
        // Assigns binding and snackbarAnchor, which onCreateSecure and showErrorSnackbar read,
        // along with the toolbar and bottom navigation.
        binding = CombinedSettingsActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        toolbar = binding.combinedSettingsToolbar;
        bottomNav = findViewById(R.id.bottomNav);
        snackbarAnchor = binding.linearLayout;

        EdgeToEdgeExtKt.applyVerticalPadding(toolbar, true, true, false); // consumeInsets: the extension's default
    }
}
