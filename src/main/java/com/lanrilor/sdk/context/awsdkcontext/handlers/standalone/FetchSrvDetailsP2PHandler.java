/*
 * Fills in the server host, group id, email and username from another app's server-details P2P
 * channel, but only when the data model has no host and group yet and common identity is enabled;
 * otherwise it passes the model straight on. handle stores the model and opens the channel
 * asynchronously with this handler as the callback. onSuccess then reads the first entry held by
 * the context's channel, copies it into the model only if it is complete, and continues the chain
 * whether or not anything was copied. Failures reach the outer callback instead of the next
 * handler.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers.standalone;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.SDKLoginDataCollector;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.sdk.p2p.ServerDetailsP2PChannel;
import com.lanrilor.util.Logger;

/**
 * This class helps in getting the server details from different applications
 * using P2P channel if the app is having such details
 */
public class FetchSrvDetailsP2PHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {

    private static final String TAG = "FetchSrvDetailsP2PHandl";
    private SDKContextHelper.AWContextCallBack callBack;

    private SDKDataModel dataModel;
    private SDKLoginDataCollector dataCollector;

    public FetchSrvDetailsP2PHandler(final SDKLoginDataCollector appConfiguration,
                                     final SDKContextHelper.AWContextCallBack callBack) {
        this.callBack = callBack;
        this.dataCollector = appConfiguration;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        // Kept in a field because onSuccess runs later, after the channel opens, and must continue
        // with the same model.
        this.dataModel = dataModel;
        reportProgress(dataModel);
        // Both conditions must hold before the channel is opened; a model that already has host
        // and group skips the P2P lookup.
        if (!dataModel.hasHostAndGroup() && dataModel.isCommonIdentityEnabled(dataCollector.getContext())) {
            try {
                Logger.v(TAG, "SITH: Fetching server details from P2P channel");
                new SDKContextHelper().openP2pChannel(1,
                        this.dataCollector.getContext(), this, ServerDetailsP2PChannel.getChannelKey());
            } catch (LanriLorSDKException lanriLorSDKException) {
                onError(lanriLorSDKException);
            }
        } else {
            Logger.v(TAG, "SITH: Server details exists or common identity not enabled. Not fetching from P2P. Continuing with other handlers");
            proceed(dataModel);
        }
    }

    @Override
    public void onSuccess(final int operationType, final Object o) {
        Context context = dataCollector.getContext();
        // The channel can only be read through a P2PContext; any other context leaves the model
        // unchanged and simply continues.
        if (context instanceof P2PContext) {
            P2PChannel channel = ((P2PContext) context).getChannel(ServerDetailsP2PChannel.getChannelKey());
            // Only the first stored entry is used, and an empty list skips the copy.
            if(channel != null && !((ServerDetailsP2PChannel) channel).getAllServerDetails().isEmpty()) {
                ServerDetailsP2PChannel.ServerDetails serverDetails = (ServerDetailsP2PChannel.ServerDetails)
                        ((ServerDetailsP2PChannel) channel).getAllServerDetails().get(0);

                // Partial details are ignored so the model never gets a host without its group id.
                if (serverDetails != null && serverDetails.isComplete()) {
                    dataModel.setHost(serverDetails.host);
                    dataModel.setGroupId(serverDetails.groupId);
                    dataModel.setEmail(serverDetails.email);
                    dataModel.setUsername(serverDetails.userName);
                    LanriLorDevice.saveDeviceUid(context, serverDetails.udid);
                    // Records that the server details came from the channel rather than another
                    // source.
                    dataModel.setServerSource(SDKDataModel.ServerSource.CHANNEL);
                }
                Logger.v(TAG, "SITH: Successfully fetched server details from P2P channel");
            }
        }
        // Runs on every success path, so later handlers can still supply server details that were
        // not found here.
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException e) {
        // Errors are passed to the outer callback rather than to proceed, so the chain stops at
        // this handler.
        callBack.onError(e);
    }
}
