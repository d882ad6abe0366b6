/*
 * Username and password login screen, hosted by an activity that must also switch panels, act as
 * the login host and take progress callbacks, as onAttach enforces. initViews builds a
 * LoginPresenter, wires the two input fields, the token button and the biometric icon, and then
 * fills the fields. Tapping next locks the inputs and enqueues a credential task on the presenter.
 * Results come back through onSuccess, onAuthenticationFailed and onAuthenticationResult, which
 * toggle loading and report to the host. The biometric click listener switches between direct
 * authentication and warning dialogs by key state, and biometricPromptShown records which one is
 * set so onResume can re-check it.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

import inject.registry.lookup.ServiceLocator;
import lib.sdk.logging.AppLogger;
import lib.sdk.login.KeyboardUtils;
import lib.sdk.login.Credentials;
import lib.sdk.login.progress.AuthProgressListener;
import lib.sdk.login.ui.panel.PanelSwitcher;
import lib.sdk.login.ui.host.LoginHost;
import lib.sdk.core.R;
import lib.sdk.util.text.CharArrayUtils;
import lib.sdk.context.auth.queue.AuthQueue;
import lib.sdk.context.auth.queue.DefaultSDKDataModel;
import lib.sdk.context.auth.queue.presenter.LoginPresenter;
import lib.sdk.launch.intent.extras.LaunchIntentParser;

public class SDKUserNamePasswordFragment extends SDKBaseAuthenticationFragment implements AuthQueue.Listener {
    public static final String TAG = "SDKUserNamePasswordFragment";

    public AWInputField usernameField;
    public AWInputField passwordField;
    public LoginPresenter presenter;
    public ProgressBar progressBar;
    public TextWatcher emptyTextWatcher;
    public ScrollView scrollView;
    public Button tokenButton;
    public LoginHost loginHost;
    public AuthProgressListener parentCallback;
    /**
     * True while the biometric icon opens an expiry or new-fingerprint dialog instead of
     * authenticating; onResume reads it to decide whether to restore the normal listener.
     */
    public boolean biometricPromptShown;
    /**
     * Main-thread handler; onAuthenticationResult posts showLoading and hideLoading through it, so
     * those view changes always run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * onValidInput runs first so the fields are disabled and focus has moved away before
     * onSubmitted reads the text.
     */
    public View.OnClickListener onNextClickListener = view -> {
        onValidInput();
        onSubmitted();
    };

    /**
     * The cast relies on onAttach having rejected any activity that is not a PanelSwitcher.
     */
    public View.OnClickListener onTokenClickListener = view -> ((PanelSwitcher) getActivity()).showPanel(3);

    /**
     * Removing the biometric listener stops a biometric prompt from starting while a request runs.
     */
    private void showLoading() {
        onValidInput();
        progressBar.setVisibility(View.VISIBLE);
        // Disable the biometric button while loading
        passwordField.setOnBiometricClickListener(null);
    }

    /**
     * This undoes showLoading, and it always restores the direct-authentication listener,
     * replacing any warning-dialog listener set earlier.
     */
    private void hideLoading() {
        onInvalidInput();
        progressBar.setVisibility(View.INVISIBLE);
        KeyboardUtils.showKeyboard(getActivity());
        setBiometricListener();
    }

    /**
     * Runs from initViews, onActivityCreated and onViewStateRestored, and each run clears the
     * password, so a restored view never keeps typed password text. Focus goes to the username
     * when none is stored, otherwise to the password.
     */
    private void populateFields() {
        String username = presenter.getUsername();
        usernameField.getEditText().setText(username);
        passwordField.getEditText().setText("");
        AWInputField inputToFocus = TextUtils.isEmpty(username) ? usernameField : passwordField;
        inputToFocus.requestFocus();
    }

    /**
     * A new DefaultSDKDataModel is built on each call; both the host's token permission and the
     * biometric flag must hold.
     */
    private boolean canUseBiometric() {
        SDKDataModel awSDKContext = new DefaultSDKDataModel();
        return loginHost.isTokenAuthAllowed()
                && awSDKContext.isBiometricEnabled();
    }

    private boolean isChangeToUserPass() {
        Bundle args = getArguments();
        // A missing arguments bundle counts as false.
        return args != null && args.getBoolean("isChangeToUserPass", false);
    }

    private void setBiometricListener() {
        passwordField.setOnBiometricClickListener(() -> {
            service.authenticate(this, biometricCallback);
            KeyboardUtils.hideKeyboard(getActivity());
        });
    }

    /**
     * The flag is stored in the arguments bundle so it survives fragment recreation.
     */
    public static Fragment newInstance(boolean isChangeToUserPass) {
        Fragment fragment = new SDKUserNamePasswordFragment();
        Bundle args = new Bundle(1);
        args.putBoolean("isChangeToUserPass", isChangeToUserPass);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs loginHost, which onAttach sets, because canUseBiometric and the token check read it;
     * populateFields runs last because it needs the presenter and both fields.
     */
    private void initViews(View view) {
        scrollView = view.findViewById(R.id.awsdk_inner_container);
        presenter = new LoginPresenter(this);
        presenter.setUsernamePasswordMode(true);
        presenter.setBiometricAllowed(canUseBiometric());
        presenter.setLaunchExtras(LaunchIntentParser.parse(getActivity().getIntent()));
        actionView = view.findViewById(R.id.awsdk_action_view);
        actionView.setAction(getString(R.string.awsdk_next));
        actionView.setOnClickListener(onNextClickListener);
        usernameField = view.findViewById(R.id.awsdk_first);
        usernameField.setHint(getString(R.string.awsdk_username));
        usernameField.setContentDescription(getString(R.string.awsdk_username));
        ViewCompat.setImportantForAutofill(usernameField, 8);
        passwordField = view.findViewById(R.id.awsdk_second);
        passwordField.setHint(getString(R.string.awsdk_password));
        passwordField.setContentDescription(getString(R.string.awsdk_password));
        ViewCompat.setImportantForAutofill(passwordField, 8);
        emptyTextWatcher = new AWEmptyTextWatcher(scrollView, actionView, usernameField, passwordField);
        usernameField.addTextChangedListener(emptyTextWatcher);
        passwordField.addTextChangedListener(emptyTextWatcher);
        passwordField.setMaxLength(513);
        usernameField.setMaxLength(513);
        progressBar = view.findViewById(R.id.biometric_progress);

        passwordField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_TEXT);
        // The password field's editor action is handed to NextActionHandler together with
        // actionView.
        passwordField.setOnEditorActionListener(new AWInputField.NextActionHandler(this, actionView));

        tokenButton = view.findViewById(R.id.awsdk_token);
        // INVISIBLE rather than GONE keeps the button's layout space when token auth is not
        // allowed.
        if (loginHost.isTokenAuthAllowed()) {
            tokenButton.setVisibility(View.VISIBLE);
            tokenButton.setOnClickListener(onTokenClickListener);
        } else {
            tokenButton.setVisibility(View.INVISIBLE);
        }
        // When this test fails the toggle is disabled, and onResume then skips all its biometric
        // checks, because it first tests isToggleBiometricEnabled.
        if (presenter.isBiometricConfigured()
                && !loginHost.isTokenAuthAllowed()
                && !isChangeToUserPass()
                && isBiometricAvailable(presenter.getAuthenticationMode())) {
               setupBiometricPrompt();
        } else {
            passwordField.enableBiometricToggle(false);
            passwordField.hideBiometricIcon();
        }

        populateFields();
    }

    /**
     * Tapping the password text cancels any running biometric authentication. Expiry is checked
     * before key validity here, and each warning branch applies only when the service can
     * authenticate.
     */
    private void setupBiometricPrompt() {
        passwordField.enableBiometricToggle(true);
        passwordField.showBiometricIcon();
        passwordField.getEditText().setOnClickListener(v -> service.cancel());
        if (service.isExpired() && service.canAuthenticate(getContext())) {
            passwordField.setOnBiometricClickListener(() -> {
                loginHost.showDialog(getString(R.string.biometrics_expiry_title), getString(R.string.biometrics_expiry_text));
                KeyboardUtils.hideKeyboard(getActivity());
            });
            biometricPromptShown = true;
        } else if (!service.isKeyValid() && service.canAuthenticate(getContext()) && !service.isKeyAbsent()) {
            passwordField.setOnBiometricClickListener(() -> {
                loginHost.showDialog(getString(R.string.biometrics_new_fingerprint_title), getString(R.string.biometrics_new_fingerprint_text));
                KeyboardUtils.hideKeyboard(getActivity());
            });
            biometricPromptShown = true;
        } else {
            // Authentication starts at once when possible; the listener set afterwards lets the
            // user retry from the icon.
            if (service.canAuthenticate(getContext())) {
                service.authenticate(this, biometricCallback);
                KeyboardUtils.hideKeyboard(getActivity());
            }
            setBiometricListener();
            biometricPromptShown = false;
        }
    }

    @Override
    public void onValidInput() {
        // Focus moves to the action view and then to the fields' parent, so no field keeps focus
        // while disabled.
        actionView.requestFocus();
        ((View) usernameField.getParent()).requestFocus();

        usernameField.setEnabled(false);
        passwordField.setEnabled(false);
        tokenButton.setEnabled(false);
    }

    @Override
    public void onInvalidInput() {
        usernameField.setEnabled(true);
        passwordField.setEnabled(true);
        tokenButton.setEnabled(true);
        usernameField.getEditText().requestFocus();
    }

    @Override
    public void onSubmitted() {
        AppLogger.debug(TAG, "Login: enter validateAndInitiateLogin");

        String username = usernameField.getEditText().getText().toString().trim();
        // The password goes to Credentials as a char array, not a String.
        char[] passwordChars = CharArrayUtils.toCharArray(passwordField.getEditText().getText(), Integer.valueOf(101));

        // Nothing is enqueued while the action view is hidden.
        if (actionView.getVisibility() == View.VISIBLE) {
            actionView.showProgress(true);
            AppLogger.debug(TAG, "Login: Adding credential validation task to queue");
            AuthQueue.Task task = new AuthQueue.Task(new Credentials(username, passwordChars), 2);
            presenter.enqueue(task);
        }
    }

    @Override
    public void onSuccess(int type, Object response) {
        // Results are ignored unless isFragmentReady reports true.
        if (isFragmentReady()) {
            SDKDataModel awSDKContext = ServiceLocator.get(SDKDataModel.class);
            // The last authentication time is recorded and the biometric expiry reset before the
            // host is told of success.
            awSDKContext.getLoginInfo().setLastAuthenticationTime(System.currentTimeMillis());
            service.resetExpiry();
            loginHost.onLoginSuccess();
        }
    }

    @Override
    public void onAuthenticationFailed(LanriLorSDKException error) {
        super.onAuthenticationFailed(error);
        if (isFragmentReady()) {
            SDKStatusCode errorCode = error.getStatusCode();
            String errorMessage = getErrorMessage(errorCode);
            AppLogger.error(TAG, "SITHAuthentication failed. Reason: " + errorMessage);
            actionView.showProgress(false);
            loginHost.onAuthenticationError();
            // The password is cleared after every failure, whatever the error code.
            passwordField.getEditText().setText("");
            if (errorCode == SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_CREDS) {
                // The presenter's attempt pair holds the current count first and the maximum
                // second.
                int currentAttempt = (int) presenter.getLoginAttempts().first;
                int maxAttempt = (int) presenter.getLoginAttempts().second;
                // Example with a maximum of 5: a current count of 3 leaves 2, so the count message
                // is shown; 4 leaves 1, so the last-attempt warning is shown; 5 reports max
                // attempts reached. A maximum of 0 or less falls through to the generic message.
                if (maxAttempt > 0) {
                    if (currentAttempt >= maxAttempt) {
                        loginHost.onMaxAttemptsReached();
                    } else {
                        int attemptLeft = maxAttempt - currentAttempt;
                        if (attemptLeft == 1) {
                            loginHost.showLastAttemptWarning();
                        } else {
                            loginHost.showError(
                                    getString(R.string.awsdk_message_invalid_username_password_attempt, attemptLeft));
                        }
                    }
                    // This skips the generic error below once an attempt-based message has been
                    // shown.
                    return;
                }
            }
            loginHost.showError(errorMessage);
        }
    }

    @Override
    public void onAuthenticationResult(boolean inProgress, int result) {
        if (inProgress) {
            handler.post(this::showLoading);
        }

        // Hide loading unless the host consumes the progress state
        AuthProgressListener callback = parentCallback;
        // Without a callback, loading hides only when inProgress is false. With one, it hides
        // whenever onAuthProgress returns false; if that happens with inProgress true, show and
        // then hide are posted in that order, so the screen ends unlocked.
        if (callback != null ? !callback.onAuthProgress(inProgress) : !inProgress) {
            handler.post(this::hideLoading);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.awsdk_fragment_username_password_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // All three interfaces are required; otherwise an IllegalArgumentException is thrown, so
        // loginHost and parentCallback are non-null from attach onward.
        if (activity instanceof PanelSwitcher && activity instanceof LoginHost && activity instanceof AuthProgressListener) {
            loginHost = (LoginHost) activity;
            parentCallback = (AuthProgressListener) activity;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        populateFields();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateFields();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps fields such as presenter across configuration changes, while
        // onViewCreated rebuilds the views.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only parentCallback is cleared, so onAuthenticationResult falls back to the inProgress
        // rule; loginHost stays set.
        parentCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here an invalid but present key is checked before expiry, the opposite order to
        // setupBiometricPrompt. If neither warning applies and no warning was set, the current
        // listener is kept; if a warning was set but no longer applies, the direct listener comes
        // back.
        if (passwordField.isToggleBiometricEnabled()
                && service.canAuthenticate(getContext())) {
            if (!service.isKeyValid() && !service.isKeyAbsent()) {
                passwordField.setOnBiometricClickListener(() -> {
                    loginHost.showDialog(getString(R.string.biometrics_new_fingerprint_title), getString(R.string.biometrics_new_fingerprint_text));
                    KeyboardUtils.hideKeyboard(getActivity());
                });
                biometricPromptShown = true;
            } else if (service.isExpired()) {
                passwordField.setOnBiometricClickListener(() -> {
                    loginHost.showDialog(getString(R.string.biometrics_expiry_title), getString(R.string.biometrics_expiry_text));
                    KeyboardUtils.hideKeyboard(getActivity());
                });
                biometricPromptShown = true;
            } else if (!biometricPromptShown) {
                return;
            } else {
                setBiometricListener();
                biometricPromptShown = false;
            }
            // Redraws the field after its listener or state changes.
            passwordField.invalidate();
        }
    }
}
