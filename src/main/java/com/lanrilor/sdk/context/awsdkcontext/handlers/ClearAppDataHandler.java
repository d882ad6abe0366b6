/*
 * Clears the app's data as one step of the handler chain. When the context is a P2PContext with an
 * enterprise wipe channel, that channel pushes its data first. The clear is then posted to the
 * default task queue with a delay, and the chain proceeds whether the clear task succeeds or
 * fails.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKServiceIntentHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.p2p.EnterpriseWipeChannel;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.task.DefaultTaskQueue;
import com.lanrilor.task.IFutureCallback;
import com.lanrilor.util.Logger;

public class ClearAppDataHandler extends SdkBaseHandler
{
    private static final String TAG = "appClearHandler";
    private Context context;

    public ClearAppDataHandler(Context context)
    {
        this.context = context;
    }

    @Override
    public void handle(final SDKDataModel dataModel)
    {
        if (context instanceof P2PContext)
        {
            P2PChannel channel = ((P2PContext) context).getChannel(EnterpriseWipeChannel.buildChannelKey(context));
            if (channel != null)
            {
                // Runs before the clear is scheduled; a missing channel simply skips the push.
                channel.pushData();
            }
        }
        DefaultTaskQueue.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs after the 2000L delay on the task queue, which leaves a gap between the
                // push above and the clear.
                new LanriLorSDKServiceIntentHelper(context).clearAppData(ClearReasonCode.USER_DELETE_ACCOUNT_AND_SERVICE);
            }
        }, 2000L).addCallback(new IFutureCallback<Boolean>()
        {
            @Override
            public void onFailure(Exception ex)
            {
                Logger.error(TAG, "failed to clear ");
                // A failed clear is logged but does not stop the chain.
                proceed(dataModel);
            }

            @Override
            public void onSuccess(Boolean result)
            {
                proceed(dataModel);
            }
        });
    }
}
