/*
 * Initializes the SDK context when needed and then continues the chain. Initialization runs
 * asynchronously with this handler as its callback, and onSuccess resumes the chain with the model
 * saved in handle. A failure goes only to the caller's callback, so the chain stops here.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.util2.Logger2;

public class InitContextHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {

    public static final String TAG = "InitContextHandler";
    public AwSdkContextManager.SdkInitSettings settings;
    public AwSdkContextManager.SdkCallback callback;
    public SDKDataModel dataModel;

    public InitContextHandler(AwSdkContextManager.SdkInitSettings settings, AwSdkContextManager.SdkCallback callback) {
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public void handle(SDKDataModel sdkDataModel) {
        dataModel = sdkDataModel;
        reportProgress(sdkDataModel);

        // Either condition triggers initialization; for example, status code 0 with no wipe needed
        // still initializes, while a nonzero code with no wipe needed skips ahead.
        if(sdkDataModel.isRemoteWipeNeeded(settings.getContext()) || sdkDataModel.getStatusCode() == 0) {
            mSdkContextHelper.initializeSdkContextAsync(settings, 1, this);
        }
        else {
            handleNextHandler(sdkDataModel);
        }
    }

    @Override
    public void onFailed(LanriLorSDKException failedResultException) {
        callback.onFailed(failedResultException);
    }

    @Override
    public void onSuccess(int operation, Object result) {
        Logger2.debug(TAG, "Login: Initialize SDK Context success.");
        handleNextHandler(dataModel);
    }
}
