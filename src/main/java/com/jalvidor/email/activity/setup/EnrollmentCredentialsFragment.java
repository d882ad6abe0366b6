/*
 * Collects a username and password, hands them to EnrollmentTaskFragment to enroll the device, and
 * then drives a chain of follow-up steps through result callbacks. When enrollment succeeds, the
 * fragment sets the enrolled flag, shows a progress dialog and starts the account-setup service.
 * It passes the shared resultReceiver and a request code so that onReceiveResult can tell the
 * service replies apart. A setup reply of 0 starts the compromise-detection service, and that
 * service's reply of 0 opens WelcomeActivity. Any other reply leads to a dialog whose dismissal
 * either clears setup data and returns to WelcomeActivity, or removes managed accounts and exits
 * setup.
 */
package com.jalvidor.email.activity.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanrilor.login.SDKEnrollment;

import com.lanrilor.login.LoginSettingsHelper;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.jalvidor.common.standalone.LanriLorCompromiseDetectionService;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.emailcommon.BResultReceiver;
import com.jalvidor.mellenex.LanriLorAccountSetupService;
import com.jalvidor.sdk.LanrilorAnchorEventHandler;
import com.jalvidor.service.RemoveAccountsService;

import console.validation.CredentialsValidator;

import dagger.android.support.AndroidSupportInjection;

import app.ui.binding.EnrollmentCredentialsFragmentBinding;

import app.archive.IntentFactory;

import javax.inject.Inject;

import app.lifecycle.UiUtils;

import app.di4.AppComponent;

import annotation.Keep;
import annotation.Background;
import annotation.NonNull;
import annotation.Nullable;
import annotation.WorkerThread;

import concurrency.Tasks;

/**
 * UI displayed to the user so that they can sign in to LanriLor and cause their device
 * to be enrolled.
 */
public class EnrollmentCredentialsFragment extends AbstractTextInputSetupFragment
        implements EnrollmentTaskFragment.EnrollmentTaskCallbacks, BResultReceiver.Receiver {

    /**
     * The request code that identifies account setup requests
     */
    @Keep
    public static final int REQUEST_CODE_ACCOUNT_SETUP = 1;


    /**
     * The request code that identifies requests when doing Compromise check
     */
    @Keep
    public static final int REQUEST_CODE_COMPROMISE_CHECK = 2;

    /**
     * Holds the dialog shown most recently by any of the show-dialog methods; each new one
     * replaces the reference, and onPause dismisses it and clears it.
     */
    public Dialog alertDialog;

    /**
     * The result receiver that handles the results from the intent service
     */
    public BResultReceiver resultReceiver;

    /**
     * Indeterminate dialog opened after enrollment succeeds; it stays up through the account-setup
     * and compromise-check replies and is dismissed when the chain ends or the fragment pauses.
     */
    public ProgressDialog progressDialog;

    /**
     * Filled in by injection in onCreateCompat; it is used here only for wipeSettings, both when
     * account setup returns a nonzero code and before managed accounts are removed.
     */
    @Inject
    public CredentialsValidator sessionCleaner;


    public EnrollmentCredentialsFragment() {
        super();
    }

    @Override
    public int getLayoutId() {
        return R.layout.enrollment_credentials_fragment;
    }

    /**
     * Maps an enrollment failure code to a dialog title: both network codes share the I/O title,
     * both credential codes share the validation title, and every other code gets the generic
     * title; for example SDK_SERVER_COMMUNICATION_FAILED gives enrollment_failed_ioerror_title.
     */
    @NonNull
    public final String getSetupErrorTitle(final SDKStatusCode code) {
        switch (code) {
            case SDK_CONTEXT_NO_NETWORK:
            case SDK_SERVER_COMMUNICATION_FAILED: {
                return getString(R.string.enrollment_failed_ioerror_title);
            }
            case SDK_CONTEXT_USERNAME_PASSWORD_AUTHENTICATION_FAILED:
            case SDK_CONTEXT_CREDENTIALS_VALIDATION_FAILED: {
                return getString(R.string.credentials_validation_failed_title);
            }
            default: {
                return getString(R.string.unknown_error_title);
            }
        }
    }

    /**
     * Groups codes exactly as getSetupErrorTitle does, so a dialog never pairs a title from one
     * group with a message from another.
     */
    @NonNull
    public final String getSetupErrorMessage(final SDKStatusCode code) {
        switch (code) {
            case SDK_CONTEXT_NO_NETWORK:
            case SDK_SERVER_COMMUNICATION_FAILED: {
                return getString(R.string.account_setup_failed_ioerror);
            }
            case SDK_CONTEXT_USERNAME_PASSWORD_AUTHENTICATION_FAILED:
            case SDK_CONTEXT_CREDENTIALS_VALIDATION_FAILED: {
                return getString(R.string.credentials_validation_failed_message);
            }
            default: {
                // Only the generic message includes the code's own text (its message).
                return getString(R.string.unknown_error_message, code.getMessage());
            }
        }
    }

    @Override
    public void setupViews() {
        setupNextButton();

        // Both fields share one watcher, which keeps nextButton in step with edits; onDestroyView
        // removes it from both fields.
        inputField.addTextChangedListener(this.buttonStateWatcher);
        passwordField.addTextChangedListener(this.buttonStateWatcher);
        UiUtils.showSoftKeyboard(getActivity(), inputField);
        passwordField.setOnEditorActionListener(this::onPasswordEditorAction);
        // The watcher fires only on change, so the starting state is set here from any text
        // already present; an empty username or password keeps Next disabled.
        nextButton.setEnabled(!TextUtils.isEmpty(inputField.getText())
            && !TextUtils.isEmpty(passwordField.getText()));

        // The Handler is bound to the calling thread's looper, so service replies run there;
        // onResumeCompat and onPause dereference this field, so setupViews must run before them.
        resultReceiver = new BResultReceiver(new Handler());
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public boolean isWatermarkReviewed() {
        return true;
    }

    @Override
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);
        // Registers this fragment with SetupGateway once the activity exists; that setup data is
        // later cleared in exitToWelcome and ended in onDeviceWipeComplete.
        SetupGateway.attach(this);
    }

    @Override
    public void onCreateCompat(Bundle bundle) {
        super.onCreateCompat(bundle);
        // Fills sessionCleaner, which must happen before any wipe path reads that field.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public View onCreateViewCompat(LayoutInflater inflater,
                                      ViewGroup container,
                                      Bundle bundle) {

        // Binds the view fields that the base class works with; passing false leaves attaching the
        // root to the fragment framework.
        EnrollmentCredentialsFragmentBinding binding = EnrollmentCredentialsFragmentBinding.inflate
            (inflater, container, false);
        inputField = binding.username;
        passwordField = binding.password;
        inflatableStub = binding.watermark;

        return binding.getRoot();
    }

    @Override
    public boolean isInputValid() {
        // Uses the same rule as the starting nextButton state, with no trimming; for example, a
        // username of one space passes here but reaches enrollment as an empty string after the
        // trim in submitInput.
        return !TextUtils.isEmpty(inputField.getText())
                && !TextUtils.isEmpty(passwordField.getText());
    }

    @Override
    public void submitInput() {
        if(passwordField != null) {
            passwordField.hidePassword();
        }
        UiUtils.hideSoftKeyboard(getActivity(), nextButton);
        // Only the username is trimmed and the password is passed as typed; the outcome returns
        // through onEnrollmentSuccess or onEnrollmentError.
        EnrollmentTaskFragment
                .startWithCredentials(getFragmentManager(), inputField.getText().toString().trim(),
                        passwordField.getText().toString());
    }

    @Override
    public void onEnrollmentSuccess() {
        // The flag is set before any follow-up step, so it stays set even if account setup or the
        // compromise check later reports a nonzero code.
        AppComponent.get().enrollmentSettings().setEnrolled(true);
        // Opened before the service starts, so the dialog is in place when onReceiveResult later
        // dismisses it.
        showFetchingSettingsDialog();
        startAccountSetupService();
        // Recorded after the service start; markEnrollmentStarted does nothing if the fragment has
        // no context.
        markEnrollmentStarted();
    }

    @Override
    public void onEnrollmentError(final SDKStatusCode code) {
        showSetupErrorDialog(code);
    }

    @Override
    public void onResumeCompat() {
        super.onResumeCompat();
        // The receiver is attached on resume and detached in onPause, so this fragment is the
        // receiver only between those two calls.
        resultReceiver.setReceiver(this);
    }

    @Override
    public void onDestroyView() {
        inputField.removeTextChangedListener(this.buttonStateWatcher);
        passwordField.removeTextChangedListener(this.buttonStateWatcher);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissing a dialog runs its OnDismissListener. Pausing while the compromise dialog is
        // shown therefore starts the account wipe, and pausing on the settings-unavailable dialog
        // goes on to WelcomeActivity.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        resultReceiver.setReceiver(null);

        // The progress dialog is dismissed, but its reference is kept for the later dismiss calls.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The SDK's login settings ({@link LoginSettingsHelper}) to record in
     */
    @Keep
    @NonNull
    public LoginSettingsHelper createSdkContext(@NonNull final Context context) {
        // Read through a new data model on each call.
        return new SdkPreferenceDataModel(context).getLoginSession();
    }

    @Keep
    public void markEnrollmentStarted() {

        // With no context (the fragment is detached), neither the timestamp nor the tracker call
        // happens.
        final Context context = getContext();
        if (context != null) {
            final LoginSettingsHelper sdkContext = createSdkContext(context);
            // Records now (wall-clock milliseconds) as the time the credentials were entered.
            sdkContext.setLastCredentialsEntryTime(System.currentTimeMillis());

            // A fresh tracker comes from the factory method on each call.
            final SDKEnrollment stateTracker = createSetupStateTracker();

            stateTracker.onEnrollmentStarted();
        }
    }

    /**
     * Create an instance of the set-up state tracker to use: the SDK's enrolment ({@link SDKEnrollment},
     * whose onEnrollmentStarted/Completed/Failed/Cancelled hooks follow the enrolment's state)
     */
    @Keep
    @NonNull
    public SDKEnrollment createSetupStateTracker() {
        return new SDKEnrollment();
    }

    /**
     * Start the service for setting up the packaged account
     */
    public final void startAccountSetupService() {
        final FragmentActivity parent = getActivity();
        // A detached fragment starts nothing, so no setup reply will arrive for this enrollment.
        if (parent == null) {
            return;
        }

        final Intent intent = LanriLorAccountSetupService.createStartIntent(parent);
        // The receiver and request code travel in the intent; onReceiveResult reads the same
        // request-code key back from resultData to route the reply.
        intent.putExtra("com.jalvidor.common.standalone.StandaloneConstants.extra.RESULT_RECEIVER", resultReceiver);
        intent.putExtra("com.jalvidor.common.standalone.StandaloneConstants.extra.REQUEST_CODE", REQUEST_CODE_ACCOUNT_SETUP);

        AppComponent.get().serviceStarter().startService(parent, intent);
    }

    /**
     * Start Compromise detection services
     */
    public final void startCompromiseDetectionService() {
        final FragmentActivity parent = getActivity();
        if (parent == null) {
            return;
        }

        // Carries the same extras as the setup intent but with REQUEST_CODE_COMPROMISE_CHECK, so
        // the reply takes the second branch of onReceiveResult.
        final Intent intent = new Intent(parent, LanriLorCompromiseDetectionService.class);
        intent.putExtra("com.jalvidor.common.standalone.StandaloneConstants.extra.RESULT_RECEIVER", resultReceiver);
        intent.putExtra("com.jalvidor.common.standalone.StandaloneConstants.extra.REQUEST_CODE", REQUEST_CODE_COMPROMISE_CHECK);

        AppComponent.get().serviceStarter().startService(parent, intent);
    }

    @Override
    public void onReceiveResult(final int resultCode, @Nullable final Bundle resultData) {

        // A reply without data cannot be routed, so it fails fast instead of being dropped.
        if (resultData == null) {
            throw new IllegalArgumentException("resultData cannot be null");
        }
        // A missing request code yields -1, which matches no case and reaches the throwing default
        // branch.
        final int requestCode = resultData.getInt("com.jalvidor.common.standalone.StandaloneConstants.extra.REQUEST_CODE", -1);

        switch (requestCode) {
            case REQUEST_CODE_ACCOUNT_SETUP: {
                // For example, a setup reply of 0 moves on to the compromise check, while 1 or -1
                // wipes settings and ends on the settings-unavailable dialog.
                if (resultCode == 0) {
                    startCompromiseDetectionService();
                } else {
                    fetchEmailSettings();
                }
                break;
            }
            case REQUEST_CODE_COMPROMISE_CHECK: {
                // The compromise check ends the chain, so the progress dialog is dismissed
                // whatever result arrives.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (resultCode == 0) {
                    startActivity(IntentFactory.createIntent(getActivity(), WelcomeActivity.class));

                } else {
                    showCompromiseDialog();
                }
                break;
            }
            default: {
                throw new IllegalArgumentException("Invalid request code : " + requestCode);
            }
        }
    }

    private void showFetchingSettingsDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.enrollment_fetching_email_settings));
        progressDialog.show();
    }

    /**
     * Submits clearSessionData as a low-priority task and hands its Boolean result to
     * onFetchEmailSettingsDone when it finishes; the submitted work is only the settings wipe.
     */
    @Background
    public final void fetchEmailSettings() {
        Tasks.submitLowPriority(this::clearSessionData)
                // pass the response to onFetchEmailSettingsDone
                .then(this::onFetchEmailSettingsDone);
    }

    public final void clearSessionData() {
        sessionCleaner.wipeSettings(getContext());
    }

    /**
     * Ends the path that follows a nonzero setup reply; the dialog appears whatever response
     * holds.
     */
    public final void onFetchEmailSettingsDone(final Boolean response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        showSettingsUnavailableDialog();
    }


    public final void showCompromiseDialog() {
        final Context context = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(getString(R.string.compromise_title));
        builder.setMessage(getString(R.string.compromise_message));
        // Closing by OK, by back or through onPause all end in onCompromiseDismissed, which starts
        // the account wipe.
        builder.setOnDismissListener(this::onCompromiseDismissed);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i)
                -> dialogInterface.dismiss());

        alertDialog = builder.create();
        alertDialog.show();
    }

    public final void showSettingsUnavailableDialog() {

        final Context context = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(getString(R.string.email_settings_unavailable_title));
        builder.setMessage(getString(R.string.email_settings_unavailable_message));
        // No buttons are set, so the dialog closes by back or through onPause, and either way
        // onUnavailableDismissed leads to WelcomeActivity.
        builder.setOnDismissListener(this::onUnavailableDismissed);

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Enrollment errors get a dialog without a dismiss listener, so closing it leaves the user on
     * this screen to try again.
     */
    public final void showSetupErrorDialog(@NonNull final SDKStatusCode setupErrorCode) {

        final Context context = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(getSetupErrorTitle(setupErrorCode));
        builder.setMessage(getSetupErrorMessage(setupErrorCode));

        alertDialog = builder.create();
        alertDialog.show();
    }

    public final void onUnavailableDismissed(final DialogInterface dialog) {
        exitToWelcome();
    }

    private void exitToWelcome() {
        // Clears both the account and the result bundle in the setup data before WelcomeActivity
        // opens.
        SetupGateway.getSetupData().setAccount(null);
        SetupGateway.getSetupData().setResultBundle(null);

        startActivity(IntentFactory.createIntent(getActivity(), WelcomeActivity.class));
    }

    public final boolean onPasswordEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Only the Go action submits, and only while nextButton is enabled, so the keyboard
        // follows the same non-empty rule as the button.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (nextButton.isEnabled()) {
                submitInput();
            }
        }

        // Returning false reports the action as not consumed.
        return false;
    }

    @Background
    public final void onCompromiseDismissed(@NonNull final DialogInterface dialog) {
        // Runs onRemoveAccountsRequested as a low-priority task, and its completion calls
        // onDeviceWipeComplete.
        Tasks.submitLowPriority(this::onRemoveAccountsRequested)
            // pass the response to onDeviceWipeComplete
            .then(this::onDeviceWipeComplete);
    }

    public final void onDeviceWipeComplete(final Boolean response) {
        // Setup is exited before the context is passed to the wipe handler.
        SetupGateway.exitSetup();
        LanrilorAnchorEventHandler.handleWipe(getContext());
    }

    public final void onRemoveAccountsRequested() {
        wipeManagedAccounts();
    }

    @WorkerThread
    public final void wipeManagedAccounts() {
        // Runs on a background thread; no UI work here.
        sessionCleaner.wipeSettings(getActivity().getApplicationContext());
        // Both calls need getActivity() to be non-null when the task runs: the wipe uses its
        // application context, and the removal service is started with the activity itself.
        startRemoveAccountsService(getActivity());
    }

    /**
     * Start a {@link android.app.Service} to remove all accounts on the device
     */
    public final void startRemoveAccountsService(@NonNull final Context context) {
        final Intent intent = new Intent(context, RemoveAccountsService.class);
        intent.setAction("remove_managed_accounts");
        // Started through the same serviceStarter as the other services here, but no receiver is
        // attached, so no reply comes back to onReceiveResult.
        AppComponent.get().serviceStarter().startService(context, intent);
    }

}
