package app.lanrilor.chain;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.GetSrvDetailsFromQrHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.ValidateEmailHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.ValidateServerDetailsHandler;

import java.lang.ref.WeakReference;

/**
 * Validates the server details a user enters by hand, by e-mail address or by QR code, through the
 * tree's validation handlers, as SDKValidateServerDetailsChain runs them. Failures go to the
 * caller's onFailed; success hands it the model's pending credentials with code 1.
 */
public class EmailValidationPresenter {

    /** Held weakly: once the caller is collected, its outcomes are dropped. */
    public final WeakReference<AwSdkContextManager.SdkCallback> callbackRef;

    /** Reused across calls, so values set by one call remain for the next. */
    public final SDKDataModel dataModel = new SdkPreferenceDataModel();

    /** Only failures are forwarded from the handlers; success is reported by detailsHandler. */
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

    public final SdkBaseHandler detailsHandler = new SdkBaseHandler() {
        @Override
        public void handle(SDKDataModel sdkDataModel) {
            final AwSdkContextManager.SdkCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onSuccess(1, sdkDataModel.getPendingCredentials());
            }
        }
    };

    public EmailValidationPresenter(AwSdkContextManager.SdkCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /** Validates a server URL and group id entered by hand; they are stored as pending first. */
    public void validateServer(String url, String groupId) {
        dataModel.setPendingCredentials(url, groupId);
        new ValidateServerDetailsHandler(handlerCallback).setNextHandler(detailsHandler).handle(dataModel);
    }

    /** The same as {@link #validateServer} (the console validator's name for it). */
    public void validate(String url, String groupId) {
        validateServer(url, groupId);
    }

    /** Finds the server details for an e-mail address, then validates them. */
    public void validateEmail(String email) {
        new ValidateEmailHandler(handlerCallback, email)
                .setNextHandler(new ValidateServerDetailsHandler(handlerCallback).setNextHandler(detailsHandler))
                .handle(dataModel);
    }

    /** Reads the server details from a QR code's text, then validates them. */
    public void validateQrCode(String scanResult) {
        new GetSrvDetailsFromQrHandler(handlerCallback, scanResult)
                .setNextHandler(new ValidateServerDetailsHandler(handlerCallback).setNextHandler(detailsHandler))
                .handle(dataModel);
    }
}
