/*
 * Chain step that fetches user information from the server when the model has no username and no
 * token flow is active. The fetch answers through this handler's AWContextCallBack methods, and
 * both success and error continue the chain, so a failed fetch is logged but does not stop
 * initialization.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.util.Logger;

public class UserInformationFetchHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack
{
    // The context helper whose calls this handler makes (it holds initManager, discoverServerByEmail ...).
    private final SDKContextHelper helper = new SDKContextHelper();
    private static final String TAG = "UserInformationFetchHan";
    private final Context context;
    private final SDKContextHelper.AWContextCallBack callBack;
    /**
     * Saved by handle for the callbacks, which arrive after handle returns.
     */
    private SDKDataModel dataModel;

    public UserInformationFetchHandler(SDKContextHelper.AWContextCallBack callBack, Context context)
    {
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void handle(SDKDataModel dataModel)
    {
        this.dataModel = dataModel;
        reportProgress(dataModel);

        // TextUtils.isEmpty treats both null and "" as no username.
        boolean hasUserName = !TextUtils.isEmpty(dataModel.getUsername());
        if (!hasUserName && !dataModel.isTokenFlowActive())
        {
            Logger.info(TAG, "SITH: Fetch user information");
            // Request id 0; the server URL, enrollment user id, device UID and HMAC go with the
            // request, and this handler receives the result.
            helper.fetchUserInformation(0, context, dataModel.getServerUrl(),
                    dataModel.getEnrollmentUserId(), LanriLorDevice.getAwDeviceUid(context), dataModel.getHmac(), this);
        }
        else
        {
            proceed(dataModel);
        }
    }

    @Override
    public void onSuccess(int i, Object data)
    {
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException exception)
    {
        Logger.error(TAG, "User information fetch failed", exception);
        proceed(this.dataModel);
    }
}
