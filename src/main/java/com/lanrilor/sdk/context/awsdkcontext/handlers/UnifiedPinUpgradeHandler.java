/*
 * Chain step that, while no token flow is active, starts server discovery with the model's email
 * and waits for the result; with a token flow it passes straight through. Discovery answers
 * through this handler's AWContextCallBack methods: success proceeds, and an error goes to the
 * outer callback and stops the chain.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

public class UnifiedPinUpgradeHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack
{
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();
    /**
     * Saved by handle so onSuccess, which arrives later, can continue with the same model.
     */
    private SDKDataModel dataModel;
    private SDKContextHelper.AWContextCallBack callBack;

    public UnifiedPinUpgradeHandler(SDKContextHelper.AWContextCallBack callBack)
    {
        this.callBack = callBack;
    }

    @Override
    public void handle(SDKDataModel dataModel)
    {
        this.dataModel = dataModel;
        reportProgress(dataModel);

        if(!dataModel.isTokenFlowActive())
        {
            try
            {
                boolean initiated = helper.discoverServerByEmail(0, dataModel.getEmail(), this);
                // No request was started, so the handler proceeds itself instead of waiting for
                // onSuccess.
                if(!initiated)
                {
                    proceed(dataModel);
                }
            }
            catch(LanriLorSDKException e)
            {
                // A synchronous failure is routed through onError, the same path as an
                // asynchronous one.
                onError(e);
            }
        }
        else
        {
            proceed(dataModel);
        }
    }

    @Override
    public void onSuccess(int i, Object data)
    {
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException exception)
    {
        callBack.onError(exception);
    }
}
