/*
 * Provides the shared base for account setup fragments: it checks entered addresses, applies
 * vendor policy and OAuth credentials to the account held by the SetupDataFragment, and launches
 * OAuth through either MSAL or a login intent. Control enters through startOAuthWithUrls and comes
 * back through onMsalResult or onOAuthCompleted. On success, a low-priority task writes the
 * credential and saves the account, then asks setupController to start the account check.
 * setupController, permissionController and restrictionsFuture are filled in by lifecycle
 * callbacks, so onAttachCompat must run before onStartCompat, and onActivityCreatedCompat before
 * getAppRestrictions. Auto-discovery state and the two OAuth URLs survive recreation through
 * onSaveInstanceState and onCreateCompat.
 */
package com.jalvidor.email.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import annotation.Internal;
import annotation.Keep;
import annotation.LayoutRes;
import annotation.NonNull;
import annotation.Nullable;
import annotation.VisibleForTesting;
import annotation.WorkerThread;

import accountsetup.OAuthAccountErrorDialog;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.msal.MSALAuthActivity;
import com.jalvidor.email.activity.setup.msal.MSALHelper;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Credential;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.HostAuthPassword;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;
import com.jalvidor.settings.activities.CombinedSettingsActivity;

import concurrency.Tasks;

import app.di4.AppComponent;

import app.permissions.RequestPermissionsDialogCompat;

import analytics.fragment.ContextAnalyticsFragment;

import app.logging11.Logger2;

import nullability.NotNull;

import app.oauth.OAuthIntents;

import passcode.ProvisioningHost;

import app.recurrence.FragmentPermissionsController;
import app.recurrence.PermissionResultListener;

import restrictions.AccountSettings;

import app.task.CallbackFuture;

import app.lifecycle.UiUtils;

import app.email.util.SingleAddressValidator;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * An abstract class for our account setup fragments.
 */
public abstract class AbstractAccountSetupFragment
        extends ContextAnalyticsFragment
        implements TitleProvider, PermissionResultListener, MSALHelper.AuthCompleteListener {

    /**
     * Starts as a no-op implementation so calls made before onActivityCreatedCompat do not hit
     * null; it is replaced there only when the host activity implements SetupCallbacks.
     */
    public SetupCallbacks setupController = new SetupCallbacks.NoOpSetupCallbacks();

    /**
     * The tag passed to Logger2 for the messages logged directly by this class.
     */
    public static final String LOG_TAG = LogTags.prefixTag("AbsAcctSetupFrag");

    /**
     * keys used to persist various state values
     */
    public static final String KEY_STARTED_AUTO_DISCOVERY =
            "AccountSetupIncomingFragment.StartedAutoDiscovery";
    /**
     * Bundle keys shared by onSaveInstanceState and onCreateCompat; a value saved under one key
     * must be read back under the same string, or the field comes back as its default.
     */
    public static final String KEY_OAUTH_BASE_URL =
            "AccountSetupIncomingFragment.OAuthBaseUrl";
    public static final String KEY_RESOURCE_URL =
            "AccountSetupIncomingFragment.ResourceUrl";

    /**
     * Request code for an OAuth flow, with the retry code one above it.
     */
    public static final int REQUEST_CODE_OAUTH = 100;
    /**
     * Evaluates to 101, so it never collides with REQUEST_CODE_OAUTH.
     */
    public static final int REQUEST_CODE_OAUTH_RETRY = REQUEST_CODE_OAUTH + 1;

    public static final int MAX_RETRY_COUNT = 5;
    public static final int MAX_SETUP_ATTEMPTS = 3;
    /**
     * Holds ordinals of Account.Type rather than the enum values, so it is matched against int
     * type indexes; Arrays.asList returns a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<Integer> OAUTH_ACCOUNT_TYPES =
            Arrays.asList(Account.Type.INVALID.ordinal(), Account.Type.IMAP.ordinal(),
                    Account.Type.POP.ordinal(), Account.Type.EXCHANGE.ordinal(),
            Account.Type.LANRILOR.ordinal(), Account.Type.OFFICE365.ordinal());

    /**
     * One validator is shared by isValidEmailInput and isValidEmail, so both accept the same
     * addresses.
     */
    public final SingleAddressValidator emailValidator = new SingleAddressValidator();

    // Reset to false whenever an OAuth flow is started
    public boolean oAuthInProgress = false;

    /**
     * Set by startOAuthWithUrls to the provider id it launched with; later copied into the
     * credential and compared against the Google name in showOAuthErrorDialog.
     */
    public String providerName;

    public static final String DEBUG_COMMAND = "debug";

    public static final String SEND_LOGS_COMMAND = "sendlogs";

    public static final String DEVICE_ID_COMMAND = "deviceid";

    /**
     * Assigned in onAttachCompat and cleared in onDetach; onStartCompat and onStop dereference it,
     * so those must run while the fragment is attached.
     */
    public FragmentPermissionsController permissionController;

    // Whether auto-discovery has been started; persisted across instance state
    public boolean startedAutoDiscovery;

    public boolean restrictionsRequested = false;
    /**
     * Created in onActivityCreatedCompat and read through getAppRestrictions, which blocks on it.
     */
    public CallbackFuture<AccountSettings> restrictionsFuture;

    /**
     * Restored in onCreateCompat, saved in onSaveInstanceState, and copied into the OAuth
     * credential by applyCredentialsToAccount.
     */
    public String resourceUrl;
    public String oAuthBaseUrl;

    public MSALHelper msalHelper = MSALHelper.DEFAULT;

    public abstract @LayoutRes int getLayoutId();

    /**
     * Returns the ordinal of the invalid account type.
     */
    @Keep
    public static int getInvalidAccountType() {
        // Used by discoverAccountType as the fallback when a caller passes an index that
        // Account.isValidTypeIndex rejects.
        return Account.Type.INVALID.ordinal();
    }

    /**
     * Applies the vendor policy and the entered credentials to the account being set up.
     *
     * @param context {@link Context} for resource access.
     * @param vendorPolicy host vendor policy
     * @param emailAddress user entered email address
     * @param password user entered password
     * @param setupController {@link SetupCallbacks} containing the {@link SetupDataFragment}
     *                        to update
     * @throws URISyntaxException if {@link com.jalvidor.emailcommon.provider.HostAuth} is not in
     *         a valid format.
     */
    public static void applyVendorPolicy(final @NonNull Context context,
            final @Nullable VendorPolicyProvider vendorPolicy,
            final @NonNull String emailAddress,
            final @Nullable HostAuthPassword password,
            final @NonNull SetupCallbacks setupController) throws URISyntaxException {
        // The policy is given the address before its incoming and outgoing URIs and usernames are
        // read below.
        if (vendorPolicy != null) {
            vendorPolicy.applyEmailAddress(emailAddress);
        }

        final SetupDataFragment setupData = setupController.getSetupData();
        final Account existingAccount = setupData.getAccount();
        final HostAuth inHostAuth = existingAccount.getIncomingAuth(context);
        // Without an incoming HostAuth, nothing on the account changes and no flags are set.
        if (inHostAuth != null) {
            // HostAuth's setters take the plain password and wrap it again.
            final String plainPassword = password == null ? null : password.getDecryptedPassword();
            // With a policy, both URI and username come from the policy. Without one, only the
            // password is replaced and the existing URI and username stay. A null password object
            // yields a null plain password.
            if (vendorPolicy != null) {
                HostAuth.applyUri(inHostAuth, vendorPolicy.incomingUri);
                inHostAuth.setCredentials(vendorPolicy.incomingUsername, plainPassword);
            } else {
                inHostAuth.setPassword(plainPassword);
            }
            final AccountChecker.AccountCheckResult accountCheckResult =
                    AccountChecker.checkAccount(context,
                    inHostAuth.address);
            inHostAuth.resolvedHostName = accountCheckResult.resolvedHostName;
            // Bit 1 is always set and bit 2 only when SSL is used: useSsl true gives 3, false
            // gives 1.
            final int flags = (accountCheckResult.useSsl ? 2 : 0) | 1;
            setupData.setAccountFlags(flags);

            // The outgoing side is only touched when a vendor policy supplies its URI, and it gets
            // the same plain password as the incoming side.
            if (vendorPolicy != null) {
                final HostAuth outHostAuth = existingAccount.getOutgoingAuth(context);
                if (outHostAuth != null) {
                    HostAuth.applyUri(outHostAuth, vendorPolicy.outgoingUri);
                    outHostAuth.setCredentials(vendorPolicy.outgoingUsername, plainPassword);
                }
            }
        }
    }

    /**
     * Discover account type using email domain.  The results of discovery (if successful)
     * will be delivered to {@link ProviderConfig.ProviderCallback}.
     *
     * @param domain email domain
     * @param accountTypeIndex preferred {@link Account.Type}
     * @param callback {@link ProviderConfig.ProviderCallback}
     */
    public void discoverAccountType(final @NonNull String domain,
            final int accountTypeIndex, final @NonNull ProviderConfig.ProviderCallback callback) {
        // An index rejected by Account.isValidTypeIndex is sent as the INVALID type instead, while
        // a valid index passes through unchanged; the lookup is asynchronous and its result
        // arrives on the callback.
        int invalidAccountType = accountTypeIndex;
        if (!Account.isValidTypeIndex(accountTypeIndex)) {
            invalidAccountType = getInvalidAccountType();
        }
        ProviderConfig.lookupProviderAsync(getActivity(), domain,
                invalidAccountType, callback);
    }

    public static void deliverAccountType(
            final int accountTypeIndex,
            final @NonNull ProviderConfig.ProviderCallback callback) {
        // Synchronous counterpart of discoverAccountType: it calls back at once with the provider
        // mapped from the type index, with no domain lookup.
        callback.onProviderFound(ProviderConfig.getProviderForAccountType(accountTypeIndex));
    }

    /**
     * Refresh the "next" button label. Override if you want a different (or no) label.
     */
    public void setNextButtonLabel() {
        // The label goes on the button returned by getBackButton; when the controller has no such
        // button, nothing happens.
        if (setupController.getBackButton() != null) {
            setupController.getBackButton().setText(R.string.next_action);
        }
    }

    /**
     * Determine if we are in the provisioning activity.
     */
    public boolean isProvisioningActivity() {
        final FragmentActivity activity = getActivity();
        // False when detached, because a null activity fails the instanceof test, and also when
        // the host is not a ProvisioningHost.
        return activity instanceof ProvisioningHost && ((ProvisioningHost) activity).isProvisioning();
    }

    /**
     * Sets up the fragment's views when it starts.
     */
    public abstract void setupViews();

    /**
     * Checks whether the given text field is a valid source of email input.
     * The text is trimmed before it is validated.
     * @param email The text being verified.
     * @return Whether or not the text is valid.
     */
    public boolean isValidEmailInput(final Editable email) {
        return !TextUtils.isEmpty(email) && emailValidator.isValid(email.toString().trim());
    }


    /**
     * Convenience function to extract and canonicalize the domain part of the email address
     */
    public @NonNull String getDomainFromEmail(final String email) {
        return isValidEmail(email) ? email.split("@")[1].trim() : email;
    }

    /**
     * Checks whether the given string is a valid email.
     * @param email the string being verified.
     * @return whether the string is a valid email.
     */
    public final boolean isValidEmail(final String email) {
        return !TextUtils.isEmpty(email) && emailValidator.isValid(email.trim());
    }

    @WorkerThread
    public final void handleOAuthResult(@NonNull final OAuthIntents.Oauth2Result oauthResult,
                                        final String accountDescription) {
        final SetupDataFragment setupData = setupController.getSetupData();
        // setupData is read on the calling thread before the task runs. The credential write and
        // save happen on a low-priority task, and onCredentialSaved starts the account check only
        // after that task succeeds.
        Tasks.submitLowPriority(() -> applyCredentialsToAccount(setupData, accountDescription, oauthResult))
                .withSuccessCallback((result) -> onCredentialSaved(setupData, result));
    }

    public final void applyCredentialsToAccount(final SetupDataFragment setupData,
                                                final String accountDescription,
                                                final OAuthIntents.Oauth2Result oauthResult) {
        setupData.setEmail(setupController.getEmail());
        setupData.setAccountDescription(accountDescription);

        final Account account = setupData.getAccount();
        final HostAuth incomingAuth = account.getIncomingAuth(requireContext());
        // Returns before saving when the account has no incoming HostAuth, so neither the
        // credential nor the outgoing auth changes.
        if (incomingAuth == null) {
            return;
        }

        final Credential credential = incomingAuth.getOrCreateCredential(requireContext());

        credential.providerId = providerName;
        credential.accessToken = oauthResult.accessToken;
        credential.refreshToken = oauthResult.refreshToken;
        // expiresIn is treated as seconds: 3600 gives now plus 3,600,000 ms. The long literal
        // keeps the multiplication from overflowing int.
        credential.expiration = System.currentTimeMillis() + (oauthResult.expiresIn * 1000L);
        credential.authState = oauthResult.authState;
        credential.resourceUrl = resourceUrl;
        credential.oAuthBaseUrl = oAuthBaseUrl;
        // Sets bit 0x10 while keeping the other flag bits.
        incomingAuth.flags |= 0x10;

        final HostAuth outgoingAuth = account.getOutgoingAuth(requireContext());
        if(outgoingAuth != null) {
            // The outgoing side is given the same Credential object, so both sides carry the same
            // tokens when saved.
            outgoingAuth.credential = credential;
            outgoingAuth.flags |= 0x10;
        }

        // Saved only after both HostAuths are updated, so the stored account has the credential on
        // both sides.
        setupData.saveAccount();
    }

    public final void onCredentialSaved(final SetupDataFragment setupData, final Boolean result) {
        // Flags 3 is the same value applyVendorPolicy computes when SSL is in use; the check then
        // starts with flags 0.
        setupData.setAccountFlags(3);
        setupController.startAccountCheckWithFlags(0);
    }

    @WorkerThread
    @Nullable
    public AccountSettings getAppRestrictions() {
        try {
            // Blocks until the fetch started in onActivityCreatedCompat finishes, so it must not
            // be called before that method has run. A failed or interrupted fetch is logged and
            // yields null.
            return restrictionsFuture.get();
        } catch(final ExecutionException | InterruptedException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Unable to fetch restrictions");
        }

        return null;
    }

    public final AccountSettings fetchRestrictions() throws Exception {
        final SetupDataFragment setupData = setupController.getSetupData();
        // Runs on the low-priority task started in onActivityCreatedCompat; any exception it
        // throws reaches getAppRestrictions as an ExecutionException.
        return setupData.fetchAppRestrictions();
    }

    @Override
    public void onMsalResult(@NotNull final OauthResult result, @NotNull final String emailAddress) {
        Logger2.info(LOG_TAG, "OAuth completed with MSAL");
        final SetupDataFragment setupData = setupController.getSetupData();
        // When no description was entered, the domain of the authenticated address is used
        // instead.
        final String accountDescription = TextUtils.isEmpty(setupData.getAccountDescription())
                ? AccountSetupStartFragment.getDomain(emailAddress)
                : setupData.getAccountDescription();
        // The MSAL result goes through the same handling as the intent-based OAuth result.
        onOAuthCompleted(result.getResultCode(), result.getIntent(), accountDescription);
    }

    @Internal
    public void onOAuthCompleted(final int result, @Nullable final Intent intent,
                                 final String accountDescription) {
        // The event starts with "Setup Successful" set to false, and only the success branch flips
        // it; send runs after every branch.
        final ContextAnalyticsFragment.ContextEvent event = createEvent("OAuth Account Setup Completed")
                .putProperty("Account Autodiscovered", true)
                .putProperty("Setup Successful", false);
        // Result 0 with an intent is success. Result 0 without an intent only logs, leaving the
        // event marked unsuccessful.
        if (result == 0) {
            if (intent != null) {
                final OAuthIntents.Oauth2Result oAuthResult = OAuthIntents.parseOAuthResult(intent);
                handleOAuthResult(oAuthResult, accountDescription);
                event.addProperty("Setup Successful", true);
            } else {
                Logger2.warn(setupController.getTag(),
                        "OAuth2 Authentication Activity is returning a null Intent");
            }
        } else if (result == -4) {
            // Result -4 opens the mismatch dialog, whose Retry button restarts OAuth.
            event.addProperty("Setup Exception", "Email Mismatch");
            event.addProperty("Error Code", result);
            Logger2.warn(setupController.getTag(), "OAuth email mismatch detected");
            showEmailMismatchDialog(intent);
        } else if (result == -2 ||
                result == -1 ||
                result == -3) {
            // -1 is recorded as a cancellation and -2 or -3 as a failure; all three go to
            // showOAuthErrorDialog.
            event.addProperty("Setup Exception", result == -1 ?
                    "User Cancelled" : "OAuth Failed");
            event.addProperty("Error Code", result);
            Logger2.info(setupController.getTag(), "Result from oauth %d", result);
            showOAuthErrorDialog(result);
        } else {
            // Any other code still gets the error dialog and a wtf log.
            event.addProperty("Setup Exception", "Unknown result code");
            event.addProperty("Error Code", result);
            showOAuthErrorDialog(result);
            Logger2.logWtf(setupController.getTag(), "Unknown result code from OAUTH: %d", result);
        }

        event.send();
    }

    @Keep
    public void showEmailMismatchDialog(final @Nullable Intent intent) {
        final FragmentActivity activity = getActivity();
        // Nothing is shown when detached, because the builder needs the activity.
        if (activity == null) {
            return;
        }

        // Both values fall back to empty strings when the intent or either extra is missing, so
        // the formatted message never contains null.
        String authenticatedEmail = "";
        String provisionedEmail = "";
        if (intent != null) {
            authenticatedEmail = intent.getStringExtra("authenticatedEmail");
            provisionedEmail = intent.getStringExtra("provisionedEmail");
        }

        if (authenticatedEmail == null) {
            authenticatedEmail = "";
        }

        if (provisionedEmail == null) {
            provisionedEmail = "";
        }

        final String message = getString(R.string.account_setup_email_mismatch_dlg_message,
                authenticatedEmail, provisionedEmail);

        new AlertDialog.Builder(activity).setTitle(R.string.account_setup_email_mismatch_dlg_title)
                .setMessage(message)
                .setPositiveButton(R.string.retry, (dialog, which) -> onRetryDialogClick(dialog, which))
                .setNegativeButton(R.string.cancel, null /* listener */)
                .show();
    }

    public final void onRetryDialogClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // Retry restarts OAuth with no resource or base URL.
        startOAuth();
    }

    @Keep
    public void showOAuthErrorDialog(final int result) {
        // The dialog is shown only when the provider name, trimmed and compared ignoring case,
        // matches the google_name string, so other providers get no dialog.
        final String providerName = this.providerName;
        if(providerName != null && providerName.trim().equalsIgnoreCase(getString(R.string.google_name))) {
            createOAuthErrorDialog(result)
                    .show(getParentFragmentManager(), "OAuthAccountErrorDialog");
        }
    }

    @Keep
    public OAuthAccountErrorDialog createOAuthErrorDialog(final int result) {
        return OAuthAccountErrorDialog.Companion.newInstance(result);
    }

    public void requestPermissionsDialog() {
        RequestPermissionsDialogCompat.newInstance(4)
                .show(getFragmentManager(), "RequestPermissionsDialogCompat");
    }

    public boolean startOAuth() {
        return startOAuthWithUrls(null, null);
    }

    public boolean startOAuthWithUrls(final @Nullable String resourceUrl,
                                      final @Nullable String oAuthBaseUrl) {
        Logger2.info(LogTags.BASE_TAG, "trying Oauth");
        final Account account = setupController.getSetupData().getAccount();
        // An empty or null provider id for the account ends the attempt with false before anything
        // is launched.
        final String provider = ProviderConfig.providerIdForAccount(account);
        // If no provider matches the domain or domain is invalid
        if (TextUtils.isEmpty(provider)) {
            return false;
        }

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        // When no OAuth provider is found for these URLs, the method also returns false, leaving
        // providerName and the UI unchanged.
        if (ProviderConfig.getOAuthProviderWithUrls(activity, provider,
                resourceUrl, oAuthBaseUrl, account.getEmailAddressValue()) == null) {
            return false;
        }

        UiUtils.hideKeyboard(activity, setupController.getBackButton());
        oAuthInProgress = false;
        // providerName is set only after every check passes, so a failed attempt keeps the
        // previous value.
        providerName = provider;
        final String emailAddress = setupController.getSetupData().getAccount().getEmailAddressValue();

        // When msalHelper requires it, the login hint is set first and then the MSAL activity is
        // launched; otherwise a login intent carries the URLs given here. The parameters shadow
        // the resourceUrl and oAuthBaseUrl fields, which this method does not change.
        if (msalHelper.isIxraRiaRequired(emailAddress)) {
            Logger2.info(LOG_TAG, "Conditional access is configured");
            // set the login hint for the MSAL flow
            AppComponent.getInstance().getAuthManager().setLoginHint(emailAddress);
            startActivity(MSALAuthActivity.newIntent(activity, setupController.getSetupData().getAccount(), true));
            Logger2.info(LOG_TAG, "MSAL call complete");
        } else {
            Logger2.info(LOG_TAG, "Conditional access is not configured");
            startActivity(OAuthIntents.createLoginIntentWithUrls(activity, emailAddress, provider,
                    1, resourceUrl, oAuthBaseUrl));
        }
        return true;
    }

    /**
     * Check if the provided String is a debug command.
     *
     * @param command the String to check against
     * @return whether or not a debug command matches the String input
     *
     */
    public boolean isDebugCommand(final Editable command) {
        // A null command becomes null and matches none of the three constants; surrounding spaces
        // are trimmed, so " debug " matches.
        final String commandAsString = command != null ? command.toString().trim() : null;
        return DEBUG_COMMAND.equals(commandAsString) || SEND_LOGS_COMMAND.equals(commandAsString)
                || DEVICE_ID_COMMAND.equals(commandAsString);
    }

    public String[] getRequiredPermissions() {
        // Subclasses override this to list the permissions requested in onStartCompat; with the
        // empty default the fragment is still registered as listener.
        return new String[0]; //No permissions required
    }

    public void finishToSettings() {
        // requireActivity throws if the fragment is detached; settings are launched before this
        // activity is finished.
        final Activity activity = requireActivity();
        CombinedSettingsActivity.launchDebugSettings(activity);
        activity.finish();
    }

    @Override
    @VisibleForTesting
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);
        if (getActivity() instanceof SetupCallbacks) {
            setupController = (SetupCallbacks) getActivity();
            setNextButtonLabel();
        }
        // The restrictions fetch starts after setupController may have been replaced, because
        // fetchRestrictions reads the setup data through it.
        restrictionsFuture = Tasks.callLowPriority(this::fetchRestrictions);
    }

    @Override
    public void onAttachCompat(final Context context) {
        super.onAttachCompat(context);

        // Throws when the host context does not implement FragmentPermissionsController, so every
        // host activity must implement it.
        if (context instanceof FragmentPermissionsController) {
            permissionController = (FragmentPermissionsController) context;
        } else {
            throw new IllegalArgumentException("Context does not implement PermissionController");
        }
    }

    @Override
    public void onCreateCompat(final Bundle savedInstanceState) {
        super.onCreateCompat(savedInstanceState);

        if (savedInstanceState != null) {
            // Bundle.getString with a default returns "" when the key is missing or was saved as
            // null, so restored URLs are never null. Without saved state, the fields keep their
            // initial values.
            startedAutoDiscovery = savedInstanceState.getBoolean(KEY_STARTED_AUTO_DISCOVERY, false);
            resourceUrl = savedInstanceState.getString(KEY_RESOURCE_URL, "");
            oAuthBaseUrl = savedInstanceState.getString(KEY_OAUTH_BASE_URL, "");
        }
    }

    @Override
    public void onStartCompat() {
        super.onStartCompat();
        // Views are set up on every start, before permissions are requested with this fragment as
        // the listener.
        setupViews();
        permissionController.requestPermissionsWithListener(getRequiredPermissions(), this);
    }

    @Override
    public void onDetach() {
        permissionController = null;
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final @NonNull String[] permissions,
            final @NonNull int[] grantResults) {
        //No op
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_STARTED_AUTO_DISCOVERY, startedAutoDiscovery);
        outState.putString(KEY_RESOURCE_URL, resourceUrl);
        outState.putString(KEY_OAUTH_BASE_URL, oAuthBaseUrl);
    }

    @Override
    public void onStop() {
        // Removes the listener added in onStartCompat; permissionController is still set here
        // because onStop comes before onDetach.
        permissionController.removePermissionListener(this);
        super.onStop();
    }
}
