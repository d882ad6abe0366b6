/*
 * Refreshes certificate pins for the device services host, signing the request with the model's
 * HMAC token, once the `_ds_pins` time stamp has passed the pinning refresh interval. Every
 * failure is logged and the chain continues, so this step never stops the flow. It uses its own
 * context helper instance for the request and receives results through the AWContextCallBack
 * interface, where onError forwards to onFailed.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.text.TextUtils;

import com.lanrilor.solleno.PinningState;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.lanrilor.chain.ManagedChainHost;
import app.util2.Logger2;

import java.util.concurrent.TimeUnit;

public class DeviceSolleNoHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {
    // The context helper that refreshes the pins (as the older DeviceServiceSolleNoHandler holds it).
    private final SDKContextHelper mSdkContextHelper = new SDKContextHelper();
    public static final String DS_PINS_KEY = "_ds_pins";
    public SDKDataModel sdkDataModel;
    public ManagedChainHost configuration;
    public final static String LOG_TAG = "ConsoleSolleNoH";

    public DeviceSolleNoHandler(ManagedChainHost configuration, AwSdkContextManager.SdkCallback callBack) {
        this.configuration = configuration;
    }

    @Override
    public void handle(SDKDataModel sdkDataModel) {
        this.sdkDataModel = sdkDataModel;
        reportProgress(sdkDataModel);
        String deviceServicesUrl = sdkDataModel.getDeviceServicesUrl();
        if(TextUtils.isEmpty(deviceServicesUrl))
        {
            handleNextHandler(sdkDataModel);
            return;
        }
        long pinningRefreshIntervalMillis = PinningState.getRefreshIntervalMillis();
        // Only the time stamp decides here; there is no fetched flag as in the autodiscovery step.
        if (!sdkDataModel.isExpired(DS_PINS_KEY, pinningRefreshIntervalMillis, TimeUnit.MILLISECONDS)) {
            // Device Service pins have not yet expired
            handleNextHandler(sdkDataModel);
            return;
        }

        try {
            //fetch from DS
            Logger2.info(LOG_TAG, "SITHFetch device cert pinning");
            mSdkContextHelper.verifyPinning(0, configuration.getContext(), deviceServicesUrl, sdkDataModel.getHmacToken(), this);
        } catch (LanriLorSDKException e) {
            onFailed(e);
        }
    }

    @Override
    public void onFailed(LanriLorSDKException e) {
        Logger2.error(LOG_TAG, "exception while trying to cert pin device serevice host ", e);
        handleNextHandler(sdkDataModel);
    }



    @Override
    public void onError(LanriLorSDKException e) {
        onFailed(e);
    }

    @Override
    public void onSuccess(int code, Object result) {
        // Only a Boolean TRUE result stamps the refresh time; otherwise the next pass tries the
        // fetch again.
        if (result == Boolean.TRUE) {
            sdkDataModel.markRefreshed(DS_PINS_KEY);
        }
        Logger2.info(LOG_TAG, "SITHcert pin device success");
        handleNextHandler(sdkDataModel);
    }
}
