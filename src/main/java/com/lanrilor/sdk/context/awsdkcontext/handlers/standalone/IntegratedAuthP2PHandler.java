/*
 * Tries to open the credential-validation P2P channel whose name comes from the context, when the
 * model is incomplete, common identity is enabled and no username is set yet. It is best effort:
 * success, failure and a missing channel name all continue the chain with the same model, so this
 * handler never stops the chain.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers.standalone;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.p2p.ValidateCredentialP2PChannel;

//This class provides the Integrated Authentication functionality using P2P channel of the Shared SDK
public class IntegratedAuthP2PHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();

    private SDKContextHelper.AWContextCallBack callBack;
    /**
     * Supplied directly by the constructor, unlike the handlers that read it from a data
     * collector.
     */
    private Context context;

    private SDKDataModel dataModel;

    public IntegratedAuthP2PHandler(final Context context,
                                    final SDKContextHelper.AWContextCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        // A username that is already present makes the channel unnecessary.
        if (dataModel.isCompleted() || !dataModel.isCommonIdentityEnabled(context) ||
                !TextUtils.isEmpty(dataModel.getUserName())) {
            proceed(dataModel);
        } else {
            // Try getting the information from the secure P2P channel
            String accountType = ValidateCredentialP2PChannel.getChannelName(context);
            // With no channel name there is nothing to open, so the chain just continues.
            if (!TextUtils.isEmpty(accountType)) {
                try {
                    helper.openP2pChannel(1,
                            context, this, accountType);
                } catch (LanriLorSDKException lanriLorSDKException) {
                    onError(lanriLorSDKException);
                }
            } else {
                proceed(dataModel);
            }
        }
    }

    @Override
    public void onSuccess(int operationType, Object o) {
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException e) {
        // Errors are not passed to the outer callback; the chain proceeds as if the channel had
        // been skipped.
        proceed(dataModel);
    }
}
