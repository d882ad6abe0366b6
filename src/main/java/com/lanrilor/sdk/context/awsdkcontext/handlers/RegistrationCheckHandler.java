/*
 * Chain step that checks registration for a model that is not logged in, passing the model's sync
 * interval under request code 0. If checkRegistration returns false the chain advances at once; if
 * it returns true the step waits for onSuccess. Failures go to the outer callback and stop the
 * chain, and logged-in models skip the check.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

public class RegistrationCheckHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {
    public SDKDataModel dataModel;
    public AwSdkContextManager.SdkCallback callBack;

    public RegistrationCheckHandler(AwSdkContextManager.SdkCallback sdkCallback) {
        this.callBack = sdkCallback;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        if (!dataModel.isLoggedIn()) {
            try {
                if (!mSdkContextHelper.checkRegistration(0, dataModel.getSyncInterval(), this)) {
                    handleNextHandler(dataModel);
                }
            } catch (LanriLorSDKException e) {
                onFailed(e);
            }
        } else {
            handleNextHandler(dataModel);
        }
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        callBack.onFailed(exception);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        handleNextHandler(dataModel);
    }
}
