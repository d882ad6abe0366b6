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

/**
 * Validates the credentials a user enters (user name and password, or a token) through the tree's
 * credential handlers, in the order SDKValidateCredentialChain runs them: validate the credentials,
 * initialise from the user's input, then from the escrow key. Failures go to the caller's
 * onFailed; success, once every step has passed, hands it code 1 and no data.
 */
public class TaskRunner {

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
}
