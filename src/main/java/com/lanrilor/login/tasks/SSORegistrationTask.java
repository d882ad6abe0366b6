/*
 * Registers the app for single sign-on by fetching an HMAC for the device and storing it in SDK
 * preferences under hmacToken. A stored non-empty token marks the app as registered, so later runs
 * skip the fetch and report success. Dependencies left null by the one-argument constructor are
 * filled from SDK singletons at execution time. The full constructor lets callers supply them
 * instead.
 */
package com.lanrilor.login.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SecureAppInfo;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

public class SSORegistrationTask extends AbstractSDKTask {
    private final String tag = getClass().getSimpleName();

    private SDKManager sdkManager = null;
    private SecureAppInfo appInfo = null;
    private SharedPreferences sdkPreferences = null;
    private String deviceId = null;

    public SSORegistrationTask(Context context) {
        super(context);
    }

    public SSORegistrationTask(Context context, SDKManager sdkManager, SecureAppInfo appInfo, String deviceId, SharedPreferences sdkSharedPreferences) {
        super(context);
        this.sdkManager = sdkManager;
        this.appInfo = appInfo;
        this.deviceId = deviceId;
        sdkPreferences = sdkSharedPreferences;
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.info(tag, "SSO Session Registration started.");
            if(sdkPreferences  == null)
                sdkPreferences = SDKContextManager.getInstance().getSdkPreferences();
            //if it is already registered don't do anything
            if(TextUtils.isEmpty(sdkPreferences.getString("hmacToken", ""))) {
                // Each lookup happens only when its field is null. The order matters because
                // appInfo comes from sdkManager and the HMAC lookup needs deviceId.
                if(sdkManager == null)
                    sdkManager =  SDKManager.init(context);
                if(appInfo == null)
                    appInfo = sdkManager.getSecureAppInfo();
                if(deviceId == null)
                    deviceId = LanriLorDevice.getAwDeviceUid(context);
                String hmac = appInfo.getSetting(deviceId, true);
                // An empty HMAC is reported with status -1 and nothing is stored, so the next run
                // fetches again.
                if(TextUtils.isEmpty(hmac)) {
                    result.setSuccess(false);
                    result.setData(context.getString(R.string.awsdk_hmac_empty));
                    result.setStatusCode(-1);
                    return result;
                }
                Logger.info(tag, "HMAC fetched successfully.");
                // commit writes synchronously, so the token is stored before success status 61 is
                // set below.
                sdkPreferences.edit().putString("hmacToken", hmac).commit();
            } else {
                Logger.info(tag, "HMAC is already present");
            }

            result.setSuccess(true);
            result.setStatusCode(61);

        } catch (LanriLorSDKException e) {
            Logger.error(tag, "Exception occurred while registering SSO Session", e);
            result.setSuccess(false);
            result.setStatusCode(62);
            result.setData(context.getString(R.string.awsdk_binding_error_message));
        }
        Logger.info(tag, "SSO Session Registration completed.");
        return result;
    }

    @Override
    public String getTaskKey() {
        return "com.lanrilor.core.login.ACTION_SSO_REGISTRATION";
    }
}
