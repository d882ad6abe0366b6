/*
 * Chain step that asks the helper to unenroll the device from the console, sending the server URL,
 * the device UID and the session token bytes under request code 0. The chain advances on success
 * and on failure alike, so unenrollment errors are only logged.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import app.util2.Logger2;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

public class UnEnrollConsoleHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {
    public final static String TAG = "UnEnrollConsoleH";
    public SDKDataModel dataModel;
    public Context context;


    public UnEnrollConsoleHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        // AwSdkContextManager.unenrollConsole takes the HMAC key as bytes (empty when there is no token).
        String sessionToken = dataModel.getSessionToken();
        // getBytes uses the platform default charset; a null token is sent as a zero-length array
        // rather than as null.
        mSdkContextHelper.unenrollConsole(0, context,
                dataModel.getServerUrl(), LanriLorDevice.getAwDeviceUid(context),
                sessionToken == null ? new byte[0] : sessionToken.getBytes(), this);
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        Logger2.error(TAG, "failed to unenroll from console", exception);
        handleNextHandler(dataModel);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        handleNextHandler(dataModel);
    }
}
