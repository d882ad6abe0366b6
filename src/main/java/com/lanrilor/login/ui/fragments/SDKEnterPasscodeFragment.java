/*
 * Collects a passcode, encodes it and hands it to the host activity for validation, and can offer
 * biometric sign-in instead. onAttach requires the host to be an SDKAuthActivity that is also a
 * PasscodeListener and a PasscodeAuthenticator; these two references handle validation, error
 * messages, alerts and biometric results. Views are wired in onViewCreated only when the host
 * reports login ready, and biometric setup is skipped while the current passcode is being changed.
 * The biometricListenerSet flag records whether the biometric icon shows an alert rather than
 * starting authentication, so that onResume can bring back the authenticating listener once the
 * key state allows it.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

import internal.sdk.logging.AppLogger;
import internal.sdk.core.context.holder.SDKContextHolder;
import internal.sdk.login.BiometricHelper;
import internal.sdk.login.auth.PasscodeAuthenticator;
import internal.sdk.login.ui.activity.SDKAuthActivity;
import internal.sdk.login.ui.listener.PasscodeListener;
import internal.sdk.res.R;
import internal.sdk.security.util.PasscodeUtil;

/**
 * Acts as the input field's listener, and as the click listener for both the action view and the
 * forgot-passcode link, which onClick tells apart by view id.
 */
public class SDKEnterPasscodeFragment extends SDKBaseAuthenticationFragment implements View.OnClickListener, AWInputField.InputListener {
    public static final String TAG = "SDKEnterPasscodeFragment";
    /**
     * Set only by newInstance; when false, onViewCreated hides the shared footer whether or not
     * login is ready.
     */
    public boolean showFooter;
    public AWInputField passcodeInput;
    public AppCompatButton forgotPasscodeButton;
    public PasscodeListener listener;
    public PasscodeAuthenticator authenticator;
    /**
     * When true, the hint asks for the current passcode and setupBiometrics is not run.
     */
    public boolean isChangingPasscode;
    /**
     * Passed to isBiometricAvailable to decide whether the biometric toggle is offered at all.
     */
    public int passcodeType;
    public TextWatcher watcher;
    /**
     * onAuthenticationResult posts its view updates here, so they run on the main thread whichever
     * thread delivers the result.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressBar biometricProgress;

    /**
     * True while the biometric icon's listener only shows an alert (the key is expired, or is
     * neither valid nor missing); false once the icon starts authentication.
     */
    public boolean biometricListenerSet;

    /**
     * Settings go into fields rather than an arguments bundle, so they exist only on this
     * instance; setRetainInstance in onCreate keeps that instance across configuration changes.
     * The showActionBar argument drives showFooter.
     */
    public static SDKEnterPasscodeFragment newInstance(boolean isChangingPassword, boolean showActionBar, int passcodeType){
        SDKEnterPasscodeFragment sdkEnterPasscodeFragment = new SDKEnterPasscodeFragment();
        sdkEnterPasscodeFragment.showFooter = showActionBar;
        sdkEnterPasscodeFragment.isChangingPasscode = isChangingPassword;
        sdkEnterPasscodeFragment.passcodeType = passcodeType;
        return sdkEnterPasscodeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  Retain this fragment across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.awsdk_login_fragment_enter_passcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host passed the check in onAttach; if login is not ready, no views
        // are wired and no listeners are set.
        if (((SDKAuthActivity) getActivity()).isLoginReady()) {
            initViews(view);
            if (!isChangingPasscode) {
                setupBiometrics();
            }
        }

        if(!showFooter){
            view.findViewById(R.id.shared_passcode_footer).setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        passcodeInput = view.findViewById(R.id.awsdk_first);
        passcodeInput.requestFocus();
        if(!isChangingPasscode){
            passcodeInput.setHint(getString(R.string.awsdk_enter_passcode));
            passcodeInput.setContentDescription(getString(R.string.awsdk_passcode_for_accessibility));
        }else{
            passcodeInput.setHint(getString(R.string.awsdk_enter_current_passcode));
            passcodeInput.setContentDescription(getString(R.string.awsdk_current_passcode_for_accessibility));
        }

        ViewCompat.setImportantForAutofill(passcodeInput, 8);
        actionView = view.findViewById(R.id.awsdk_action_view);
        actionView.setOnClickListener(this);
        watcher = new AWEmptyTextWatcher(actionView, passcodeInput);
        passcodeInput.addTextChangedListener(watcher);


        forgotPasscodeButton = view.findViewById(R.id.awsdk_forgot_passcode_link);
        passcodeInput.setMaxLength(513);

        biometricProgress = view.findViewById(R.id.biometric_progress);

        // Complexity 1 selects numeric entry and 2 selects alphanumeric entry; any other value
        // leaves the field's current input mode unchanged.
        switch (listener.getPasscodeComplexity()){
            case 1:
                passcodeInput.setInputMode(AWInputField.INPUT_MODE.PASSWORD_NUMERIC);
                break;
            case 2:
                passcodeInput.setInputMode(AWInputField.INPUT_MODE.PASSWORD_ALPHA_NUMERIC);
                break;
            default:
                break;
        }

        passcodeInput.setOnEditorActionListener(new AWInputField.EditorActionHandler(this, actionView));

        // The link is clickable only when a non-empty forgot-passcode URL is configured; otherwise
        // it is made INVISIBLE, so it still takes up its space in the layout.
        if (isSdkConfigured()) {
            forgotPasscodeButton.setOnClickListener(this);
        } else {
            forgotPasscodeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true only when the application context is an SDKContextHolder whose configuration
     * holds a non-empty forgot-passcode URL; any other application context gives false.
     */
    private boolean isSdkConfigured() {
        Context applicationContext = getActivity().getApplicationContext();
        boolean isSdkConfigured = false;
        if (applicationContext instanceof SDKContextHolder) {
            isSdkConfigured = !TextUtils.isEmpty(((SDKContextHolder) applicationContext).getSDKContext().getConfiguration().getForgotPasscodeUrl());
        }
        return isSdkConfigured;
    }

    /**
     * Chooses one of three listeners for the biometric icon. An expired key on a device that can
     * authenticate gets the expiry alert. A key that is neither valid nor missing, on such a
     * device, gets the new-fingerprint alert. Every other case gets the authenticating listener,
     * plus an immediate prompt when the device can authenticate.
     */
    private void setupBiometrics() {
        if (isBiometricAvailable(passcodeType)) {
            passcodeInput.enableBiometricToggle(true);
            passcodeInput.showBiometricIcon();

            // Tapping the text field cancels any running biometric prompt so the user can type
            // instead.
            passcodeInput.getEditText().setOnClickListener(view -> service.cancelAuthentication());

            // Example: a valid, unexpired key on a device that can authenticate goes to the inner
            // else and prompts at once. A key that is neither valid nor missing on the same device
            // falls through to the outer else.
            if (service.isKeyValid() || !service.canAuthenticate(getContext()) || service.isKeyMissing()) {
                if (service.isKeyExpired() && service.canAuthenticate(getContext())) {
                    passcodeInput.setOnBiometricClickListener(() -> {
                        {
                            listener.showAlert(getString(R.string.biometrics_expiry_title), getString(R.string.biometrics_expiry_text_passcode));
                            BiometricHelper.hideKeyboard(getActivity());
                        }
                    });
                    biometricListenerSet = true;

                } else {
                    setupBiometricListener();
                    if (service.canAuthenticate(getContext())) {
                        // Focus is cleared before the prompt starts; otherwise the focus listener
                        // below would cancel the prompt, since it cancels whenever the field gains
                        // focus.
                        passcodeInput.getEditText().clearFocus();
                        service.authenticate(this, biometricCallback);
                        BiometricHelper.hideKeyboard(getActivity());
                    }
                    passcodeInput.getEditText().setOnFocusChangeListener((View.OnFocusChangeListener) (view, b) -> {
                        if (b) {
                            service.cancelAuthentication();
                        }
                    });
                    biometricListenerSet = false;
                }
            } else {
                passcodeInput.setOnBiometricClickListener(() -> {
                    {
                        listener.showAlert(getString(R.string.biometrics_new_fingerprint_title), getString(R.string.biometrics_new_fingerprint_text_passcode));
                        BiometricHelper.hideKeyboard(getActivity());
                    }
                });
                biometricListenerSet = true;
            }
        } else {
            passcodeInput.enableBiometricToggle(false);
            passcodeInput.hideBiometricIcon();
        }
    }

    /**
     * Makes the icon start authentication with biometricCallback. It is used for the first setup,
     * after a failed attempt and from onResume.
     */
    private void setupBiometricListener() {
        passcodeInput.setOnBiometricClickListener(() -> {
            service.authenticate(this, biometricCallback);
            BiometricHelper.hideKeyboard(getActivity());
        });
    }

    /**
     * Undoes onValidInput by re-enabling typing and the forgot link, then returns focus to the
     * field.
     */
    @Override
    public void onInvalidInput() {
        passcodeInput.getEditText().setEnabled(true);
        forgotPasscodeButton.setEnabled(true);
        passcodeInput.getEditText().requestFocus();
    }

    /**
     * Locks input while an accepted result is processed and removes the biometric listener so no
     * second prompt can start; only the failure path in onAuthenticationResult reinstalls it.
     */
    @Override
    public void onValidInput() {
        passcodeInput.getEditText().setEnabled(false);
        forgotPasscodeButton.setEnabled(false);
        passcodeInput.setOnBiometricClickListener(null);
    }

    /**
     * Only the encoded form from PasscodeUtil.encode reaches validatePasscode, never the typed
     * text. Any result other than 10 shows that code's message from the listener, if one exists,
     * then reports a failed authentication; a result of 10 takes no further action here.
     */
    @Override
    public void onSubmitted() {
        Editable passcode = passcodeInput.getText();
        char[] passcodeChars = PasscodeUtil.toCharArray(passcode, 101);
        char[] passcodeHash = PasscodeUtil.encode(passcodeChars, 101);
        int validityResult = listener.validatePasscode(passcodeHash);
        if (validityResult != 10) {
            AppLogger.d(TAG, "SITHInvalid passcode entered");
            String errorMessage = listener.getErrorMessage(validityResult);
            if (!TextUtils.isEmpty(errorMessage)) {
                showError(errorMessage);
            }
            onAuthenticationFailed((LanriLorSDKException) null);
        }
    }

    @Override
    public void onClick(View view) {
        // Any view other than the forgot link, including the action view, submits the passcode.
        if (view.getId() == R.id.awsdk_forgot_passcode_link) {
            listener.onForgotPasscode();
        } else {
            onSubmitted();
        }
    }

    public void showProgress() {
        actionView.showProgress(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement all three types fails at attach time with
        // IllegalArgumentException.
        if (activity instanceof SDKAuthActivity && activity instanceof PasscodeListener && activity instanceof PasscodeAuthenticator) {
            listener = (PasscodeListener) activity;
            authenticator = (PasscodeAuthenticator) activity;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        authenticator = null;
    }

    /**
     * Success first posts a task that locks input and shows the spinner. Failure means the
     * authenticator rejected the result or, with no authenticator attached, that biometrics
     * failed. Example: isAuthenticated true with handleBiometricResult returning false posts the
     * lock task and then a restore task, and the main looper runs them in that order.
     */
    @Override
    public void onAuthenticationResult(boolean isAuthenticated, int callerCode){
        if(isAuthenticated) {
            mainHandler.post(() -> {
                onValidInput();

                biometricProgress.setVisibility(View.VISIBLE);
            });
        }

        boolean failed = false;
        if (authenticator != null) {
            failed = !authenticator.handleBiometricResult(isAuthenticated);
        }
        else if (!isAuthenticated){
            failed = true;
        }

        if (failed) {
            mainHandler.post(() -> {
                BiometricHelper.showKeyboard(getActivity());

                setupBiometricListener();

                biometricProgress.setVisibility(View.INVISIBLE);

                onInvalidInput();
            });
        }
    }

    /**
     * Clears the typed text, stops the action view's progress and shows the error in place of the
     * hint.
     */
    public void showError(String errorMsg) {
        passcodeInput.getEditText().setText("");
        actionView.showProgress(false);
        passcodeInput.setHint(errorMsg);
    }

    /**
     * Checks the key again each time the fragment resumes, but only if the toggle is enabled and
     * the device can authenticate. An expired key that is valid or missing gets the expiry alert,
     * and any other unusable key gets the new-fingerprint alert. The authenticating listener comes
     * back only when an alert listener was in place; invalidate redraws the field after each
     * change.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (passcodeInput.isToggleBiometricEnabled() && service.canAuthenticate(getContext())) {
            if (service.isKeyValid() || service.isKeyMissing()) {
                if (service.isKeyExpired()) {
                    passcodeInput.setOnBiometricClickListener(() -> {
                        {

                            listener.showAlert(getString(R.string.biometrics_expiry_title), getString(R.string.biometrics_expiry_text_passcode));
                            BiometricHelper.hideKeyboard(getActivity());
                        }
                    });
                    biometricListenerSet = true;
                    passcodeInput.invalidate();
                } else {
                    if (biometricListenerSet) {
                        setupBiometricListener();
                        passcodeInput.invalidate();
                        biometricListenerSet = false;
                    }
                }
            } else {
                passcodeInput.setOnBiometricClickListener(() -> {
                    {
                        listener.showAlert(getString(R.string.biometrics_new_fingerprint_title), getString(R.string.biometrics_new_fingerprint_text_passcode));
                        BiometricHelper.hideKeyboard(getActivity());
                    }
                });
                biometricListenerSet = true;
                passcodeInput.invalidate();
            }
        }
    }
}
