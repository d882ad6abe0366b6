/*
 * Receives the result of the SDK app wipe started by wipeAppData and logs whether it failed or
 * succeeded.
 */
package com.lanrilor.login;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;

import app.util2.Logger2;

public class WipeCallback implements AwSdkContextManager.SdkCallback {
    @Override
    public void onFailed(LanriLorSDKException e) {
        // The exception details are not logged.
        Logger2.info("SDKClearApp" , "Fail in App Wipe");
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        Logger2.info("SDKClearApp" , "Success in App Wipe");
    }
}
