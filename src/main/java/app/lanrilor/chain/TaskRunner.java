package app.lanrilor.chain;

import android.content.Context;
import android.util.Pair;

import com.lanrilor.login.Credentials2;
import com.lanrilor.login.UserCredential;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.InitWithEscrowKeyhandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.UserInputInitValidationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.ValidateCredentialsHandler;

import java.lang.ref.WeakReference;

import app.util2.Logger2;

/**
 * Validates the credentials a user enters (user name and password, or a token) through the tree's
 * credential handlers, in the order SDKValidateCredentialChain runs them: validate the credentials,
 * initialise from the user's input, then from the escrow key. Failures go to the caller's
 * onFailed; success, once every step has passed, hands it code 1 and no data.
 */
public class TaskRunner {

    private static final String TAG = "TaskRunner";

    /**
     * The longest user name, password or token the login forms take: 512 characters, the limit
     * the SDK's own login forms set (setMaxLength(513) = limit + 1).
     */
    public static final int MAX_INPUT_LENGTH = 512;

    /** Held weakly: once the caller is collected, its outcomes are dropped. */
    public final WeakReference<AwSdkContextManager.SdkCallback> callbackRef;

    /** Shared by every run, so the attempt counts carry over from one run to the next. */
    public final SDKDataModel dataModel = new SdkPreferenceDataModel();

    /** Only failures are forwarded from the handlers; success is reported by finalHandler. */
    public final SDKContextHelper.AWContextCallBack handlerCallback = new SDKContextHelper.AWContextCallBack() {
        @Override
        public void onSuccess(int requestCode, Object data) {
            // Only errors are forwarded from this callback
        }

        @Override
        public void onError(LanriLorSDKException e) {
            final AwSdkContextManager.SdkCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onFailed(e);
            }
        }
    };

    public final SdkBaseHandler finalHandler = new SdkBaseHandler() {
        @Override
        public void handle(SDKDataModel sdkDataModel) {
            final AwSdkContextManager.SdkCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onSuccess(1, null);
            }
        }
    };

    /** Whether submit runs the chain (the user name and password form turns it on when bound). */
    public boolean enabled = true;

    /** Whether the user may switch to user name and password sign-in, as the form worked it out. */
    public boolean userPassAllowed;

    /** Whether this login was started by another app's init request. */
    public boolean initFromOtherApp;

    public TaskRunner(AwSdkContextManager.SdkCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * Runs the credential chain for the login info. The context is the SDK context's, which must
     * already hold one, as for SDKValidateCredentialChain.
     */
    public void run(AwSdkContextManager.CredentialLoginInfo info) {
        final Context context = SDKContextManager.getInstance().getContext();
        final Credentials2 credential = info.credential;
        final char[] password = credential.getPassword();
        final SDKContextHelper.AWCredentials credentials = new SDKContextHelper.AWCredentials(
                new UserCredential(credential.getUsername(), password == null ? null : new String(password)),
                info.loginType);

        final SdkBaseHandler validateCredentialsHandler = new ValidateCredentialsHandler(handlerCallback, credentials);
        final SdkBaseHandler initWithUserInputHandler =
                new UserInputInitValidationHandler(context, handlerCallback, credentials);
        final SdkBaseHandler initWithEscrowKeyHandler =
                new InitWithEscrowKeyhandler(context, handlerCallback, false, credentials);

        validateCredentialsHandler
                .setNextHandler(initWithUserInputHandler.setNextHandler(initWithEscrowKeyHandler.setNextHandler(finalHandler)))
                .handle(dataModel);
    }

    /** The same as {@link #run} (the name the login screens call it by). */
    public void execute(AwSdkContextManager.CredentialLoginInfo info) {
        run(info);
    }

    /** The pair (failed attempts, retry limit), read from the model on each call. */
    public Pair<Integer, Integer> getAttemptCounts() {
        return new Pair<>(dataModel.getFailedAttempts(), dataModel.getPasscodeRetryLimit());
    }

    /**
     * Submits what the user name and password form read: runs the chain unless the runner is
     * disabled.
     */
    public void submit(AwSdkContextManager.CredentialLoginInfo info) {
        if (!enabled) {
            Logger2.debug(TAG, "Login: runner disabled, credentials not submitted");
            return;
        }
        Logger2.debug(TAG, "Login: submitting credentials (user/pass allowed: " + userPassAllowed
                + ", init from other app: " + initFromOtherApp + ")");
        run(info);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUserPassAllowed(boolean userPassAllowed) {
        this.userPassAllowed = userPassAllowed;
    }

    public void setInitFromOtherApp(boolean initFromOtherApp) {
        this.initFromOtherApp = initFromOtherApp;
    }

    /** The longest user name or password the form takes. */
    public int getMaxLength() {
        return MAX_INPUT_LENGTH;
    }

    /** The longest password or token the token form takes. */
    public int getMaxPasswordLength() {
        return MAX_INPUT_LENGTH;
    }

    /** Whether the SDK's settings turn biometric sign-in on (the data model's flag). */
    public boolean isBiometricSupported() {
        return dataModel.isBiometricEnabled();
    }

    /** The biometric mode the SDK's settings give (the data model's, as the older chain's getStatus). */
    public int getBiometricState() {
        return dataModel.getBiometricMode();
    }

    /** The enrolled user's name, which the form fills in (the data model's user name). */
    public String getUserName() {
        return dataModel.getUserName();
    }
}
