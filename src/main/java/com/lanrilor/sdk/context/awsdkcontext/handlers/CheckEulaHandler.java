/*
 * Runs the EULA step of the handler chain. When the data model asks for a EULA check, it fetches
 * the EULA asynchronously through mSdkContextHelper with this handler as the callback; otherwise
 * it passes the model straight on. The model is kept in dataModel so the later callbacks can
 * resume the chain with it.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.util2.Logger2;

public class CheckEulaHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {

    public static final String TAG = "CheckEulaHandler";
    public SDKDataModel dataModel;
    public AwSdkContextManager.SdkCallback callback;

    public CheckEulaHandler(AwSdkContextManager.SdkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(SDKDataModel sdkDataModel) {
        try {
            // Stored first because onFailed and onSuccess read it later; onFailed dereferences it,
            // so handle must run before either callback.
            dataModel = sdkDataModel;
            reportProgress(sdkDataModel);
            if (sdkDataModel.isEulaCheckRequired()) {
                Logger2.verbose(TAG, "SITHEula Check start");
                mSdkContextHelper.fetchEula(1, this);
            } else {
                handleNextHandler(sdkDataModel);
            }
        } catch (LanriLorSDKException e) {
            // A synchronous throw from the fetch takes the same route as an asynchronous failure.
            onFailed(e);
        }
    }

    @Override
    public void onFailed(LanriLorSDKException failedResultException) {
        // A failed fetch does not stop a user who is already logged in; only a user who is not
        // logged in gets the error through the caller's callback.
        if (dataModel.isLoggedIn()) {
            handleNextHandler(dataModel);
        } else {
            callback.onFailed(failedResultException);
        }
    }

    @Override
    public void onSuccess(int operation, Object result) {
        handleNextHandler(dataModel);
    }
}
