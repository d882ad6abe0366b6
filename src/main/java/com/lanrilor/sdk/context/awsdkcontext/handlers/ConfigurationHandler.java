/*
 * Decides whether the SDK settings must be fetched from the backend and, if so, requests them
 * asynchronously with itself as callback; otherwise it passes the data model straight on. On
 * success it marks the configuration as fetched in the model and continues the chain. On failure
 * it hands the exception to the callback given at construction, which stops the chain at this
 * step. handle stores the model in a field so that the callbacks and shouldFetchConfiguration can
 * reach it, so they must run after handle.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import annotation2.Keep2;
import app.preferences.secure.SDKContextHolder;
import app.util2.Logger2;

public class ConfigurationHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback
{
    public final AwSdkContextManager.SdkCallback callBack;
    public SDKDataModel sdkDataModel;
    public AwSdkContextManager.SdkConfigSetting configSetting;
    public final static String LOG_TAG = "ConfigurationSdkH";

    @Keep2
    public CustomSettingsProvider getSdkConfiguration() {
        return SDKContextHolder.getSDKContext().getConfigStore();
    }

    public ConfigurationHandler(AwSdkContextManager.SdkCallback callBack,AwSdkContextManager.SdkConfigSetting configSetting)
    {
        this.callBack=callBack;
        this.configSetting=configSetting;
    }

    /**
     * Needs sdkDataModel to be set, so it only works after handle has stored the model. It is true
     * only for an initialized model whose stored authentication type differs from the configured
     * one, or which has not fetched its configuration yet. Example: configured type 2, model type
     * 1, initialized, so it fetches.
     */
    public final boolean shouldFetchConfiguration()
    {
        int authType = getSdkConfiguration().getInt("PasscodePoliciesV2", "AuthenticationType");
        return sdkDataModel.isInitialized() && (authType != sdkDataModel.getAuthenticationType() || !sdkDataModel.isConfigurationFetched());
    }

    @Override
    public void handle(SDKDataModel sdkDataModel)
    {
        this.sdkDataModel=sdkDataModel;
        reportProgress(sdkDataModel);
        // Fetches in two cases: the mode is not standAlone and the model is neither initialized
        // nor missing enrollment or registration, or shouldFetchConfiguration holds. Because the
        // || binds last, the second case applies in standalone mode too.
        if((!"standAlone".equals(sdkDataModel.getAuthenticationMode())&&!sdkDataModel.isInitialized() &&(sdkDataModel.isEnrolled()||sdkDataModel.isRegistered()) || shouldFetchConfiguration()))
        {
            /**
             * Fetch the SDK configuration from the backend
             */
            mSdkContextHelper.refreshSdkSettingsAsync(1,true,configSetting,this);
        }
        else
        {
            handleNextHandler(sdkDataModel);
        }

    }

    @Override
    public void onFailed(LanriLorSDKException exc)
    {
        // Only the app-setting fetch failure clears the fetched flag, so a later pass on an
        // initialized model fetches again; other errors leave the flag as it was.
        if(exc.getStatusCode() == SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_FETCH_APP_SETTING)
        {
            sdkDataModel.setConfigurationFetched(false);
        }
        callBack.onFailed(exc);
    }

    @Override
    public void onSuccess(int requestCode, Object result)
    {
        sdkDataModel.setConfigurationFetched(true);
        Logger2.debug(LOG_TAG, "SITHLogin: sdk configuration fetch successful");
        handleNextHandler(sdkDataModel);
    }
}
