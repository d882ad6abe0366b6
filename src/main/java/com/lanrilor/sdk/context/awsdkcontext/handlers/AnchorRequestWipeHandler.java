/*
 * Asks the anchor app to wipe as one step of the handler chain, then moves on. handle reports
 * progress and starts the SDK manager with this handler as callback. onSuccess receives the
 * manager and requests an anchor wipe when the service is connected, the app is enrolled and the
 * binding package belongs to another app. Both the success and error paths end in proceed.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.util.Logger;

public class AnchorRequestWipeHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack
{
    private Context context;
    private SDKDataModel dataModel;

    public AnchorRequestWipeHandler(Context context)
    {
        this.context = context;
    }

    @Override
    public void handle(SDKDataModel dataModel)
    {
        this.dataModel = dataModel;
        reportProgress(dataModel);

        SDKContextHelper helper = new SDKContextHelper();
        helper.initManager(1, this, context);
    }

    @Override
    public void onSuccess(int code, Object response)
    {
        // initManager delivers the manager as the response object, so this cast relies on that.
        SDKManager manager = (SDKManager) response;
        try
        {
            // SDKManager's names for these questions, as ClearReasonHandler asks them.
            if (SDKManager.isServiceConnected() && manager.isEnrolled())
            {
                String anchorPackage = SDKManager.getBindingPackageName(context);
                // A null package, or one equal to this app's own package ignoring case, skips the
                // request, so the app never asks itself to wipe.
                if (anchorPackage != null && !anchorPackage.equalsIgnoreCase(context.getPackageName()))
                {
                    // The tree's anchor wipe request; no caller states a reason, so UNKNOWN.
                    manager.requestAnchorWipe(ClearReasonCode.UNKNOWN);
                }
                Logger.warn("SDK CLEAR APP:", "trigger anchor clear through sdk manager");
            }
        }
        catch (LanriLorSDKException e)
        {
            onError(e);
            // Returns because onError has already called proceed, which would otherwise run twice.
            return;
        }

        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException error)
    {
        Logger.error("SDK CLEAR APP:", " failed to trigger anchor clear through sdk manager" );
        // A failure is only logged, and the chain carries on as it does after a successful
        // request.
        proceed(dataModel);
    }
}
