/*
 * Makes sure the shared data model carries an analytics common identity before the handler chain
 * continues. If the model already has one, it proceeds at once. Otherwise it opens a P2P channel
 * keyed by AnalyticsCommonIDChannel's common-id key, with itself as the callback. Success and
 * failure both lead to ensureCommonId, which falls back to a random uid when the identity is still
 * empty and then proceeds. handle must run first, because it stores the model that the callbacks
 * read.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.p2p.AnalyticsCommonIDChannel;
import com.lanrilor.util.Logger;

public class FetchAnalyticsCommonIDHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {
    private static final String logTag = "InitCommonIDHandler";
    /**
     * Set by handle so that the asynchronous callbacks work on the same model instance.
     */
    private SDKDataModel dataModel;
    private Context context;
    public FetchAnalyticsCommonIDHandler(Context context) {
          this.context = context;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        reportProgress(dataModel);
        this.dataModel = dataModel;
        if (!TextUtils.isEmpty(dataModel.getAnalyticsCommonIdentity())) {
            proceed(dataModel);
        } else {
            Logger.v(logTag, "SITH: Fetching common identity from P2P channel");
            try {
                SDKContextHelper contextHelper = new SDKContextHelper();
                contextHelper.openP2pChannel(1, context, this, AnalyticsCommonIDChannel.getCommonIdKey());
            } catch (LanriLorSDKException e) {
                onError(e);
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        ensureCommonId();
    }

    @Override
    public void onError(LanriLorSDKException ex) {
        Logger.w(logTag, "Fetch Common ID exception",ex);
        ensureCommonId();
    }

    private void ensureCommonId() {
        // Checked again after the channel round trip. If it is still empty, a fresh random uid is
        // stored, so later handlers see a non-empty identity.
        if (TextUtils.isEmpty(dataModel.getAnalyticsCommonIdentity())) {
            Logger.v(logTag, "SITH: No common identity from P2P channel");
            String commonId = LanriLorDevice.getRandomUid();
            dataModel.setAnalyticsCommonIdentity(commonId);
        }
        proceed(dataModel);
    }
}
