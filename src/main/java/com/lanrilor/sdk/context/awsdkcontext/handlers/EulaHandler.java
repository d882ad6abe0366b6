/*
 * Chain step that accepts the EULA with the given id under request code 0. Success advances the
 * chain; a failure, thrown or reported, goes to the outer callback and the chain stops here.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

public class EulaHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {

    public long eulaId;
    public SDKDataModel dataModel;
    public AwSdkContextManager.SdkCallback callBack;

    public EulaHandler(AwSdkContextManager.SdkCallback sdkCallback, long eulaId) {
        this.callBack = sdkCallback;
        this.eulaId = eulaId;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;

        try {
            // Unlike most steps, no progress is reported before the request.
            mSdkContextHelper.acceptEula(0, eulaId, this);
        } catch (LanriLorSDKException e) {
            // A synchronous throw takes the same path as an asynchronous failure.
            onFailed(e);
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
