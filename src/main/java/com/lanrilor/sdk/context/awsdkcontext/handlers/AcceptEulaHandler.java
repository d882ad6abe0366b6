/*
 * Accepts the EULA whose id was given at construction, as one step of the handler chain. The
 * handler is its own callback for the context helper, so success continues the chain and any
 * failure stops it at the outer callback.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

public class AcceptEulaHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack
{
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();
    private SDKContextHelper.AWContextCallBack callback;
    private long eulaId;
    private SDKDataModel dataModel;

    public AcceptEulaHandler(SDKContextHelper.AWContextCallBack callback, long eulaId)
    {
        this.callback = callback;
        this.eulaId = eulaId;
    }

    @Override
    public void handle(SDKDataModel data)
    {
        // Stored because onSuccess runs later and must hand on this same model.
        this.dataModel = data;
        try
        {
            helper.acceptEula(0, eulaId, this);
        }
        catch (LanriLorSDKException sdkException)
        {
            // A synchronous throw takes the same path as an asynchronous error, so the outer
            // callback hears both.
            onError(sdkException);
        }
    }

    @Override
    public void onSuccess(int key, Object fetchedData)
    {
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException error)
    {
        callback.onError(error);
    }
}
