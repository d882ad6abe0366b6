/*
 * Runs a username-and-password login screen that can also offer biometric unlock or enrollment.
 * The constructor binds mainHandler to a Looper that it obtains through reflection. onAttach takes
 * the host activity as navigator, status listener and auth-result handler, and onViewCreated then
 * wires the views and a new TaskRunner through bindViews. The Next action submits the trimmed
 * credentials to the TaskRunner, and login results are handled in onSuccess and onFailed.
 * Biometric paths go through securityManager, and results come back in onAuthResult. prefillFields
 * re-primes the fields at several lifecycle points, and onResume rebinds what the biometric icon
 * does as the biometric status changes.
 */
package app.enrollment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import biometric.AuthResultHandler;

import app.lanrilor.chain.TaskRunner;

import com.lanrilor.login.Credentials2;
import com.lanrilor.login.DialogUtils;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.util.ByteUtil;

import app.loader.CodePointMapper;
import app.loader.CodePointReader;
import app.loader.CrossSeed;
import app.loader.CycleSeed;
import app.loader.EntrySeed;
import app.loader.KeyedDecoder;
import app.loader.LabelDecoder;
import app.loader.MixSeed;
import app.loader.NameDecoder;
import app.loader.QuickSeed;
import app.loader.RootSeed;
import app.loader.StringDecoder;
import app.loader.TextDecoder;
import app.loader.WideSeed;

import viewutil.ViewUtils;

import app.network.ResourceIds;

import app.SdkModule;

import app.passcode.TokenUtil;

import navigation.ActivityNavigator;

public class UserPassFragment extends BaseDevicePinFragment
{
    public static final String TAG = "SDKUserNamePasswordFragment";

    /**
     * Created once in the constructor; onAuthResult passes runnables to a method invoked on it
     * through reflection.
     */
    public Handler mainHandler;
    public ScrollView scrollView;
    public AWInputField usernameField;
    public AWInputField passwordField;
    public TextWatcher emptyTextWatcher;
    public AppCompatButton loginButton;

    public ProgressBar progressBar;
    public ActivityNavigator callbacks;
    public TaskRunner loginController;
    /**
     * True when the biometric icon currently opens a prompt dialog rather than starting biometric
     * login; onResume reads it to decide whether to rebind the icon.
     */
    public boolean biometricListenerSet;
    public Button switchModeButton;
    public View.OnClickListener nextClickListener;
    public View.OnClickListener switchModeClickListener;

    /**
     * Set in onAttach and cleared in onDetach; while it is null, onAuthResult restores the inputs
     * only when authentication failed.
     */
    public AuthResultHandler authListener;

    /**
     * Resolves a class and one of its declared no-argument methods by names built at run time,
     * calls the method with a null receiver as a static call, and builds mainHandler on the Looper
     * it returns. Any exception from this escapes the constructor, which is why newInstance also
     * declares Throwable.
     */
    public UserPassFragment() throws Throwable
    {
        Class<?> looperClass = Class.forName(KeyedDecoder.decode("", (short) (RootSeed.value() ^ 0xffffa867)));
        short key = (short) (EntrySeed.value() ^ 0xffffd4c4);
        short step = (short) (EntrySeed.value() ^ 0xffffeb5c);
        int[] codes = new int[13];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasNext())
        {
            int codePoint = reader.next();
            CodePointMapper mapper = CodePointMapper.of(codePoint);
            int decoded = mapper.decode(codePoint);
            short[] keys = KeyedDecoder.KEYS;
            // Each character is shifted down by a rotating entry of KeyedDecoder.KEYS XOR (count
            // times step plus key); * and + bind before ^.
            codes[count] = mapper.encode(decoded - (keys[count % keys.length] ^ count * step + key));
            count++;
        }
        Method looperGetter = looperClass.getDeclaredMethod(new String(codes, 0, count), null);
        Object result;
        try
        {
            looperGetter.setAccessible(true);
            result = looperGetter.invoke(null, null);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
        Looper looper = (Looper) result;
        mainHandler = new Handler(looper);
        nextClickListener = view -> onNextClick(view);
        // The cast relies on onAttach having verified that the activity implements StatusListener.
        switchModeClickListener = v -> {
            ((StatusListener) getActivity()).onStatusChanged(3);
        };
    }

    /**
     * The flag stored here is read back by isChangeToUserPassMode; when it is true, bindViews does
     * not run setupBiometric.
     */
    public static Fragment newInstance(boolean isUserPass) throws Throwable
    {
        Fragment userPassFragment = new UserPassFragment();
        Bundle args = new Bundle(1);
        args.putBoolean("isChangeToUserPass", isUserPass);
        userPassFragment.setArguments(args);

        return userPassFragment;
    }

    private void bindViews(View view)
    {
        scrollView = (ScrollView) view.findViewById(ResourceIds.Id.scroll_view);

        // A fresh TaskRunner is made every time the view is created, even though the instance
        // itself is retained, so controller state lasts only as long as one view.
        loginController = new TaskRunner(this);
        loginController.setEnabled(true);
        // isUserPassAllowed reads callbacks, so onAttach must have run first; the fragment
        // lifecycle calls onAttach before onViewCreated, which calls bindViews.
        loginController.setUserPassAllowed(isUserPassAllowed());
        loginController.setInitFromOtherApp(TokenUtil.isInitResultFromOtherApp(getActivity().getIntent()));

        nextActionView = (AWNextActionView) view.findViewById(ResourceIds.Id.next_action);
        nextActionView.setAction(getString(ResourceIds.Ids.action_next));
        nextActionView.setOnClickListener(nextClickListener);

        usernameField = (AWInputField) view.findViewById(ResourceIds.Id.username_field);
        usernameField.setHint(getString(ResourceIds.Ids.hint_username));
        usernameField.setContentDescription(getString(ResourceIds.Ids.hint_username));
        ViewUtils.setVisibility(usernameField, 8);

        passwordField = (AWInputField) view.findViewById(ResourceIds.Id.password_field);
        passwordField.setHint(getString(ResourceIds.Ids.hint_password));
        passwordField.setContentDescription(getString(ResourceIds.Ids.hint_password));
        ViewUtils.setVisibility(passwordField, 8);
        // One watcher is shared by both fields, so an edit to either one notifies the same
        // watcher.
        emptyTextWatcher = new AWEmptyTextWatcher(scrollView, nextActionView, usernameField, passwordField);
        usernameField.addTextChangedListener(emptyTextWatcher);
        passwordField.addTextChangedListener(emptyTextWatcher);
        // Both fields accept one character more than the controller's maximum; for example, a
        // limit of 64 lets 65 characters be typed.
        passwordField.setMaxLength(loginController.getMaxLength() + 1);
        usernameField.setMaxLength(loginController.getMaxLength() + 1);
        progressBar = (ProgressBar)view.findViewById(ResourceIds.Id.progress_bar);
        passwordField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_TEXT);
        passwordField.setOnEditorActionListener(new AWInputField.NextActionEditorListener(this, nextActionView));

        switchModeButton = (Button) view.findViewById(ResourceIds.Id.switch_mode_button);
        // INVISIBLE keeps the button's layout space, unlike GONE.
        if (callbacks.isUserPassSwitchEnabled())
        {
            switchModeButton.setVisibility(View.VISIBLE);
            switchModeButton.setOnClickListener(switchModeClickListener);
        }
        else
        {
            switchModeButton.setVisibility(View.INVISIBLE);
        }

        // Biometrics are offered only when they are supported, no mode switch is enabled, the
        // fragment was not opened in change-to-user-pass mode, and logBiometricState accepts the
        // current state. Because && short-circuits, logBiometricState runs only when the earlier
        // checks pass.
        if (loginController.isBiometricSupported() && !callbacks.isUserPassSwitchEnabled()
                && !isChangeToUserPassMode() && logBiometricState(loginController.getBiometricState()))
        {
            setupBiometric();
        }
        else
        {
            // In every other case the toggle is disabled and the icon hidden, so onResume's
            // biometric branch does not run.
            passwordField.enableBiometricToggle(false);
            passwordField.hideBiometricIcon();
        }

        loginButton = view.findViewById(ResourceIds.Id.login_button);
        loginButton.setOnClickListener(v -> onCheckBiometricClick(v));
        // Overwrites whatever the fields held and always clears the password.
        prefillFields();
    }

    @Override
    public void onUnlocked()
    {
        Logger.debug(TAG, "Login: enter validateAndInitiateLogin");
        // The username is trimmed; the password is copied straight from the Editable into a char
        // array instead of being turned into a String.
        String userName = usernameField.getEditText().getText().toString().trim();
        char[] password = ByteUtil.toCharArray(passwordField.getEditText().getText(), 101);

        // Nothing is submitted unless nextActionView is visible; showProgress(true) on it marks
        // the request as in flight.
        if (nextActionView.getVisibility() == View.VISIBLE)
        {
            nextActionView.showProgress(true);
            Logger.debug(TAG, "Login: Adding credential validation task to queue");
            AwSdkContextManager.CredentialLoginInfo loginInfo = new AwSdkContextManager.CredentialLoginInfo(new Credentials2(userName, password), 2);
            loginController.submit(loginInfo);
        }
    }

    public final void showProgress()
    {
        // Disables the inputs and removes the biometric click listener, so the icon does nothing
        // until restoreAfterAuth rebinds it.
        showLoginScreen();
        progressBar.setVisibility(View.VISIBLE);
        passwordField.setOnBiometricClickListener(null);
    }

    public final void restoreAfterAuth()
    {
        // Reverses showProgress: it re-enables the inputs, hides the bar, resets the window's
        // soft-input mode and rebinds the icon to biometric login.
        hideProgress();
        progressBar.setVisibility(View.INVISIBLE);
        DialogUtils.setAdjustResizeMode(getActivity());
        bindBiometricClick();
    }

    public final void prefillFields()
    {
        String userName = loginController.getUserName();
        usernameField.getEditText().setText(userName);
        passwordField.getEditText().setText("");
        // With no stored username, focus goes to the username field; otherwise the user only has
        // to enter the password.
        if (userName == null || userName.isEmpty())
        {
            usernameField.requestFocus();
        }
        else
        {
            passwordField.requestFocus();
        }
    }

    public final boolean isUserPassAllowed()
    {
        // Both conditions must hold; a new SdkPreferenceDataModel is made on every call.
        SDKDataModel sdkDataModel = new SdkPreferenceDataModel();
        return callbacks.isUserPassSwitchEnabled() && sdkDataModel.isLoggedIn();
    }

    public final boolean isChangeToUserPassMode()
    {
        Bundle args = getArguments();
        // Missing arguments or a missing flag both give false.
        return args != null && args.getBoolean("isChangeToUserPass", false);
    }

    public final void onCheckBiometricClick(View view)
    {
        try
        {
            Context context = getContext();
            // Finds a no-argument method, by names built at run time, on a class whose name is
            // also built at run time, and invokes it on getContext(). If
            // checkAndLaunchSecuritySetup returns false for the Context it returns, setupBiometric
            // runs again; otherwise nothing more happens here.
            Class<?> contextClass = Class.forName(StringDecoder.decode("", (short) (WideSeed.value() ^ 0x6728),
                    (short) (WideSeed.value() ^ 0x2f49)));
            short key = (short) (CrossSeed.value() ^ 0xffff9424);
            int[] codes = new int[21];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext())
            {
                int codePoint = reader.next();
                CodePointMapper mapper = CodePointMapper.of(codePoint);
                // Each decoded value has key XOR count added to it before it is re-encoded.
                codes[count] = mapper.encode((key ^ count) + mapper.decode(codePoint));
                count++;
            }
            Method method = contextClass.getMethod(new String(codes, 0, count), null);
            Object result;
            try
            {
                method.setAccessible(true);
                result = method.invoke(context, null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            if (!checkAndLaunchSecuritySetup((Context) result))
            {
                setupBiometric();
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public final void onNextClick(View view)
    {
        // Disables the inputs first, then tries to submit the credentials.
        showLoginScreen();
        onUnlocked();
    }

    public final void promptEnrollPassword()
    {
        callbacks.showDialog(getString(ResourceIds.Ids.enroll_title), getString(ResourceIds.Ids.enroll_message));
        // Hiding the keyboard keeps it from covering the dialog; the enroll and unlock prompts for
        // password and biometric use the same strings in pairs.
        DialogUtils.hideKeyboard(getActivity());
    }

    public final void promptUnlockPassword()
    {
        callbacks.showDialog(getString(ResourceIds.Ids.unlock_title),getString(ResourceIds.Ids.unlock_message));
        DialogUtils.hideKeyboard(getActivity());
    }

    public final void onBiometricLoginClick()
    {
        try
        {
            Context context = getContext();
            // Gets a Context by the same reflective route as onCheckBiometricClick, but with
            // different name-building schemes. When checkAndLaunchSecuritySetup returns false, it
            // starts securityManager.authenticate with this fragment and authCallback.
            short key = (short) (RootSeed.value() ^ 0xffff883e);
            int[] codes = new int[23];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext())
            {
                int codePoint = reader.next();
                CodePointMapper mapper = CodePointMapper.of(codePoint);
                codes[count] = mapper.encode(mapper.decode(codePoint) - (key ^ count));
                count++;
            }
            Method method = Class.forName(new String(codes, 0, count))
                    .getMethod(TextDecoder.decode("", (short) (CycleSeed.value() ^ 0xffff9ff1),
                    (short) (CycleSeed.value() ^ 0xffffb099)), null);
            Object result;
            try
            {
                method.setAccessible(true);
                result = method.invoke(context, null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            if (!checkAndLaunchSecuritySetup((Context) result))
            {
                securityManager.authenticate(this, authCallback);
                DialogUtils.hideKeyboard(getActivity());
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public final void onPasswordFieldClick(View view)
    {
        // Tapping the password text cancels any biometric authentication in progress so the user
        // can type.
        securityManager.cancelAuthentication();
    }

    public final void promptUnlockBiometric()
    {
        callbacks.showDialog(getString(ResourceIds.Ids.unlock_title), getString(ResourceIds.Ids.unlock_message));
        DialogUtils.hideKeyboard(getActivity());
    }

    public final void promptEnrollBiometric()
    {
        callbacks.showDialog(getString(ResourceIds.Ids.enroll_title), getString(ResourceIds.Ids.enroll_message));
        DialogUtils.hideKeyboard(getActivity());
    }

    public final void bindBiometricClick()
    {
        // The icon's default action: start biometric login.
        passwordField.setOnBiometricClickListener(() -> onBiometricLoginClick());
    }

    public final void setupBiometric()
    {
        // The toggle and icon are always enabled here; the three branches below decide what the
        // icon does.
        passwordField.enableBiometricToggle(true);
        passwordField.showBiometricIcon();
        passwordField.getEditText().setOnClickListener(v -> onPasswordFieldClick(v));
        // Stored credential and available biometrics: the icon shows the unlock prompt.
        if (securityManager.hasCredential() && securityManager.isBiometricAvailable(getContext()))
        {
            passwordField.setOnBiometricClickListener(() -> promptUnlockBiometric());
            biometricListenerSet = true;
        }
        else if (!securityManager.isBiometricChanged() && !securityManager.isLockedOut()
                && securityManager.isBiometricAvailable(getContext()) && !securityManager.isDisabled())
        {
            // No credential, but biometrics are unchanged, not locked out, available and not
            // disabled: the icon shows the enroll prompt.
            passwordField.setOnBiometricClickListener(() -> promptEnrollBiometric());
            biometricListenerSet = true;
        }
        else
        {
            // Otherwise, if biometrics are available, authentication starts at once. Either way
            // the icon is bound to biometric login and the flag is cleared.
            if (securityManager.isBiometricAvailable(getContext()))
            {
                securityManager.authenticate(this, authCallback);
                DialogUtils.hideKeyboard(getActivity());
            }
            bindBiometricClick();
            biometricListenerSet = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Re-primes the fields after the host activity is created.
        prefillFields();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // All three interfaces are required: switchModeClickListener casts to StatusListener, and
        // the other two are stored as callbacks and authListener.
        if (!(activity instanceof StatusListener) || !(activity instanceof ActivityNavigator) || !(activity instanceof AuthResultHandler))
        {
            throw new IllegalArgumentException();
        }

        callbacks = (ActivityNavigator)activity;
        authListener = (AuthResultHandler)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The retained instance survives configuration changes, so mainHandler and the listeners
        // built in the constructor persist while the views are rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(ResourceIds.Layout.fragment_user_pass, container, false);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Only authListener is cleared; callbacks keeps the old activity reference.
        authListener = null;
    }

    @Override
    public void onFailed(LanriLorSDKException e)
    {
        super.onFailed(e);
        // Results that arrive while the fragment is not ready are ignored apart from the
        // superclass handling.
        if (isFragmentReady())
        {
            SDKStatusCode statusCode = e.getStatusCode();
            String reason = getErrorMessage(statusCode);
            Logger.verbose(TAG, "SITHAuthentication failed. Reason: " + reason);
            callbacks.onAuthenticationFailed();

            // For SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT the password is kept and no error is shown.
            if (statusCode != SDKStatusCode.SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT)
            {
                passwordField.getEditText().setText("");
                if(statusCode == SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_CREDS) {
                    // With 5 allowed attempts: 5 used calls onAttemptsExhausted, 4 used calls
                    // onLastAttemptRemaining, and 2 used shows "3 remaining". If 0 attempts are
                    // allowed, the plain reason is shown.
                    int current_attempts = (int)loginController.getAttemptCounts().first;
                    int allowed_attempts = (int) loginController.getAttemptCounts().second;

                    if(allowed_attempts > 0) {
                        if(current_attempts >= allowed_attempts)
                            callbacks.onAttemptsExhausted();
                        else if((allowed_attempts-current_attempts) == 1)
                            callbacks.onLastAttemptRemaining();
                        else callbacks.showError(getString(ResourceIds.Ids.attempts_remaining, (allowed_attempts-current_attempts)));
                    }
                    else callbacks.showError(reason);
                }
                else callbacks.showError(reason);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        usernameField.setHint(getString(ResourceIds.Ids.hint_username));
        passwordField.setHint(getString(ResourceIds.Ids.hint_password));
        // Runs only when the biometric toggle was enabled by setupBiometric and biometrics are
        // available now.
        if (passwordField.isToggleBiometricEnabled() && securityManager.isBiometricAvailable(getContext()))
        {
            if ((securityManager.isBiometricChanged() || securityManager.isLockedOut() || securityManager.isDisabled()))
            {
                // Biometrics are changed, locked out or disabled, but a credential exists: the
                // icon shows the password unlock prompt.
                if (securityManager.hasCredential())
                {
                    passwordField.setOnBiometricClickListener(() -> promptUnlockPassword());
                    biometricListenerSet = true;
                    passwordField.invalidate();
                }
                else
                {
                    // No credential: if the icon was showing a prompt, it goes back to biometric
                    // login.
                    if (biometricListenerSet)
                    {
                        bindBiometricClick();
                        biometricListenerSet = false;
                        passwordField.invalidate();
                    }
                }
            }
            else
            {
                // Biometrics are usable: the icon shows the password enroll prompt.
                passwordField.setOnBiometricClickListener(() -> promptEnrollPassword());
                biometricListenerSet = true;
                passwordField.invalidate();
            }
        }
        // Refreshes the device-PIN login button on every resume.
        updateDevicePinButton(loginButton);
    }

    @Override
    public void onSuccess(int requestCode, Object result)
    {
        if (isFragmentReady())
        {
            final SDKDataModel dataModel = SdkModule.get(SDKDataModel.class);
            // Records the time of credential entry in the login session before securityManager and
            // callbacks are notified.
            dataModel.getLoginSession().setLastCredentialsEntryTime(System.currentTimeMillis());
            securityManager.onLoginSuccess();
            this.callbacks.onLoginSucceeded();
        }
        // The superclass is notified even when the fragment is not ready.
        super.onSuccess(requestCode,result);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        // Runs after the views have restored their saved text, so prefillFields wins and the
        // restored password is cleared.
        this.prefillFields();
    }

    @Override
    public void showLoginScreen()
    {
        // Moves focus to nextActionView and then to the username field's parent, so focus leaves
        // the fields before they are disabled.
        nextActionView.requestFocus();
        ((View)usernameField.getParent()).requestFocus();
        usernameField.setEnabled(false);
        passwordField.setEnabled(false);
        switchModeButton.setEnabled(false);
    }

    @Override
    public void hideProgress()
    {
        usernameField.setEnabled(true);
        passwordField.setEnabled(true);
        switchModeButton.setEnabled(true);
        // Focus goes to the username field even when it was prefilled.
        usernameField.getEditText().requestFocus();
    }

    /**
     * On success the progress bar is shown on the main thread. If the auth result is not
     * consumed by the attached listener, the inputs are restored on the main thread.
     * @param success Did authorization succeed
     * @param type What auth type passed or failed
     */
    @Override
    public void onAuthResult(boolean success, int type)
    {
        try
        {
            if (success)
            {
                Handler handler = this.mainHandler;
                Runnable runnable = () -> showProgress();
                // On success, a class name is built by subtracting key + count from each
                // character.
                short key = (short) (MixSeed.value() ^ 0x32fb);
                int[] codes = new int[18];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext())
                {
                    int codePoint = reader.next();
                    CodePointMapper mapper = CodePointMapper.of(codePoint);
                    codes[count] = mapper.encode(mapper.decode(codePoint) - (key + count));
                    count++;
                }
                Class<?> handlerClass = Class.forName(new String(codes, 0, count));
                Class[] paramTypes = {Class.forName(NameDecoder.decode("",
                        (short) (WideSeed.value() ^ 0x5660), (short) (WideSeed.value() ^ 0xc8)))};
                Object[] args = {runnable};
                short nameKey = (short) (QuickSeed.value() ^ 0xffffe4a0);
                short nameStep = (short) (QuickSeed.value() ^ 0xffff906c);
                int[] nameCodes = new int[4];
                CodePointReader nameReader = new CodePointReader("");
                int nameCount = 0;
                while (nameReader.hasNext())
                {
                    int codePoint = nameReader.next();
                    CodePointMapper mapper = CodePointMapper.of(codePoint);
                    int decoded = mapper.decode(codePoint);
                    short[] keys = KeyedDecoder.KEYS;
                    // + and * bind before ^, so each KEYS entry is XORed with nameKey + nameKey +
                    // nameCount * nameStep before it is added.
                    nameCodes[nameCount] = mapper.encode((keys[nameCount % keys.length] ^ nameKey + nameKey + nameCount * nameStep) + decoded);
                    nameCount++;
                }
                // The method is found by name with a single parameter type built at run time, then
                // invoked on mainHandler with the showProgress runnable.
                Method method = handlerClass.getMethod(new String(nameCodes, 0, nameCount), paramTypes);
                try
                {
                    method.setAccessible(true);
                    method.invoke(handler, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
            }
            AuthResultHandler listener = authListener;
            // With a listener, the inputs are restored whenever it returns false. Without one,
            // they are restored only when success is false, so a success with no listener leaves
            // the progress state showing.
            if (listener != null ? !listener.handleAuthResult(success) : !success)
            {
                Handler handler = this.mainHandler;
                Runnable runnable = () -> restoreAfterAuth();
                short key = (short) (QuickSeed.value() ^ 0xffffe516);
                int[] codes = new int[18];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext())
                {
                    int codePoint = reader.next();
                    CodePointMapper mapper = CodePointMapper.of(codePoint);
                    // Each decoded value has key + key + count added to it.
                    codes[count] = mapper.encode(key + key + count + mapper.decode(codePoint));
                    count++;
                }
                Class<?> handlerClass = Class.forName(new String(codes, 0, count));
                short typeKey = (short) (WideSeed.value() ^ 0x72d7);
                short typeStep = (short) (WideSeed.value() ^ 0xe69);
                int[] typeCodes = new int[18];
                CodePointReader typeReader = new CodePointReader("");
                int typeCount = 0;
                while (typeReader.hasNext())
                {
                    int codePoint = typeReader.next();
                    CodePointMapper mapper = CodePointMapper.of(codePoint);
                    typeCodes[typeCount] = mapper.encode(mapper.decode(codePoint) - (typeKey + typeCount) + typeStep);
                    typeCount++;
                }
                Class[] paramTypes = {Class.forName(new String(typeCodes, 0, typeCount))};
                Object[] args = {runnable};
                // Invoked on mainHandler with the restoreAfterAuth runnable; the return ends the
                // method after a successful call.
                Method method = handlerClass.getMethod(LabelDecoder.decode("", (short) (CrossSeed.value() ^ 0xffffe2a2)), paramTypes);
                try
                {
                    method.setAccessible(true);
                    method.invoke(handler, args);
                    return;
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Same generic inference as in ProgressDialogFragment: callers get an unchecked throw of
        // the original throwable.
        throw (T) thrown;
    }
}
