/*
 * Chain step that queues a copy-paste channel fetch on the default queue and immediately passes
 * the data model to the next handler, so the chain does not wait for the fetch. The fetch runs
 * under request code 1 and reports only to a logging callback.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import app.task.DefaultQueue;
import app.channel.CopyPasteChannel;
import app.util2.Logger2;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

public class CopyPasteHandler extends SdkBaseHandler {
    public static final String TAG = "Copy Paste Handler";
    public SDKDataModel dataModel;
    public Context context;

    public CopyPasteHandler(final Context context) {
        this.context = context;
    }

    public final void initCopyPasteChannel() {
        AwSdkContextManager sdkContextManager = new AwSdkContextManager();
        try {
            // A LanriLorSDKException thrown while starting the fetch is swallowed, so this channel
            // never affects the chain's outcome.
            sdkContextManager.fetchDetailsFromP2PChannel(
                    1, context,
                    new CopyPasteChannelCallback(this),
                    CopyPasteChannel.buildChannelId(context));
        } catch (LanriLorSDKException ignore) {
        }
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        reportProgress(dataModel);
        this.dataModel = dataModel;
        // Runs later from the queue; the next handler is reached before the fetch starts.
        DefaultQueue.enqueueRunnable(this::initCopyPasteChannel);
        Logger2.debug(TAG, "SITHInit copy paste channel");
        handleNextHandler(dataModel);
    }
}
