/*
 * Fetches the SDK configuration through the context helper only when the model needs it, then
 * continues the chain. A fetch error stops the chain at the outer callback.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.util.Logger;

/**
 * SDK configuration step that requests the SDK settings
 */
public class ConfigurationSdkHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack
{
    private final SDKContextHelper.AWContextCallBack callback;
    private SDKDataModel dataModel;
    private static final String TAG = "ConfigurationSdkHandler";
    private SDKContextHelper.ConfigSetting configSetting;

    public ConfigurationSdkHandler(SDKContextHelper.AWContextCallBack callback, SDKContextHelper.ConfigSetting configSetting)
    {
        this.callback = callback;
        this.configSetting  = configSetting;
    }

    @Override
    public void handle(SDKDataModel dataModel)
    {
        this.dataModel =dataModel;
        reportProgress(dataModel);

        // Skips the fetch on first-time initialization, when settings are already present, or when
        // neither the progress flag nor an HMAC token is set. For example, progress false and no
        // token proceeds at once, while progress true with no settings and no first-time flag
        // fetches.
        if(dataModel.isFirstTimeInitialized() || dataModel.hasSdkSettings() || ( !dataModel.isProgressFlag() && !dataModel.hasHmacToken()))
        {
           proceed(dataModel);
        }
        else
        {
            new SDKContextHelper().configure(1, false, configSetting, this);
        }
    }

    @Override
    public void onSuccess(int key, Object data)
    {
        Logger.info(TAG, "SITH: Login: sdk configuration fetch successful");
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException sdkException)
    {
        callback.onError(sdkException);
    }
}
