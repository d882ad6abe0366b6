/*
 * Asks a PBE token rotator to rotate the token for the current model, and continues the chain only
 * when the rotation reports success. A failure goes to the callback given at construction and ends
 * the chain here.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.lanrilor.chain.ManagedAppHandlerChain;
import app.notify.PbeTokenRotator;

public class LocalDetailsHandler extends SdkBaseHandler
{
    public Context context;
    public AwSdkContextManager.SdkCallback callBack;

    public LocalDetailsHandler(ManagedAppHandlerChain.ChainCollector chainCollector , AwSdkContextManager.SdkCallback callback)
    {
        this.context=chainCollector.getContext();
        this.callBack=callback;
    }

    @Override
    public void handle(final SDKDataModel sdkDataModel)
    {
        reportProgress(sdkDataModel);
        // The anonymous callback keeps the model passed to handle, since this handler has no model
        // field of its own.
        PbeTokenRotator tokenRotator = new PbeTokenRotator(context, sdkDataModel, new AwSdkContextManager.SdkCallback() {
            @Override
            public void onFailed(LanriLorSDKException exc) {
                callBack.onFailed(exc);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                handleNextHandler(sdkDataModel);
            }
        });

        tokenRotator.requestRotation();
    }

}
