/*
 * Creates a new SDKContextHelper on each call and forwards the attempt count, context, SDK version
 * string, app id and callback to its fetchDeviceServiceSolleNo. Any LanriLorSDKException
 * propagates to the caller.
 */
package com.jalvidor.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;

public class SolleNoUpdater {

    public void updateSolleNo(int numberOfAttempts, @NonNull final Context context, @NonNull final String eMMSDKVersion, @NonNull final String appID, SDKContextHelper.AWContextCallBack awContextCallBack) throws LanriLorSDKException{
        SDKContextHelper sdkContextHelper = new SDKContextHelper();
        sdkContextHelper.fetchDeviceServiceSolleNo(numberOfAttempts,context,eMMSDKVersion,appID,awContextCallBack);
    }
}
