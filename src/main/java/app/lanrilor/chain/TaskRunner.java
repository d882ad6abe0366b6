package app.lanrilor.chain;

import android.content.Context;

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
 * Validates the credentials a user enters against the console, through the tree's credential
 * handlers in the order SDKValidateCredentialChain runs them: validate, user-input init, escrow-key
 * init. Failures go to the caller's onFailed; success reports code 1 with no data once every step
 * has passed.
 */
public class TaskRunner {

    /** Held weakly: once the caller is collected, its outcomes are dropped. */
    public final WeakReference<AwSdkContextManager.SdkCallback> callbackRef;

    /** Reused across calls, as SDKValidateCredentialChain's model is. */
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

    /** Runs the credential chain for the user name, password and login type of {@code info}. */
    public void run(AwSdkContextManager.CredentialLoginInfo info) {
        final Context context = SDKContextManager.getInstance().getContext();
        final SDKContextHelper.AWCredentials credentials = new SDKContextHelper.AWCredentials(
                new UserCredential(info.credential.getUsername(), new String(info.credential.getPassword())),
                info.loginType);
        // No escrow-key validation here, as in SDKValidateCredentialChain unless it is asked for.
        new ValidateCredentialsHandler(handlerCallback, credentials)
                .setNextHandler(new UserInputInitValidationHandler(context, handlerCallback, credentials)
                        .setNextHandler(new InitWithEscrowKeyhandler(context, handlerCallback, false, credentials)
                                .setNextHandler(finalHandler)))
                .handle(dataModel);
    }
}
