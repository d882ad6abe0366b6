/*
 * Starts copy-paste P2P channel setup in the background and continues the chain without waiting
 * for it. handle posts a task to DefaultTaskQueue that opens the channel keyed by
 * CopyPasteChannel.buildChannelKey(context). It then calls proceed right away on the calling
 * thread. The channel callback only logs, so the outcome of the setup never changes the data model
 * or the flow of the chain.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.p2p.CopyPasteChannel;
import com.lanrilor.task.DefaultTaskQueue;
import com.lanrilor.util.Logger;

public class FetchCopyPasteHandler extends SdkBaseHandler {
    private static final String logTag = "Copy Paste Handler";
    private SDKDataModel dataModel;
    private Context context;
    public FetchCopyPasteHandler(Context context) {
          this.context = context;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        reportProgress(dataModel);
        this.dataModel = dataModel;
        // Posting instead of running inline means proceed can run before the channel setup
        // finishes. The order between the setup and later handlers is not fixed.
        DefaultTaskQueue.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SDKContextHelper contextHelper = new SDKContextHelper();
                    // Request code 1 is passed through; the anonymous callback ignores requestType
                    // and the response and only logs.
                    contextHelper.openP2pChannel(1, context,
                            new SDKContextHelper.AWContextCallBack() {
                                @Override
                                public void onSuccess(int requestType, Object response) {
                                    Logger.d(logTag, "SITH: Init copy paste channel succeeded");
                                }

                                @Override
                                public void onError(LanriLorSDKException ex) {
                                    Logger.d(logTag, "SITH: Init copy paste channel failed");
                                }
                            }, CopyPasteChannel.buildChannelKey(context));
                } catch (LanriLorSDKException e) {
                    // a failed channel setup does not stop the chain
                }
            }
        });
        Logger.d(logTag, "SITH: Init copy paste channel");
        // Called unconditionally, before the posted task has necessarily run and whether or not it
        // later fails.
        proceed(dataModel);
    }

}
