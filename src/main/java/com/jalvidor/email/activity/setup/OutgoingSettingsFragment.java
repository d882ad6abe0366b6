/*
 * Edits an account's outgoing SMTP settings, during setup or in settings depending on
 * settingsMode. onCreateView binds the views and setupViews fills the security spinner and
 * attaches listeners. onStart then calls loadSettingsFromAccount, which copies the outgoing
 * HostAuth into the views once and sets loaded so validation can run. saveSettings writes the
 * views back into the same HostAuth. onSetupDataResult handles the check result: it either goes
 * back (settings) or chooses view mode 7 or 6 from the passcode requirement, possibly through the
 * privacy flow, whose onComplete applies the stored viewMode.
 */
package com.jalvidor.email.activity.setup;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.archive.ProviderQueries;
import app.ui.binding.AccountOutgoingViewBinding;
import app.ui.binding.AccountSettingsOutgoingFragmentBinding;
import app.ui.binding.OutgoingSetupFragmentBinding;
import com.jalvidor.unified.providers.MailAppProvider;
import app.di4.AppComponent;
import logging.LogUtils;
import app.privacy3.PrivacyManager;
import app.task.FullCallback;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Credential;
import com.jalvidor.emailcommon.provider.HostAuth;

import concurrency.Tasks;

import java.util.Locale;

import v.k1_2;

public class OutgoingSettingsFragment extends MeetingService
        implements CompoundButton.OnCheckedChangeListener, AuthenticationView.AuthenticationCallback,
        PrivacyManager.PrivacyCallback {
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailAccountSetup";
    /**
     * The port for security values with bit 1 set, such as 1 and 9; the other values use 587.
     */
    public static final int SMTP_SSL_PORT = 465;
    public static final int SMTP_TLS_PORT = 587;
    public static final int DEFAULT_SMTP_PORT = SMTP_TLS_PORT;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    public static final String STATE_LOADED = "AccountSetupOutgoingFragment.loaded";
    public static final String STATE_PENDING_VIEW_MODE = "PendingViewMode";

    // Controller state
    public boolean loaded;                    // Set to true in loadSettingsFromAccount() so we don't do it twice

    /**
     * The view mode waiting for the privacy flow to finish. It starts at 6 (no passcode), is kept
     * across recreation, and onComplete switches to it.
     */
    public int viewMode = 6;
    // Views
    @k1_2 public EditText usernameField;
    @k1_2 public AuthenticationView authenticationView;
    @k1_2 public EditText serverField;
    @k1_2 public EditText portField;
    @k1_2 public CheckBox requireLoginCheckBox;
    @k1_2 public Spinner securityTypeSpinner;
    /**
     * The username layout, shown only while the require-login box is ticked.
     */
    @k1_2 public View securityOptionsView;
    /**
     * The layout bound from llSecurityTypeError; every port reset hides it.
     */
    @k1_2 public LinearLayout settingsLayout;

    /**
     * Static bridge so the task callback in onSetupDataResult can reach the private method.
     */
    public static void applyPasscodeRequirement(final OutgoingSettingsFragment fragment,
                                                final boolean requiresPasscode) {
        fragment.updateViewModeForPasscode(requiresPasscode);
    }

    /**
     * Switches to view mode 7 when a passcode is required (6 otherwise), or stores that mode
     * and starts the privacy flow, whose callback applies it, when the privacy mode is non-zero.
     *
     * @param requiresPasscode
     */
    private void updateViewModeForPasscode(final boolean requiresPasscode) {
        // With privacy mode 0, the switch happens at once. Otherwise the mode is stored,
        // and onComplete() applies it when the privacy manager calls back.
        if (AppComponent.get().getPrivacyManager().getPrivacyMode() == 0) {
            callback.switchViewMode(requiresPasscode ? 7 : 6, null);
        } else {
            viewMode = (requiresPasscode ? 7 : 6);
            // This fragment is the PrivacyCallback, so the switch to viewMode happens later in
            // onComplete, not here.
            AppComponent.get().getPrivacyManager().startPrivacy(OutgoingSettingsFragment.this);
        }
    }

    /**
     * Returns the default port for a given set of security flags
     */
    private int getDefaultPort() {
        // Spinner values are bit flags built in setupViews: 1, 9, 2 or 10.
        final int securityType =
                (Integer) ((SpinnerItem) securityTypeSpinner.getSelectedItem()).value;
        final boolean sslSecurity = 0 != (securityType & 1);
        final boolean tlsSecurity = 0 != (securityType & 2);

        final int port;
        // Only bit 1 picks 465. Example: 9 & 1 = 1 gives 465, while 10 & 1 = 0 and 2 & 1 = 0 both
        // give 587.
        if (sslSecurity) {
            port = SMTP_SSL_PORT;
        } else  {
            port = SMTP_TLS_PORT;
        }
        return port;
    }

    /**
     * Updates the port field after the user changes the security type
     */
    private void updatePortText() {
        portField.setText(String.format(Locale.getDefault(), "%d", getDefaultPort()));
        // A new security type clears any security-type error that was showing.
        settingsLayout.setVisibility(View.GONE);
    }

    /**
     * Static entry used by OnSecuritySelectedListener.
     */
    public static void onSecurityTypeChanged(final OutgoingSettingsFragment fragment) {
        fragment.updatePortText();
    }

    /**
     * Writes the entered outgoing server settings into the account and proceeds.
     */
    @Override
    public void saveSettings() {
        final HostAuth outgoingAuth = callback.getSetupData().getAccount().getOutgoingAuth(appContext);
        // Without an outgoing HostAuth, nothing is saved and onSettingsSaved() is not reached.
        if (outgoingAuth == null) {
            return;
        }

        final PasswordEditText passwordEditText = authenticationView.passwordEditText;
        if (passwordEditText != null) {
            // Editing is finished before getPassword() is read below: the field gives up its
            // focus (the keyboard ends its composing text; onFocusChanged masks the password).
            passwordEditText.clearFocus();
        }
        // An unticked box erases any stored login and password, not just hides them.
        if (requireLoginCheckBox.isChecked()) {
            outgoingAuth.setLogin(
                    usernameField.getText().toString().trim(), authenticationView.getPassword());
        } else {
            outgoingAuth.setUserInfo(null, null);
        }
        final String serverAddress = serverField.getText().toString().trim();
        int serverPort;
        try {
            // An empty or non-numeric port, or one too large for an int, throws. Example: "" with
            // SSL selected falls back to 465.
            serverPort = Integer.parseInt(portField.getText().toString().trim());
        } catch (NumberFormatException ex) {
            serverPort = getDefaultPort();
            LogUtils.d(LOG_TAG, "Non-integer server port; using '%s'", serverPort);
        }
        final int securityType =
                (Integer) ((SpinnerItem) securityTypeSpinner.getSelectedItem()).value;
        // protocol is "smtp", set in onCreate.
        outgoingAuth.setConnection(protocol, serverAddress, serverPort, securityType);
        // Every save clears the client certificate alias.
        outgoingAuth.clientCertAlias = null;
        callback.getSetupData().setCheckMode(2);
        callback.setDialogFlags(1);
        onSettingsSaved();
    }

    /**
     * Responds to changes in the require-login checkbox.  Makes the login fields visible or not.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Login views toggle together, and readiness is rechecked because the login fields only
        // count while the box is ticked.
        securityOptionsView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        authenticationView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        updateSaveButtonState();
    }

    /**
     * Any change to a field should trigger a data validation.
     */
    public static void onFieldTextChanged(final OutgoingSettingsFragment fragment) {
        fragment.updateSaveButtonState();
    }

    public final void setSpinnerListener() {
        if (securityTypeSpinner == null) {
            return;
        }
        // From now on every selection, including one made by code, resets the port text.
        securityTypeSpinner.setOnItemSelectedListener(new OnSecuritySelectedListener(this));
    }

    @Override
    public void onSetupDataResult(final int connectionCheckResultCode,
                                  final SetupDataFragment setupData) {
        // The returned setup data replaces the callback's copy before anything reads it.
        callback.setSetupData(setupData);
        // Only result code 0 goes on; any other code leaves the screen as it is.
        if (connectionCheckResultCode == 0) {
            // In settings mode a passed check simply goes back.
            if (settingsMode) {
                if (getActivity() != null) {
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            } else {
                // With a policy present, the passcode requirement is computed in a task.
                if (setupData.getPolicy() != null) {
                    // With a policy present, the requirement is computed on a low-priority task. A
                    // null result is ignored, and on failure the error is only logged with the
                    // view mode unchanged.
                    Tasks.callLowPriority(() -> setupData.isPasscodeRequired()).addCallback(new FullCallback<Boolean>() {
                        @Override
                        public void onSuccess(final Boolean result) {
                            if (result == null) {
                                return;
                            }
                            applyPasscodeRequirement(OutgoingSettingsFragment.this, result);
                        }

                        @Override
                        public void onFailure(final Exception exception) {
                            LogUtils.e(LogTags.BASE_TAG, exception, "Failed to compute aggregate policies");
                        }
                    });
                } else {
                    // Without a policy, the requirement is read on the calling thread.
                    updateViewModeForPasscode(setupData.isPasscodeRequired());
                }
            }
        }
    }

    @Override
    public void upgradeToHttps() {
        final Account account = callback.getSetupData().getAccount();

        final Credential cred = account.outgoingAuth.credential;
        if (cred != null) {
            // An already stored credential is updated in place.
            if (cred.isSaved()) {
                cred.update(appContext, cred.toContentValues());
            } else {
                cred.save(appContext);
                // The id the credential carries after save() is copied into credentialKey, so the
                // HostAuth written below points at the saved row.
                account.outgoingAuth.credentialKey = cred.id;
            }
        }

        final HostAuth outgoingAuth = account.outgoingAuth;
        outgoingAuth.update(appContext, outgoingAuth.toContentValues());
        // Account observers are told after both rows are written.
        MailAppProvider.notifyAccountsChanged();

        // The upgrade event is logged only while the security-type error is visible.
        if (settingsLayout.getVisibility() == View.VISIBLE) {
            logEvent("Outgoing Security Type Upgraded to Https");
        }
    }
    @Override
    public void onAuthCleared() {
    }

    @Override
    public void onValidityChanged() {
        updateSaveButtonState();
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    /**
     * Nothing is validated until the settings have been loaded.
     */
    private void updateSaveButtonState() {
        // Before loadSettingsFromAccount finishes, the button state is left untouched.
        if (!loaded) {
            return;
        }
        // Server name and port must both pass the ProviderQueries checks. A username and a valid
        // password are also needed, but only when login is required.
        boolean ready = ProviderQueries.isServerNameValid(serverField) &&
                ProviderQueries.isPortFieldValid(portField);

        // Check the server settings if they are available.
        if (ready) {
            final boolean requireLogin = requireLoginCheckBox.isChecked();
            if (requireLogin) {
                // If username/password is shown, make sure they are both non-empty.
                ready = !TextUtils.isEmpty(usernameField.getText()) && authenticationView
                        .getAuthValid();
            }
        }
        enableNextButton(ready);
    }

    @Override
    public int getLayoutResId() {
        // The layout follows settingsMode, and onCreateView makes the same choice.
        return settingsMode ? R.layout.account_settings_outgoing_fragment : R.layout.account_setup_outgoing_fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored loaded of true makes onStart skip reloading from the account.
            loaded = savedInstanceState.getBoolean(STATE_LOADED, false);
            // If the key is absent, getInt returns 0.
            viewMode = savedInstanceState.getInt(STATE_PENDING_VIEW_MODE);
        }
        // saveSettings passes this protocol to setConnection.
        protocol = "smtp";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view;
        AccountOutgoingViewBinding outgoingViewBinding;
        // Both layouts are bound through AccountOutgoingViewBinding on their root, so every field
        // below is set the same way for either mode.
        if (settingsMode) {
            final AccountSettingsOutgoingFragmentBinding binding = AccountSettingsOutgoingFragmentBinding.inflate(inflater, container, false);
            view = binding.getRoot();
            outgoingViewBinding = AccountOutgoingViewBinding.bind(binding.getRoot());
        } else {
            final OutgoingSetupFragmentBinding binding = OutgoingSetupFragmentBinding.inflate(inflater, container, false);
            view = binding.getRoot();
            outgoingViewBinding = AccountOutgoingViewBinding.bind(binding.getRoot());
        }
        usernameField = outgoingViewBinding.accountUsername;
        authenticationView = outgoingViewBinding.authenticationView;
        serverField = outgoingViewBinding.accountServer;
        portField = outgoingViewBinding.accountPort;
        requireLoginCheckBox = outgoingViewBinding.accountRequireLogin;
        securityTypeSpinner = outgoingViewBinding.accountSecurityType;
        securityOptionsView = outgoingViewBinding.usernameLayout;
        settingsLayout = outgoingViewBinding.llSecurityTypeError;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks readiness each time the screen returns to the foreground.
        updateSaveButtonState();
    }

    @Override
    public void onComplete() {
        // Called when the privacy flow started in updateViewModeForPasscode completes; applies the
        // mode stored there.
        callback.switchViewMode(viewMode, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; the loaded guard makes repeats do nothing.
        loadSettingsFromAccount();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        final Context context = getActivity();
        requireLoginCheckBox.setOnCheckedChangeListener(this);
        // Four choices: 1 (SSL), 9 (SSL trust certificates), 2 (TLS), 10 (TLS trust certificates).
        // The trust variants add 8, which matches the 0xb mask (1|2|8) in loadSettingsFromAccount.
        SpinnerItem[] securityTypes = new SpinnerItem[4];

        securityTypes[0] = new SpinnerItem(1,
                context.getString(R.string.account_setup_incoming_security_ssl_label));
        securityTypes[1] = new SpinnerItem(9,
                context.getString(
                        R.string.account_setup_incoming_security_ssl_trust_certificates_label));
        securityTypes[2] = new SpinnerItem(2,
                context.getString(R.string.account_setup_incoming_security_tls_label));
        securityTypes[3] = new SpinnerItem(10,
                context.getString(
                        R.string.account_setup_incoming_security_tls_trust_certificates_label));
        ArrayAdapter<SpinnerItem> securityTypesAdapter = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_item, securityTypes);
        securityTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        securityTypeSpinner.setAdapter(securityTypesAdapter);
        // The selection listener is attached in a later pass of the message loop.
        securityTypeSpinner.post(OutgoingSettingsFragment.this::setSpinnerListener);

        // One watcher serves the username, server and port fields, and each edit reruns
        // validation.
        TextWatcher onFieldTextChanged = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                OutgoingSettingsFragment.onFieldTextChanged(OutgoingSettingsFragment.this);
            }
        };
        usernameField.addTextChangedListener(onFieldTextChanged);
        serverField.addTextChangedListener(onFieldTextChanged);
        portField.addTextChangedListener(onFieldTextChanged);
        // Only digits can be typed, so the port cannot be negative. It can still be empty or
        // overflow, which saveSettings handles.
        portField.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        authenticationView.setAuthenticationCallback(this);

        if (settingsMode) {
            // Settings mode turns off the show-password option.
            authenticationView.passwordEditText.setShowPasswordDisabled(true);
        }
    }

    @k1_2
    public void loadSettingsFromAccount() {
        if (loaded) {
            return;
        }

        // Pull data from the outgoing hostauth object into the views

        final HostAuth outgoingAuth = callback.getSetupData().getAccount().getOutgoingAuth(appContext);
        if (outgoingAuth == null) {
            return;
        }

        // Flag bit 4 marks a server that needs authentication.
        final boolean requiresAuthentication = (outgoingAuth.flags & 4) != 0;
        if (requiresAuthentication) {
            final String username = outgoingAuth.login;
            // With a login name the box is ticked, which notifies the listener set in setupViews
            // if its state changes. Without one, the login views are hidden by calling
            // onCheckedChanged directly, and the box keeps its state.
            if (username != null) {
                usernameField.setText(username);
                requireLoginCheckBox.setChecked(true);
            } else {
                onCheckedChanged(requireLoginCheckBox, false);
            }
            authenticationView.setAuthInfo(true, outgoingAuth);

        } else {
            onCheckedChanged(requireLoginCheckBox, false);
        }

        // Example: flags 13 (1|4|8) & 0xb = 9 selects the SSL trust-certificates item. A result
        // that matches none of 1, 9, 2 or 10, such as 0, leaves the spinner on its current item.
        final int securityFlags = outgoingAuth.flags & 0xb;
        SpinnerItem.selectValue(securityTypeSpinner, securityFlags);

        final String serverAddress = outgoingAuth.address;
        if (serverAddress != null) {
            serverField.setText(serverAddress);
        }

        final int serverPort = outgoingAuth.port;

        // A port of -1 means none is stored, so the default for the selected security type is
        // shown instead.
        if (serverPort != -1) {
            portField.setText(String.format(Locale.getDefault(), "%d", serverPort));
        } else {
            updatePortText();
        }
        // Uses the masked security flags read above.
        showSecurityTypeError(securityFlags, settingsLayout);

        loadedAuth = outgoingAuth;
        // loaded is set last, so the check on the next line runs validation for real instead of
        // returning early.
        loaded = true;
        updateSaveButtonState();
    }

    /**
     * Save state elements.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values go back into the fields in onCreate.
        outState.putBoolean(STATE_LOADED, loaded);
        outState.putInt(STATE_PENDING_VIEW_MODE, viewMode);
    }
}
