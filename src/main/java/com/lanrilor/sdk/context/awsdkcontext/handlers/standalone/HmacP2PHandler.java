/*
 * Opens a P2P channel keyed by the host saved for the HMAC channel, so that another app can supply
 * HMAC and host details, and then continues the chain. The step is skipped when the model is
 * complete or already initialized, when common identity is off, or when no host is stored.
 * onSuccess moves on without reading any result, and errors from opening the channel go to the
 * outer callback.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers.standalone;

import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.SDKLoginDataCollector;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.p2p.HmacP2PChannel;

/**
 * This handler handles the fetching of hmac and host details from other apps
 */
public class HmacP2PHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();

    private SDKContextHelper.AWContextCallBack callBack;

    /**
     * Stored so the asynchronous onSuccess can continue with the same model.
     */
    private SDKDataModel dataModel;
    private SDKLoginDataCollector dataCollector;

    public HmacP2PHandler(final SDKLoginDataCollector appConfiguration,
                          final SDKContextHelper.AWContextCallBack callBack) {
        this.callBack = callBack;
        this.dataCollector = appConfiguration;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        // Any one of these conditions skips the channel; the stored-host check comes last, so it
        // is reached only when the other conditions allow opening.
        if (dataModel.isCompleted() || !dataModel.isCommonIdentityEnabled(dataCollector.getContext()) ||
                dataModel.isInitialized() || TextUtils.isEmpty(HmacP2PChannel.loadHost(this.dataCollector.getContext())))
            proceed(dataModel);
        else {
            try {
                // The stored host is read again here and used as the channel key.
                helper.openP2pChannel(1,
                        this.dataCollector.getContext(), this, HmacP2PChannel.loadHost(this.dataCollector.getContext()));
            } catch (LanriLorSDKException lanriLorSDKException) {
                onError(lanriLorSDKException);
            }
        }
    }

    @Override
    public void onSuccess(final int operationType, final Object o) {
        // Whatever the channel produced is not read here.
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException e) {
        callBack.onError(e);
    }
}
