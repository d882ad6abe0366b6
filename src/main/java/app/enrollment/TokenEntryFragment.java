/*
 * Token entry screen built on BaseDevicePinFragment. The next action disables input and calls
 * onUnlocked, which reads the field as a char array. If ArrayUtils.isToken accepts it, a message
 * string is fetched by a reflective int-argument call on the activity and delivered to the host as
 * a token. Otherwise a credential login is submitted through TaskRunner. The host activity, cast
 * to ActivityNavigator in onAttach, receives success, messages and attempt-limit events, and
 * onFailed uses the TaskRunner's attempt counts to pick which one to send.
 */
package app.enrollment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import app.lanrilor.chain.TaskRunner;

import com.lanrilor.login.Credentials2;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.util.ByteUtil;

import app.loader.IntCodec2;
import app.loader.Random2;
import app.loader.ReflectionHelper2;
import app.loader.RandomSource;
import app.loader.StringCursor2;
import app.loader.MessageDecoder;
import app.loader.MersenneRandom;

import navigation.ActivityNavigator;

import viewutil.ViewUtils;

import app.network.ResourceIds;

public class TokenEntryFragment extends BaseDevicePinFragment {

    /**
     * Argument key read in onViewCreated; when it is true, the back button is hidden.
     */
    public static final String TOKEN_ONLY_ARG = "token_only";

    public final String TAG = TokenEntryFragment.class.getSimpleName();

    public TaskRunner taskRunner;

    public ActivityNavigator activityCallbacks;

    public Button loginButton;

    public AWInputField passwordField;

    public View.OnClickListener nextClickListener = v -> TokenEntryFragment.this.onNextClicked(v);

    public View.OnClickListener cancelClickListener = v -> TokenEntryFragment.this.onCancelClicked(v);

    private void onNextClicked(View v) {
        // Input is disabled before the entry is processed, and hideProgress enables it again.
        showLoginScreen();
        onUnlocked();
    }

    private  void onCancelClicked(View v) {
        // Cancel goes through the back dispatcher, so any back handling the activity has
        // registered runs.
        getActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    public static TokenEntryFragment newInstance(boolean tokenOnly){
        TokenEntryFragment fragment = new TokenEntryFragment();
        Bundle extras = new Bundle(1);
        extras.putBoolean(TOKEN_ONLY_ARG, tokenOnly);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onUnlocked() {
        try {
            char[] password = ByteUtil.toCharArray(passwordField.getEditText().getText(), 101);
            if (ArrayUtils.isToken(password)) {
                FragmentActivity activity = getActivity();
                int messageId = ResourceIds.Ids.token_message;
                // Resolves the class and method used to look up the message text at runtime
                short classKey = (short) (Random2.seed() ^ 0xffff9157);
                int[] classNameCodePoints = new int[23];
                StringCursor2 classNameCursor = new StringCursor2("");
                int classNameLength = 0;
                while (classNameCursor.hasNext()) {
                    int codePoint = classNameCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    // Each code point is lowered by classKey plus its index and then re-encoded;
                    // at most 23 code points fit.
                    classNameCodePoints[classNameLength] = codec.encode(codec.decode(codePoint) - (classKey + classNameLength));
                    classNameLength++;
                }
                Class<?> lookupClass = Class.forName(new String(classNameCodePoints, 0, classNameLength));
                Class<?>[] parameterTypes = {int.class};
                Object[] arguments = {messageId};
                // The method name comes from ReflectionHelper2 with two seed-derived keys. The
                // single int parameter type matches messageId, which is passed as the only
                // argument.
                Method lookupMethod = lookupClass.getMethod(ReflectionHelper2.decode("", (short) (RandomSource.seed() ^ 0xffffce9b),
                        (short) (RandomSource.seed() ^ 0xffffce90)), parameterTypes);
                Object message;
                try {
                    lookupMethod.setAccessible(true);
                    message = lookupMethod.invoke(activity, arguments);
                } catch (InvocationTargetException invocationException) {
                    // Unwrapping sends the called method's own exception to the outer catch, where
                    // it is rethrown unchanged.
                    throw invocationException.getCause();
                }
                // The string that is delivered is the result of the reflective call, not the typed
                // text.
                activityCallbacks.deliverToken((String) message);
            } else {
                Logger2.debug(TAG, MessageDecoder.decode("",
                        (short) (MersenneRandom.seed() ^ 0xffffbdcf), (short) (MersenneRandom.seed() ^ 0xffffef93)));
                // Progress is shown before the login task starts.
                nextActionView.showProgress(true);

                // The credential wraps the typed characters and is submitted together with the
                // numeric argument 3.
                com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager.CredentialLoginInfo credentialLoginInfo = new com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager.CredentialLoginInfo(new Credentials2("", password), 3);
                taskRunner.execute(credentialLoginInfo);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // ActivityNavigator.
        activityCallbacks = (ActivityNavigator) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept when the activity is recreated. onViewCreated still
        // rebinds the views and creates a new TaskRunner each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.Layout2.token_entry_fragment, container, false);
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        super.onFailed(exception);
        // Nothing below runs unless isFragmentReady holds.
        if (isFragmentReady()) {
            // The typed entry is cleared after every failure.
            passwordField.getEditText().setText("");
            Logger2.verbose(TAG, "SITHToken authentication failed");
            // Failures with the unknown-format status show no message at all.
            if (exception.getStatusCode() != SDKStatusCode.SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT) {
                if (exception.getStatusCode() == SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_TOKEN) {
                    int attempts =  taskRunner.getAttemptCounts().first;
                    int maxAttempts = taskRunner.getAttemptCounts().second;
                    // Example with maxAttempts 5: attempts 5 calls onAttemptsExhausted, attempts 4
                    // calls onOneAttemptLeft, and attempts 2 shows the message with 3 remaining. A
                    // maxAttempts of 0 or less falls through to the generic error message.
                    if (maxAttempts > 0) {
                        if (attempts >= maxAttempts) {
                            activityCallbacks.onAttemptsExhausted();
                        } else if((maxAttempts-attempts)==1){
                            activityCallbacks.onOneAttemptLeft();
                        }
                        else {
                            String authMsg = getString(ResourceIds.Ids.attempts_remaining_message, (maxAttempts-attempts));
                            activityCallbacks.showMessage(authMsg);
                        }
                        // Returning here skips the generic error message below.
                        return;
                    }
                }
                activityCallbacks.showMessage(getErrorMessage(exception.getStatusCode()));
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The host is notified before the base class handles the result.
        activityCallbacks.onAuthSuccess();
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean tokenOnly = false;
        Bundle args = getArguments();
        if (args != null) {
            tokenOnly = args.getBoolean(TOKEN_ONLY_ARG);
        }

        nextActionView = view.findViewById(ResourceIds.Id.next_action_view);
        nextActionView.setOnClickListener(nextClickListener);
        taskRunner = new TaskRunner(this);

        passwordField = view.findViewById(ResourceIds.Id.token_input_field);
        passwordField.setHint(getString(ResourceIds.Ids.token_hint));
        passwordField.setContentDescription(getString(ResourceIds.Ids.token_hint));
        passwordField.setMaxLength(taskRunner.getMaxPasswordLength() + 1);
        passwordField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_TEXT);
        // The text watcher and the editor-action listener are both tied to nextActionView, linking
        // the field's contents and its editor action to that view.
        passwordField.addTextChangedListener(new AWEmptyTextWatcher(nextActionView, passwordField));
        passwordField.setOnEditorActionListener(
                new AWInputField.NextActionEditorListener(this, nextActionView));
        // The field starts hidden, and nothing in this class makes it visible again.
        ViewUtils.setVisibility(passwordField, View.GONE);

        loginButton = view.findViewById(ResourceIds.Id.back_button);
        loginButton.setOnClickListener(cancelClickListener);
        if (tokenOnly) {
            // In token-only mode the back button is hidden, which leaves this screen without its
            // cancel control.
            loginButton.setVisibility(View.GONE);
        }

        passwordField.requestFocus();
    }

    @Override
    public void showLoginScreen() {
        nextActionView.requestFocus();
        ((View) passwordField.getParent()).requestFocus();

        passwordField.setEnabled(false);
        loginButton.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        passwordField.setEnabled(true);
        loginButton.setEnabled(true);

        // Focus returns to the edit text once input is enabled again.
        passwordField.getEditText().requestFocus();
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets a checked throwable leave onUnlocked without being wrapped.
        throw (T) thrown;
    }
}
