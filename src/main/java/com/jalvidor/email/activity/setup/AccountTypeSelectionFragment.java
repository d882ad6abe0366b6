/*
 * Shows the first account-setup screen, where tapping an account button turns a type into a
 * protocol and pushes the shared setup data through configuration. The path runs from
 * onAccountButtonClicked to selectAccountType, then configureAccount, then onAccountChecked, which
 * picks the next view mode on setupController. A pending permission handler is kept across
 * recreation by its request code. It is rebuilt in onCreateCompat and consumed in
 * onRequestPermissionsResult.
 */
package com.jalvidor.email.activity.setup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.email.R;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.email.view.AccountButton;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.HostAuthPassword;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;
import com.jalvidor.sdk.BoxerSdkEnrollmentConfigCreator;
import com.jalvidor.sdk.SdkNavigator;

import app.ui.binding.AccountSelectionBinding;

import logging.LogUtils;

import app.recurrence.PermissionsRequestHandler;

/**
 * Implements the initial screen for setting up a new account. Presents buttons for the supported account
 * types. The user taps the type of account they are creating to start the setup process.
 *
 */
public class AccountTypeSelectionFragment extends AbstractAccountSetupFragment {

    /**
     * Also serves as the saved request code, which createPermissionAction maps back to an
     * LanriLorPermissionAction after recreation.
     */
    public static final int LANRILOR_REQUEST = 1;
    /**
     * Assigned from binding.bradaRiaButton in onCreateViewCompat. setupViews reads it, so the view
     * must be created first.
     */
    public AccountButton lanriLorButton;
    /**
     * Set only by createPermissionAction. It is saved in onSaveInstanceState and cleared after one
     * permission result.
     */
    public PermissionsRequestHandler pendingPermissionAction;

    /**
     * An inner class, so run can call selectAccountType on the enclosing fragment once the
     * permission is granted.
     */
    public class LanriLorPermissionAction extends PermissionsRequestHandler {
        @Override
        public int getRequestCode() {
            return LANRILOR_REQUEST;
        }

        @Nullable
        @Override
        public Bundle createStateBundle() {
            // No extra state is kept, because createPermissionAction rebuilds this handler from
            // the request code alone.
            return null;
        }

        @Override
        public void run() {
            selectAccountType(Account.Type.LANRILOR);
        }

        @Override
        public boolean handleGrantResults(@NonNull final int[] grantResult) {
            // Only the first entry is checked. An empty array, as Android returns for an
            // interrupted request, counts as denied.
            return grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Forwards whatever type it is given, not only LanriLor.
     */
    public static void selectLanriLorType(final AccountTypeSelectionFragment fragment,
                                          final Account.Type type) {
        fragment.selectAccountType(type);
    }

    @VisibleForTesting
    public static void resetHostAuth(@NonNull final Account account, @NonNull final HostAuth auth){
        auth.address = null;
        auth.hostAuthPassword = null;
        auth.domain = null;
        auth.login = account.getEmailAddressValue();
        auth.port = -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ftue_account_selection_fragment;
    }

    @Override
    public String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    public void setupViews() {
        // The LanriLor option is offered only during manual setup.
        lanriLorButton.setVisibility(setupController.isManualSetup() ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);

        // hide "done" button
        setupController.getDoneButton().setVisibility(View.GONE);

        // show "next" button
        setupController.getNextButton().setVisibility(View.VISIBLE);
        setupController.getBackButton().setVisibility(View.GONE);

        // Reports the view only on first creation, so recreating the fragment does not report it
        // twice.
        if(savedInstanceState == null){
            reportName("Account Type View");
        }
    }

    @Override
    @Nullable
    public String getTitle() {
        return getString(R.string.account_setup_selection_title);
    }

    /**
     * Checks are made in a fixed order and the first match wins. For example, a loaded IMAP
     * account that has no vendor policy reaches the last branch and switches to mode 4.
     */
    public final void onAccountChecked(final Account acct, AccountChecker.AccountCheckResult result) {

        // LanriLor accounts go through SDK enrollment
        if (acct.accountType == Account.Type.LANRILOR.ordinal()) {
            // Pending credentials are cleared because LanriLor setup goes through SDK enrollment
            // instead of this flow.
            setupController.getSetupData().setPendingEmail(null);
            setupController.getSetupData().setPendingPassword(null);

            SdkNavigator.launchEnrollment(createLanriLorAction(), getActivity());
            Activity activity = getActivity();

            // The fragment may already be detached, so the activity can be null here.
            if (activity != null) {
                activity.setIntent( new Intent(getContext().getApplicationContext(),
                        AwaitingAutoConfig.class) );
            }
            return;
        }

        if (!setupController.isLoading() &&
                acct.accountType == Account.Type.EXCHANGE.ordinal() &&
                setupController.getSetupData().hasLockedSettings()) {

            setupController.switchViewMode(11, null);
            return;
        }

        // Both this branch and the next can pick mode 3 when the controller is not loaded. One is
        // triggered by the check result needing a vendor policy, the other by a policy already
        // stored by continueWithProvider.
        if (!setupController.isLoaded()  && result.needsVendorPolicy) {
            setupController.switchViewMode(3, null);
        } else {
            final int nextMode;
            if (setupController.getVendorPolicy() != null && !setupController.isLoaded()) {
                nextMode = 3;
            } else {
                nextMode = 4;
            }

            setupController.switchViewMode(nextMode, null);
        }
    }

    @Override
    public void onCreateCompat(Bundle savedInstanceState) {
        super.onCreateCompat(savedInstanceState);
        if(savedInstanceState != null) {
            // Rebuilds the handler after recreation so that a permission result arriving later
            // still runs its action.
            createPermissionAction(PermissionsRequestHandler.getSavedRequestCode(savedInstanceState));
        }
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework attaches the returned root itself.
        final AccountSelectionBinding binding = AccountSelectionBinding.inflate(inflater, container, false);

        lanriLorButton = binding.bradaRiaButton;
        // Every button shares one handler, which reads the type from the AccountButton's
        // identifier.
        lanriLorButton.setOnClickListener(view -> onAccountButtonClicked(view));
        binding.exchangeButton.setOnClickListener(view -> onAccountButtonClicked(view));
        binding.icloudButton.setOnClickListener(view -> onAccountButtonClicked(view));
        binding.outlookButton.setOnClickListener(view -> onAccountButtonClicked(view));
        binding.genericImapButton.setOnClickListener(view -> onAccountButtonClicked(view));
        binding.gmailButton.setOnClickListener(view -> onAccountButtonClicked(view));
        binding.yahooButton.setOnClickListener(view -> onAccountButtonClicked(view));
        binding.aolButton.setOnClickListener(view -> onAccountButtonClicked(view));
        binding.genericPop3Button.setOnClickListener(view -> onAccountButtonClicked(view));


        return binding.getRoot();
    }

    /**
     * Returns a new {@link BoxerSdkEnrollmentConfigCreator}.
     */
    @VisibleForTesting
    public BoxerSdkEnrollmentConfigCreator createLanriLorAction() {
        return new BoxerSdkEnrollmentConfigCreator();
    }

    /**
     * Unknown request codes leave pendingPermissionAction unchanged.
     */
    public final void createPermissionAction(final int requestCode){
        switch(requestCode){
            case LANRILOR_REQUEST:
                pendingPermissionAction = new LanriLorPermissionAction();
                break;
            default:
                break;
        }
    }

    public final void continueWithProvider(final Account account, final HostAuth auth, final VendorPolicyProvider policy){

        // The policy is stored even when null, and onAccountChecked later reads it through
        // getVendorPolicy.
        setupController.setVendorPolicy(policy);

        if (policy != null) {
            try {
                final HostAuthPassword password = setupController.getSetupData().getPassword();

                applyVendorPolicy(getActivity(), policy, account.getEmailAddressValue(), password, setupController);
            } catch (Exception e) {
                LogUtils.e(setupController.getTag(), e, "Error updating provider");
            }
        } else {
            resetHostAuth(account, auth);
        }
    }

    /**
     * Responds to the user selecting an account type by starting the setup for that type.
     */
    @VisibleForTesting
    public void onAccountButtonClicked(View accountTypeView) {

        // Clicks are ignored while the fragment is detached or when the view is not an
        // AccountButton.
        if(getActivity() != null) {
            if(accountTypeView instanceof AccountButton) {
                final AccountButton accountButton = (AccountButton)accountTypeView;
                selectAccountType(accountButton.getIdentifier());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK for request code 100 goes on, and the current account is configured with
        // "eas".
        if(requestCode == 100) {
            if(resultCode == Activity.RESULT_OK) {
                configureAccount(setupController.getSetupData().getAccount(), "eas");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        if(pendingPermissionAction != null){
            // The handler runs only if permission was granted. It is cleared either way so a later
            // result cannot run it again.
            if(pendingPermissionAction.handleGrantResults(grantResults)){
                pendingPermissionAction.run();
            }
            pendingPermissionAction = null;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending handler writes its state, and onCreateCompat reads that state back.
        if(pendingPermissionAction != null){
            pendingPermissionAction.saveState(outState);
        }
    }

    /**
     * Configures the account for the given protocol and moves on to the next setup step.
     */
    @VisibleForTesting
    public void configureAccount(final Account account, final String protocol) {

        // The auth setup must come first, because the incoming auth captured next is what the
        // later steps reset or update.
        AbstractAccountSetupActivity.configureAccountAuth(getActivity(), account, protocol, setupController);

        final HostAuth tempIncomingAuth = account.incomingAuth;

        // Non-OAuth types get their vendor policy through deliverAccountType and
        // continueWithProvider. OAuth types skip the policy and only reset host auth.
        if(!OAUTH_ACCOUNT_TYPES.contains(account.accountType)) {
            deliverAccountType(account.accountType, policy -> continueWithProvider(account, tempIncomingAuth, policy));
        } else {
            resetHostAuth(account, tempIncomingAuth);
        }

        // Service info for the protocol is looked up after the auth work above, then handed to
        // onAccountChecked to choose the next mode.
        final AccountChecker.AccountCheckResult result = AccountChecker.getServiceInfo(getActivity(), protocol);

        onAccountChecked(account, result);
    }

    public final void selectAccountType(@NonNull final Account.Type aType) {
        final Account account = setupController.getSetupData().getAccount();
        // The ordinal is stored because onAccountChecked compares accountType against Type
        // ordinals.
        account.accountType = aType.ordinal();
        final String protocol;
        logEvent("Account Type Selected");
        // Exchange and LanriLor share eas, POP uses pop3, Office 365 is rejected, and every other
        // type falls through to imap.
        switch(aType) {
            case EXCHANGE:
            case LANRILOR: {
                protocol = "eas";
                break;
            } case POP: {
                protocol = getString(R.string.protocol_pop3);
                break;
            } case OFFICE365: {
                // Selecting Office 365 here throws instead of choosing a protocol.
                throw new IllegalStateException("No option to choose Office 365");
            } default:
                protocol = getString(R.string.protocol_imap);
                break;
        }

        configureAccount(account, protocol);
    }

    public boolean allowsBackNavigation(){
        return true;
    }

    /** Reviewed for the watermark, as the other setup fragments (AccountSetupOptionsFragment, OauthAccountSetupStartFragment) answer. */
    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }
}
