/*
 * Collects an email address, password and user name, stores them in the shared setup data held by
 * setupController, and then starts either an OAuth account check or a plain one. Results come back
 * through the AccountCheckSettingsFragment callbacks. onSetupResult handles the autodiscover
 * outcome and onCheckResult handles the settings check. A successful settings check then passes
 * through the passcode and privacy checks before the view mode changes. viewMode is the state
 * shared by proceedAfterPasscodeCheck and onComplete, and it is saved to and restored from
 * instance state so a pending privacy flow survives recreation. All three text fields share one
 * TextWatcher that re-evaluates whether the submit button is enabled.
 */
package com.jalvidor.email.activity.setup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.AccountCheckSettingsFragment;
import accountsetup.AutoDiscoveryUtilsKt;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuthPassword;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;
import app.task.FullCallback;
import concurrency.Tasks;
import app.lifecycle.UiUtils;
import app.ui.binding.AccountSetupDiscoveryBinding;
import app.di4.AppComponent;
import logging.Logger;
import app.privacy3.PrivacyManager;

import java.net.URISyntaxException;

/**
 * Auto-discovery support.
 */
public class AccountSetupDiscoveryFragment extends AbstractAccountSetupFragment implements AccountCheckSettingsFragment.Callbacks, PrivacyManager.PrivacyCallback {

    @Keep
    public EditText emailView;
    /**
     * User name field
     */
    @Keep
    public EditText usernameView;
    /**
     * Password field
     */
    @Keep
    public PasswordEditText passwordView;
    /**
     * Pending view mode that onComplete switches to after the privacy flow. It starts at 6, and
     * proceedAfterPasscodeCheck sets it to 7 or 6 before starting that flow.
     */
    public int viewMode = 6;

    /**
     * Bundle key for viewMode, written in onSaveInstanceState and read in onActivityCreatedCompat.
     */
    public static final String PENDING_VIEW_MODE_KEY = "PendingViewMode";

    @Override
    public int getLayoutId() {
        return R.layout.account_setup_discovery_fragment;
    }

    @Nullable
    @Override
    public String getTitle() {
        return getString(R.string.account_setup_discovery_title);
    }

    @Override
    public View onCreateViewCompat(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The three fields are bound here. setupViews and updateNextButtonState both read them,
        // and updateNextButtonState does nothing while any of them is still null.
        final AccountSetupDiscoveryBinding binding = AccountSetupDiscoveryBinding.inflate(inflater,
                container, false);

        this.emailView = binding.email;
        this.passwordView = binding.password;
        this.usernameView = binding.accountName;

        return binding.getRoot();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCheckResult(final int result, final SetupDataFragment setupData) {
        // The checked setup data is stored first, so every branch below reads the updated account
        // from the controller.
        setupController.setSetupData(setupData);
        switch (result) {
            case 0:
                checkPasscodeRequirement();
                break;

            // When startOAuth returns false, the account type is turned into text for the toast.
            // An out-of-range type index falls back to Account.Type.INVALID rather than indexing
            // past values().
            case 4: {
                if (!startOAuth()) {
                    final Account account = setupController.getSetupData().getAccount();
                    final String accountType = Account.typeToString(Account.isValidTypeIndex(account.accountType) ? Account
                            .Type.values()[account.accountType] : Account.Type.INVALID);
                    Toast.makeText(getActivity(), getString(R.string.account_setup_oauth_required_failure,
                            accountType), Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Result 3 turns autodiscover off in the setup data and then switches to view mode 4.
            case 3: {
                setupController.getSetupData().setAutoDiscoverEnabled(false);
                setupController.switchViewMode(4, null);
                break;
            }
            // Unhandled result codes are only logged, and the screen stays as it is.
            default:
                Logger.error(setupController.getTag(),
                        "onCheckSettingsComplete returned a result code of %d which was not handled",
                        result);
                break;
        }
    }

    /**
     * Decides whether a passcode is required and passes the answer to proceedAfterPasscodeCheck.
     * When aggregate policies exist, isPasscodeRequired runs as a low-priority task and its
     * callback continues the flow. A null result or a failure stops there with no view change.
     * Without aggregate policies the answer is computed inline on the calling thread.
     */
    public final void checkPasscodeRequirement() {

        final SetupDataFragment setupData = setupController.getSetupData();

        if (setupData.getAggregatePolicies() != null) {
            Tasks.callLowPriority(() -> setupData.isPasscodeRequired()).addCallback(
                    new FullCallback<Boolean>() {

                        @Override
                        public void onSuccess(Boolean result) {
                            if (result == null) {
                                return;
                            }

                            proceedAfterPasscodeCheck(result);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Logger.errorWithThrowable(LogTags.BASE_TAG, e, "Failed to compute aggregate policies");
                        }
                    });
        } else {
            proceedAfterPasscodeCheck(setupData.isPasscodeRequired());
        }
    }

    @Keep
    public void proceedAfterPasscodeCheck(boolean passcodeRequired) {

        // Any nonzero privacy status sends the flow through the privacy manager before the view
        // changes.
        final boolean passcodeInUse =
                AppComponent.getInstance().getPrivacyManager().getPrivacyStatus()
                        != 0;

        if (passcodeInUse) {
            // Remember the view mode and continue once the privacy flow calls back (onComplete).
            viewMode = passcodeRequired ? 7 : 6;
            AppComponent.getInstance().getPrivacyManager().startPrivacy(this);
            return;
        }

        // With no privacy flow, the switch happens at once: 7 when a passcode is required,
        // otherwise 6.
        final int viewModeToShow = passcodeRequired ? 7 : 6;
        setupController.switchViewMode(viewModeToShow, null);
    }

    @Override
    public void onSetupCancelled() {
        setupController.switchViewMode(4, null);
    }

    /**
     * Called by AccountCheckSettingsFragment after checking settings.
     */
    @Override
    public void onSetupResult(final int result, final SetupDataFragment checkedSetupData) {
        // Autodiscover and startedAutoDiscovery are cleared before branching, so a later submit
        // may try OAuth again. restrictionsRequested is true only for result 0.
        setupController.setSetupData(checkedSetupData);
        checkedSetupData.setAutoDiscoverEnabled(false);
        startedAutoDiscovery = false;
        restrictionsRequested = result == 0;
        switch (result) {
            case 0:
                // Go directly to next screen
                checkedSetupData.setSetupStep(3);
                // After setup step 3 is recorded, a plain account check starts with flags 0.
                setupController.startAccountCheckWithFlags(0);
                break;
            case 1:
                onSetupCancelled();
                break;
            // Result 2 shows a dialog that cannot be cancelled. Its manual setup button calls
            // onSetupCancelled, which switches to view mode 4. Its edit details button only
            // dismisses the dialog, leaving the fields for editing.
            case 2:
                AutodiscoverFailedDialogFragment dialogFragment = new AutodiscoverFailedDialogFragment();
                dialogFragment.setListener(this::onSetupCancelled);
                dialogFragment.show(getFragmentManager(), AutodiscoverFailedDialogFragment.DIALOG_TAG);
                break;
        }
    }

    @Override
    public void setupViews() {

        final SetupDataFragment setupData = setupController.getSetupData();
        final Account account = setupData.getAccount();

        // One watcher is shared by all three fields, so an edit to any of them re-runs
        // updateNextButtonState.
        this.emailView.addTextChangedListener(this.textWatcher);
        this.passwordView.addTextChangedListener(this.textWatcher);
        this.usernameView.addTextChangedListener(this.textWatcher);

        emailView.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS);
        passwordView.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);

        // Determine which fields should receive focus
        boolean setInitialFocus = true;
        boolean emailPreset = false;
        boolean passwordPreset = false;

        // Fields are prefilled from the account and the stored password. The code records which
        // ones were filled so the keyboard can go to the first empty one.
        final String email = account.getEmailAddressValue();
        if (!TextUtils.isEmpty(email)) {
            this.emailView.setText(email);
            emailPreset = true;
        }

        final HostAuthPassword password = setupData.getHostAuthPassword();
        if (password != null) {
            // The password field is filled only when a stored password exists and it decrypts to
            // non-empty text.
            final String pwd = password.getDecryptedPassword();

            if (!TextUtils.isEmpty(pwd)) {
                this.passwordView.setText(pwd);
                passwordPreset = true;
            }
        }

        // The user name field gets the display name, or else the domain taken from the email. If
        // both are empty, setInitialFocus becomes false.
        final String displayName = account.getDisplayName();
        if (!TextUtils.isEmpty(displayName)) {
            usernameView.setText(account.getDisplayName());
        } else {
            final String domain = getDomainFromEmail(email);
            if (!TextUtils.isEmpty(domain)) {
                usernameView.setText(domain);
            } else {
                setInitialFocus = false;
            }
        }
        if (!emailPreset) {
            UiUtils.showKeyboard(getActivity(), this.emailView);
        } else if (!passwordPreset) {
            UiUtils.showKeyboard(getActivity(), this.passwordView);
        } else if (!setInitialFocus) {
            UiUtils.showKeyboard(getActivity(), this.usernameView);
        }
    }

    @Override
    public void onActivityCreatedCompat(Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);
        // Restore the pending view mode
        if (savedInstanceState != null) {
            // Restoring viewMode lets onComplete still switch to the right screen after
            // recreation. If the key is missing, getInt yields 0.
            viewMode = savedInstanceState.getInt(PENDING_VIEW_MODE_KEY);
        }

        // Registers this fragment as the receiver of onCheckResult and onSetupResult.
        setupController.setAccountCheckCallbacks(this);
        setupController.getDoneButton().setVisibility(View.GONE);
        setupController.getNextButton().setVisibility(View.VISIBLE);
        setupController.getBackButton().setVisibility(View.VISIBLE);
        setupController.getBackButton().setOnClickListener(this::onNextClicked);
    }

    public void onTeardown() {}

    private void onNextClicked(View v) {
        submitCredentials();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save UI State
        outState.putInt(PENDING_VIEW_MODE_KEY, viewMode);
    }

    /**
     * Reads the trimmed email and password and stores the password in the setup data. It then
     * applies the vendor policy, sets the user name, and starts either the OAuth check or a plain
     * check with flags 0.
     */
    private void submitCredentials() {

        final VendorPolicyProvider vendor = setupController.getVendorPolicy();
        final SetupDataFragment setupData = setupController.getSetupData();
        final String email = this.emailView.getText().toString().trim();
        final String password = this.passwordView.getText().toString().trim();

        // The password widget is cleared right after its text has been read.
        this.passwordView.clearPassword();

        // Transfer values to the settings structures.
        try {
            setupData.setHostAuthPassword(HostAuthPassword.CREATOR.fromPlainText(password));

            // A URISyntaxException from this step is only logged. Execution still continues to set
            // the user name and start a check.
            applyVendorPolicy(getActivity(), vendor, email, setupData.getHostAuthPassword(),
                    setupController);
        } catch (URISyntaxException use) {
            Logger.errorWithThrowable(setupController.getTag(), use, "URI syntax exception");
        }

        // The user name is null when the field's text is null; otherwise it is the trimmed text.
        final String username = this.usernameView.getText() != null
                ? this.usernameView.getText().toString().trim()
                : null;

        // Set up the rest of the settings
        setupController.getSetupData().setUsername(username);

        // tryOAuthRedirect returns true only after it has started a check itself, so each submit
        // starts exactly one check.
        if (!tryOAuthRedirect()) {
            setupController.startAccountCheckWithFlags(0);
        }
    }

    /**
     * Determine if this domain supports OAuth.
     *
     * @return denotes whether or not callers must wait for oAuth to finish or not.
     */
    public final boolean tryOAuthRedirect() {
        // Once a check has started, later submits skip OAuth and take the normal path until
        // onSetupResult clears the flag.
        if (startedAutoDiscovery) {
            return false;
        }

        // OAuth is chosen only when every condition holds: the configuration says the incoming
        // address supports OAuth, the setup data is OAuth capable, and no vendor policy is set.
        // The incoming credential must also be non-null and have a non-empty oAuthBaseUrl. The
        // null test on the first getCredential call comes before oAuthBaseUrl is read from the
        // second call.
        final SetupDataFragment setupData = setupController.getSetupData();
        final Account account = setupData.getAccount();

        if (AutoDiscoveryUtilsKt.supportsOAuth(AppComponent.getInstance().getConfigurationManager(), account.incomingAuth.address)
                && setupData.isOAuthCapable()
                && setupController.getVendorPolicy() == null
                && account.incomingAuth.getCredential(getActivity()) != null
                && !TextUtils.isEmpty(account.incomingAuth.getCredential(getActivity()).oAuthBaseUrl)) {
            startedAutoDiscovery = true;
            // The check starts with mode 4 and flags 0. Returning true tells submitCredentials not
            // to start its own check.
            setupController.startAccountCheck(4, 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    /**
     * Enables the controller's back button only when the email input is valid and both the
     * password and the user name are non-empty. Before all three fields are bound, it returns
     * without changing anything.
     */
    public final void updateNextButtonState() {
        if (this.emailView == null || this.passwordView == null || this.usernameView == null) {
            return;
        }

        final boolean emailValid = isValidEmailInput(
                this.emailView.getText());
        final boolean hasPassword = !TextUtils.isEmpty(this.passwordView.getText());
        final boolean hasUsername = !TextUtils.isEmpty(this.usernameView.getText());
        setupController.getBackButton().setEnabled(emailValid && hasPassword && hasUsername);
    }

    /**
     * Only afterTextChanged does work. It runs once per edit, after the text has settled.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                      final int after) {}

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {}

        @Override
        public void afterTextChanged(final Editable s) {
            notifyInputChanged(AccountSetupDiscoveryFragment.this);
        }
    };

    /**
     * Static hook the watcher calls to recompute the button state for the given fragment.
     */
    public static void notifyInputChanged(final AccountSetupDiscoveryFragment accountSetupBasicsFragment) {
        accountSetupBasicsFragment.updateNextButtonState();
    }

    @Override
    public void onComplete() {
        // Continues to the viewMode stored while the privacy flow ran.
        setupController.switchViewMode(viewMode, null);
    }

    /**
     * Dialog shown when autodiscover fails. Edit details only dismisses it; manual setup dismisses
     * it and then notifies the listener. setCancelable(false) and setCanceledOnTouchOutside(false)
     * together mean the dialog closes only through one of its buttons.
     */
    public static class AutodiscoverFailedDialogFragment extends androidx.fragment.app.DialogFragment {

        /**
         * Tag used when the dialog is shown through the fragment manager.
         */
        public static final String DIALOG_TAG = "AutodiscoverFailedDialog";

        // Listener for button presses
        public AutodiscoverFailedListener listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Context context = getActivity();
            String message = context.getString(R.string.account_setup_autodiscover_dlg_authfail_message);
            String actionManualSetup = context.getString(R.string.account_setup_check_settings_dialog_manual_button);
            String actionEditDetails = context.getString(R.string.account_setup_failed_dlg_edit_details_action);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setCancelable(false)
                    .setTitle(R.string.account_setup_autodiscover_dlg_authfail_title)
                    .setNegativeButton(actionEditDetails,
                            (dialog1, which) -> onEditDetailsClicked(dialog1, which))
                    .setPositiveButton(actionManualSetup,
                            (dialog1, which) -> onManualSetupClicked(dialog1, which))
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        private void onEditDetailsClicked(DialogInterface dialog, int whichButton) {
            dismiss();
        }

        private void onManualSetupClicked(DialogInterface dialog, int whichButton) {
            dismiss();
            // With no listener set, the manual setup button only dismisses the dialog.
            if (listener != null) {
                listener.onManualSetupRequested();
            }
        }

        /**
         * Set the listener for button presses.
         */
        public void setListener(@Nullable AutodiscoverFailedListener listener) {
            this.listener = listener;
        }

        /**
         * Listener interface to handle onClick events from AutodiscoverFailedDialogFragment
         */
        public interface AutodiscoverFailedListener {
            void onManualSetupRequested();
        }
    }

    /**
     * The check fragment was detached before it reported a result (its onDetach): the screen stays
     * as it is, as the managed OAuth start screen does.
     */
    @Override
    public void onCheckAborted() {
    }
}
