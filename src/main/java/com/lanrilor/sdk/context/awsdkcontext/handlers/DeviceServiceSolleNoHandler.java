/*
 * Refreshes certificate pinning for the device service host as one step of the handler chain. With
 * no host it proceeds at once. Otherwise it calls verifyPinning only when SolleNo is enabled in
 * the SDK configuration and the refresh stored under DS_PINS_KEY is due within PinningState's
 * refresh interval. Success, failure and the skipped cases all proceed, so pinning never stops the
 * chain.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.text.TextUtils;

import com.lanrilor.solleno.PinningState;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.SDKLoginDataCollector;
import com.lanrilor.util.Logger;

import java.util.concurrent.TimeUnit;

public class DeviceServiceSolleNoHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();

    private static final String TAG = "ConsoleSolleNoHandler";
    private SDKLoginDataCollector loginDataCollector;
    private SDKDataModel dataModel;

    public DeviceServiceSolleNoHandler(SDKLoginDataCollector loginDataCollector, SDKContextHelper.AWContextCallBack callback){
        this.loginDataCollector = loginDataCollector;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);

        // TextUtils.isEmpty treats a null host and an empty one alike.
        if(TextUtils.isEmpty(dataModel.getHost())){
            proceed(dataModel);
        }else {

            SDKContext sdkContext = SDKContextManager.getInstance();
            long refreshIntervalMillis = PinningState.getRefreshIntervalMillis();
            // Because of short-circuit evaluation, isRefreshDueWithin is not evaluated at all when
            // SolleNo is disabled.
            boolean refreshFlag = sdkContext.getConfiguration().isSolleNoEnabled() && dataModel.isRefreshDueWithin(DS_PINS_KEY, refreshIntervalMillis, TimeUnit.MILLISECONDS);
            if (refreshFlag) {
                try {
                    Logger.debug(TAG, "SITH: Fetch device cert pinning");
                    // The host and HMAC token come from the model, and the context comes from the
                    // login data collector.
                    helper.verifyPinning(0, this.loginDataCollector.getContext(), dataModel.getHost(), dataModel.getHmacToken(), this);
                } catch (LanriLorSDKException sdkException) {
                    onError(sdkException);
                }
            } else {
                proceed(dataModel);
            }
        }
    }

    @Override
    public void onSuccess(int key, Object data) {
        // Only a result that is Boolean.TRUE records the refresh; any other result proceeds and
        // leaves the key's refresh state unchanged.
        if (data == Boolean.TRUE)
            dataModel.markRefreshed(DS_PINS_KEY);
        Logger.debug(TAG, "SITH: cert pin device success");
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException sdkException) {
        Logger.error(TAG, "exception while trying to cert pin device serevice host ", sdkException);
        // Pinning errors are logged, and the chain continues.
        proceed(dataModel);
    }

    /**
     * Key that the model's refresh check and markRefreshed use for device-service pinning.
     */
    public static final String DS_PINS_KEY = "_ds_pins";
}
