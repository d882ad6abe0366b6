/*
 * A passcode entry screen that also offers biometric unlock. The constructor gets a Looper from a
 * static method called by reflection and wraps it in a Handler that later carries UI work posted
 * from authentication results. onAttach requires the host to implement StatusListener,
 * PasscodeListener and AuthResultHandler. onViewCreated sets up views only once the host reports
 * it is ready, and updateBiometricState chooses which biometric click handler the field gets.
 * onResume makes that choice again, because enrollment or policy can change while the screen is
 * away. Typed passcodes go to the listener through onUnlocked, and biometric outcomes arrive in
 * onAuthResult.
 */
package app.enrollment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import biometric.AuthResultHandler;

import com.lanrilor.login.DialogUtils;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.util.ByteUtil;

import app.loader.CodePointReader;
import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.MaskSource;
import app.loader.NameDecoder;
import app.loader.OffsetSource;
import app.loader.ReflectUtils;
import app.loader.ReflectionHelper2;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.ShiftSource;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.loader.SymbolDecoder;
import app.loader.TextDecoder;
import app.loader.TokenDecoder;

import app.callback.PasscodeListener;
import com.jalvidor.email.R;
import app.sdk.EnrollmentStateProvider;
import viewutil.ViewUtils;

/**
 * Passcode fragment whose host activity supplies data and receives results through three
 * interfaces checked in onAttach.
 */
public class PasscodeFragment extends BaseDevicePinFragment implements View.OnClickListener, AWInputField.NextActionCallback {

    /**
     * Used to clear the passcode field after an error.
     */
    public static final String EMPTY = "";
    /**
     * Character limit passed to both conversion steps in onUnlocked.
     */
    private static final int MAX_LENGTH = 101;
    public PasscodeListener listener;
    public AWInputField passcodeField;
    /**
     * Mode 2 marks biometrics as enforced in newInstance. The whole value also decides, through
     * logBiometricState, whether the biometric toggle is shown.
     */
    public int biometricMode = 0;
    public boolean changePasscode = false;
    public AppCompatButton nextButton;
    public AppCompatButton cancelButton;
    public TextWatcher emptyTextWatcher;
    public boolean ssoEnabled;
    public ProgressBar progressBar;
    /**
     * True while a biometric tap opens an explanatory dialog instead of starting authentication.
     * onResume uses it to switch back to direct authentication only when needed.
     */
    public boolean biometricListenerActive;
    /**
     * Built once in the constructor, and kept across configuration changes because the instance is
     * retained.
     */
    public Handler handler;
    /**
     * Host result handler, set in onAttach and cleared in onDetach so a detached fragment does not
     * call into an old activity.
     */
    public AuthResultHandler callback;

    /**
     * Construction can throw, because the class, the method or the invocation may fail.
     */
    public PasscodeFragment() throws Throwable {
        // The looper accessor is looked up through encoded class and method names
        Class<?> ownerClass = Class.forName(ReflectUtils.decodeTable("", (short) (SecureRandomSource.nextInt2() ^ 0xffffea7d)));
        short seed = (short) (LazyState.getSeed() ^ 0x4f14);
        short offset = (short) (LazyState.getSeed() ^ 0x7cbf);
        // Holds at most 13 code points of the method name.
        int[] codePoints = new int[13];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            IntCodec2 codec = IntCodec2.forSelector(codePoint);
            // Each code point is shifted back by the seed plus its index and by a fixed offset.
            codePoints[index] = codec.decode(codec.encode(codePoint) - (seed + index) - offset);
            index++;
        }
        // getDeclaredMethod with a null receiver at invoke time means the method must be static on
        // the resolved class.
        Method looperMethod = ownerClass.getDeclaredMethod(new String(codePoints, 0, index), (Class<?>[]) null);
        Object result;
        try {
            looperMethod.setAccessible(true);
            result = looperMethod.invoke(null, (Object[]) null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Looper looper = (Looper) result;
        handler = new Handler(looper);
    }

    /**
     * Example: biometricMode 2 sets biometric enforcement to true; 0 or 1 sets it to false. The
     * mode is stored either way.
     */
    public static PasscodeFragment newInstance(boolean change, boolean isSSOEnabled, int biometricMode) throws Throwable {
        PasscodeFragment fragment = new PasscodeFragment();
        fragment.ssoEnabled = isSSOEnabled;
        fragment.changePasscode = change;
        fragment.securityManager.setBiometricEnforced(biometricMode == 2);
        fragment.biometricMode = biometricMode;
        return fragment;
    }

    /**
     * Needs listener, so it must run after onAttach. Hint and content description differ between
     * entering and changing a passcode.
     */
    public final void setupViews(View view) {
        passcodeField = view.findViewById(R.id.password_textview);
        passcodeField.requestFocus();
        if (!changePasscode) {
            passcodeField.setHint(getString(R.string.enter_passcode));
            passcodeField.setContentDescription(getString(R.string.password_enter_cd));
        } else {
            passcodeField.setHint(getString(R.string.old_passcode_hint));
            passcodeField.setContentDescription(getString(R.string.old_password_enter_cd));
        }
        ViewUtils.setVisibility(passcodeField, View.GONE);
        nextActionView = view.findViewById(R.id.next);
        nextActionView.setOnClickListener(this);
        emptyTextWatcher = new AWEmptyTextWatcher(nextActionView, passcodeField);
        passcodeField.addTextChangedListener(emptyTextWatcher);
        cancelButton = view.findViewById(R.id.cancel);
        // Example: a listener maximum of 16 lets the field accept 17 characters.
        passcodeField.setMaxLength(listener.getMaxPasscodeLength() + 1);
        progressBar = view.findViewById(R.id.progress_bar);
        // Type 1 gives a numeric password, type 2 alphanumeric; any other value leaves the field's
        // current input mode.
        int passwordType = listener.getPasscodeType();
        if (passwordType == 1) {
            passcodeField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_NUMERIC);
        } else if (passwordType == 2) {
            passcodeField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_ALPHA_NUMERIC);
        }


        passcodeField.setOnEditorActionListener(new AWInputField.NextActionEditorListener(this, nextActionView));
        // Only enrolled users can cancel. INVISIBLE hides the button but keeps its layout space.
        if (isUserEnrolled()) {
            cancelButton.setOnClickListener(this);
        } else {
            cancelButton.setVisibility(View.INVISIBLE);
        }

        nextButton = view.findViewById(R.id.deviec_pin_button);
        // The device PIN button goes to onBiometricSetupClick, not to passcode submission.
        nextButton.setOnClickListener(this::onBiometricSetupClick);
    }

    /**
     * Calls a context method, whose class and name are built at run time, on getContext(), and
     * passes the result to checkAndLaunchSecuritySetup. Biometric state is refreshed only when no
     * setup screen was launched.
     */
    public final void onBiometricSetupClick(View view) {

        try {
            Context context = getContext();
            // Decode the target class name, then invoke its accessor on the current context
            short seed = (short) (SeedMixer.nextInt() ^ 0xffff8650);
            int[] codePoints = new int[23];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                codePoints[index] = codec.decode(codec.encode(codePoint) - (seed + seed + index));
                index++;
            }
            Method contextMethod = Class.forName(new String(codePoints, 0, index)).getMethod(
                    StringDecoder3.decodeName("", (short) (SeedMixer.nextInt() ^ 0xffff9d7a)));
            Context resolvedContext;
            try {
                contextMethod.setAccessible(true);
                resolvedContext = (Context) contextMethod.invoke(context);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            boolean isBiometricSetupTriggered = checkAndLaunchSecuritySetup(resolvedContext);
            if (!isBiometricSetupTriggered) {
                updateBiometricState();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Clears the typed text, stops the next-button progress and shows the message in place of the
     * hint.
     */
    public void showError(String message) {
        passcodeField.getEditText().setText(EMPTY);
        nextActionView.showProgress(false);
        passcodeField.setHint(message);
    }

    /**
     * Three cases when biometrics are shown. Supported but nothing enrolled gives an enroll
     * prompt. Not required, or unsupported, binds direct authentication and starts it at once when
     * supported. Required gives the required prompt. Example: fingerprint enrolled, not required,
     * supported takes the second case, authenticates immediately and hides the keyboard.
     */
    public final void updateBiometricState() {
        if (logBiometricState(biometricMode)) {
            passcodeField.enableBiometricToggle(true);
            passcodeField.showBiometricIcon();
            // Tapping the text field cancels a running biometric prompt so the user can type.
            passcodeField.getEditText().setOnClickListener(this::onPasswordFieldClick);
            if (!securityManager.hasEnrolledFingerprints()
                    && !securityManager.hasEnrolledFace()
                    && securityManager.isBiometricSupported(getContext())
                    && !securityManager.hasEnrolledIris()) {
                passcodeField.setOnBiometricClickListener(this::onBiometricEnrollPrompt);
                biometricListenerActive = true;
            } else if (!securityManager.isBiometricRequired() ||
                    !securityManager.isBiometricSupported(getContext())) {
                bindBiometricListener();
                if (securityManager.isBiometricSupported(getContext())) {
                    passcodeField.getEditText().clearFocus();
                    securityManager.authenticate(PasscodeFragment.this, authCallback);
                    DialogUtils.hideKeyboard(getActivity());
                }
                // The focus listener is attached after authentication starts, so any later focus
                // gain cancels that authentication.
                passcodeField.getEditText().setOnFocusChangeListener(this::onFocusChange);
                biometricListenerActive = false;
            } else {
                passcodeField.setOnBiometricClickListener(this::onBiometricRequiredPrompt);
                biometricListenerActive = true;
            }
        } else {
            passcodeField.enableBiometricToggle(false);
            passcodeField.hideBiometricIcon();
        }
    }

    public void showNextProgress() {
        nextActionView.showProgress(true);
    }

    @Override
    public void onUnlocked() {
        // The field text is copied into a char array capped at MAX_LENGTH and encoded before
        // submission, so the raw text is not passed to the listener.
        char[] encodedChar = ByteUtil.toCharArray(passcodeField.getText(), MAX_LENGTH);
        char[] encodedUnlockKey = bytes.ByteUtil.encodeChars(encodedChar, MAX_LENGTH);
        listener.submitPasscode(encodedUnlockKey);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // All three interfaces are required; missing any one fails attachment with an
        // IllegalArgumentException that has no message.
        if (!(activity instanceof StatusListener)
                || !(activity instanceof PasscodeListener)
                || !(activity instanceof AuthResultHandler)) {
            throw new IllegalArgumentException();
        }
        listener = (PasscodeListener) activity;
        callback = (AuthResultHandler) activity;
    }

    @Override
    public void onClick(View view) {
        // Only the cancel view is checked; every other click, including the next action, submits
        // the passcode.
        if (view.getId() == R.id.cancel) {
            listener.cancelPasscode();
        } else {
            onUnlocked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its handler and fields across configuration changes, and
        // onAttach rebinds listener and callback.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passcode_fragment, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    public final void bindBiometricListener() {
        passcodeField.setOnBiometricClickListener(this::onBiometricClick);
    }

    /**
     * Calls a context method on the activity through reflection. Returns true only when that
     * context implements EnrollmentStateProvider and the account user name is non-empty.
     */
    public final boolean isUserEnrolled() {
        try {
            FragmentActivity activity = getActivity();
            // Decode the activity class and the accessor that returns its context
            Class<?> activityClass = Class.forName(NameDecoder.decode("", (short) (RuntimeSeeds.getHash() ^ 0x5a4e),
                    (short) (RuntimeSeeds.getHash() ^ 0x37d6)));
            short seed = (short) (MaskSource.value() ^ 0xffffff43);
            // Holds at most 21 code points of the method name.
            int[] codePoints = new int[21];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                codePoints[index] = codec.decode((seed ^ index) + codec.encode(codePoint));
                index++;
            }
            Method contextMethod = activityClass.getMethod(new String(codePoints, 0, index), (Class<?>[]) null);
            Object result;
            try {
                contextMethod.setAccessible(true);
                result = contextMethod.invoke(activity, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context context = (Context) result;
            return context instanceof EnrollmentStateProvider
                    && !TextUtils.isEmpty(((EnrollmentStateProvider) context).getEnrollmentState().getAccount().getUserName());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the biometric toggle is enabled and the device supports biometrics, and
        // then rebinds the handler that matches the current enrollment and policy.
        if (passcodeField.isToggleBiometricEnabled()
                && securityManager.isBiometricSupported(getContext())) {

            if (!securityManager.hasEnrolledFingerprints()
                    && !securityManager.hasEnrolledFace()
                    && !securityManager.hasEnrolledIris()) {
                passcodeField.setOnBiometricClickListener(this::onBiometricEnrollClick);
                biometricListenerActive = true;
                passcodeField.invalidate();
            } else if (!securityManager.isBiometricRequired()) {
                // The direct handler is rebound only if a prompt handler was active, so an
                // authentication binding that is already in place stays.
                if (biometricListenerActive) {
                    bindBiometricListener();
                    passcodeField.invalidate();
                    biometricListenerActive = false;
                }
            } else {
                passcodeField.setOnBiometricClickListener(this::onBiometricRequiredClick);
                biometricListenerActive = true;
                passcodeField.invalidate();
            }
        }
        // Runs on every resume, whatever the biometric state.
        updateDevicePinButton(nextButton);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This cast succeeds because onAttach already required StatusListener.
        StatusListener statusListener = (StatusListener) getActivity();
        if (statusListener.isAppReady()) {
            setupViews(view);
            // Changing a passcode never offers biometrics.
            if (!changePasscode) {
                updateBiometricState();
            }
        }
        if (!ssoEnabled) {
            // The device PIN prompt text appears only when SSO is enabled.
            view.findViewById(R.id.dev_pin_txt_prompt).setVisibility(view.GONE);
        }
    }

    /**
     * Locks input and removes the biometric handler while a login is in progress.
     */
    @Override
    public void showLoginScreen() {
        passcodeField.getEditText().setEnabled(false);
        cancelButton.setEnabled(false);
        passcodeField.setOnBiometricClickListener(null);
    }

    @Override
    public void hideProgress() {
        passcodeField.getEditText().setEnabled(true);
        cancelButton.setEnabled(true);
        passcodeField.getEditText().requestFocus();
    }

    /**
     * Restores resize mode, rebinds the biometric handler removed by showLoginScreen, hides the
     * spinner and re-enables input.
     */
    public final void onAuthFailed() {
        DialogUtils.setAdjustResizeMode(getActivity());
        bindBiometricListener();
        progressBar.setVisibility(View.INVISIBLE);
        hideProgress();
    }

    /**
     * On success, showLoading is posted first. Failure handling follows: with a callback, its
     * handleAuthResult decides; without one, only a false success counts. Example: success true
     * but the handler returns false posts showLoading and then onAuthFailed, both to the same
     * handler queue in that order.
     */
    @Override
    public void onAuthResult(boolean success, int code) {
        try {
            if (success) {
                Handler handler = this.handler;
                Runnable showLoadingTask = this::showLoading;
                // Post the task through a reflectively resolved handler method
                Class<?> handlerClass = Class.forName(TokenDecoder.decode("",
                        (short) (OffsetSource.value() ^ 0xffffa7eb)));
                short seed = (short) (ShiftSource.value() ^ 0xffffb526);
                short step = (short) (ShiftSource.value() ^ 0xffffdfec);
                // At most 18 code points for the parameter type name. Each one depends on the
                // index times a step, combined with the seed.
                int[] codePoints = new int[18];
                CodePointReader reader = new CodePointReader("");
                int index = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    IntCodec2 codec = IntCodec2.forSelector(codePoint);
                    codePoints[index] = codec.decode((index * step ^ seed) + codec.encode(codePoint));
                    index++;
                }
                Class<?>[] parameterTypes = {Class.forName(new String(codePoints, 0, index))};
                Object[] arguments = {showLoadingTask};
                // The method takes one parameter of the built type and gets the Runnable as its
                // argument.
                Method postMethod = handlerClass.getMethod(
                        StringDecoder2.decodeWithOffset("", (short) (LazyState.getSeed() ^ 0x4d)), parameterTypes);
                try {
                    postMethod.setAccessible(true);
                    postMethod.invoke(handler, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }

            AuthResultHandler resultHandler = callback;
            if (resultHandler != null ? !resultHandler.handleAuthResult(success) : !success) {
                Handler handler = this.handler;
                Object[] arguments = {(Runnable) this::onAuthFailed};
                Class<?> handlerClass = Class.forName(ReflectionHelper2.decodeText("", (short) (RuntimeSeeds.getHash() ^ 0x11fa),
                        (short) (RuntimeSeeds.getHash() ^ 0x30db)));
                Class<?>[] parameterTypes = {Class.forName(SymbolDecoder.decode("", (short) (LazyState.getSeed() ^ 0x683),
                        (short) (LazyState.getSeed() ^ 0x6d2b)))};
                short seed = (short) (LazyState.getSeed() ^ 0x6912);
                // Holds at most 4 code points of the method name.
                int[] codePoints = new int[4];
                CodePointReader reader = new CodePointReader("");
                int index = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    IntCodec2 codec = IntCodec2.forSelector(codePoint);
                    codePoints[index] = codec.decode(seed + seed + index + codec.encode(codePoint));
                    index++;
                }
                Method postMethod = handlerClass.getMethod(new String(codePoints, 0, index), parameterTypes);
                try {
                    postMethod.setAccessible(true);
                    postMethod.invoke(handler, arguments);
                    // Returns after a successful post; an invocation failure is unwrapped and
                    // rethrown instead.
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Gets a context by reflection in the same way as onBiometricSetupClick. When no security
     * setup is launched, starts biometric authentication with this fragment and hides the
     * keyboard.
     */
    public final void onBiometricClick() {
        try {
            Context context = getContext();
            // Decode the target class name, then invoke its accessor on the current context
            short seed = (short) (ShiftSource.value() ^ 0xffffd01c);
            int[] codePoints = new int[23];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                IntCodec2 codec = IntCodec2.forSelector(codePoint);
                codePoints[index] = codec.decode(codec.encode(codePoint) - (seed + seed + seed + index));
                index++;
            }
            Method contextMethod = Class.forName(new String(codePoints, 0, index))
                    .getMethod(TextDecoder.decode("", (short) (ShiftSource.value() ^ 0xffffa37a),
                            (short) (ShiftSource.value() ^ 0xffffb6c8)), (Class<?>[]) null);
            Context resolvedContext;
            try {
                contextMethod.setAccessible(true);
                resolvedContext = (Context) contextMethod.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (!checkAndLaunchSecuritySetup(resolvedContext)) {
                securityManager.authenticate(PasscodeFragment.this, authCallback);
                DialogUtils.hideKeyboard(getActivity());
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Installed by onResume; shows the same enroll dialog as onBiometricEnrollPrompt.
     */
    public final void onBiometricEnrollClick() {
        listener.showBiometricDialog(getString(R.string.samsung_enroll_biometric_title),
                getString(R.string.samsung_enroll_biometric_body));
        DialogUtils.hideKeyboard(getActivity());
    }

    /**
     * Installed by updateBiometricState when the device supports biometrics but none are enrolled.
     */
    public final void onBiometricEnrollPrompt() {
        listener.showBiometricDialog(getString(R.string.samsung_enroll_biometric_title),
                getString(R.string.samsung_enroll_biometric_body));
        DialogUtils.hideKeyboard(getActivity());
    }

    /**
     * Installed by onResume when biometrics are required; shows the same dialog as
     * onBiometricRequiredPrompt.
     */
    public final void onBiometricRequiredClick() {
        listener.showBiometricDialog(getString(R.string.samsung_biometric_required_title),
                getString(R.string.samsung_biometric_required_body));
        DialogUtils.hideKeyboard(getActivity());
    }

    public final void onBiometricRequiredPrompt() {
        listener.showBiometricDialog(getString(R.string.samsung_biometric_required_title),
                getString(R.string.samsung_biometric_required_body));
        DialogUtils.hideKeyboard(getActivity());
    }

    public final void onPasswordFieldClick(View view) {
        securityManager.cancelAuthentication();
    }

    /**
     * Only gaining focus cancels; losing focus leaves authentication running.
     */
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            securityManager.cancelAuthentication();
        }
    }

    /**
     * Disables input through showLoginScreen before showing the spinner.
     */
    public final void showLoading() {
        showLoginScreen();
        progressBar.setVisibility(View.VISIBLE);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape a method without a throws
        // clause; the declared return value is never produced.
        throw (T) thrown;
    }
}
