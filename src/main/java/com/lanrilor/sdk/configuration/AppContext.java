package com.lanrilor.sdk.configuration;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.net.AppStatus;
import com.lanrilor.net.AppStatusInfo;
import com.lanrilor.net.AppStatusMessage;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.SdkModule;
import app.util2.Logger2;

/**
 * Whether the console still manages this app, as its app status endpoint reports it for this
 * device (AppSettingsProvider clears the app when it does not).
 */
final class AppContext {

    private static final String TAG = "AppContext";

    private AppContext() {
    }

    /**
     * Asks the app status endpoint of the enrolled server about this app on the device with the
     * given id. Only the endpoint's "AppNotSupported" answer counts as not managed (the status
     * AwSdkContextManager.handleAppStatus stops the SDK on); with no server, no device id or no
     * answer the app counts as managed, so nothing is cleared on a failed request.
     */
    static boolean isAppManaged(String userAgent, String deviceId, Context context) {
        String serverUrl = SdkModule.resolve(SDKDataModel.class).getServerUrl();
        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(deviceId)) {
            Logger2.warn(TAG, "No server or device id to ask the app status of (" + userAgent + ")");
            return true;
        }
        AppStatusMessage message = new AppStatusMessage(context, serverUrl, deviceId);
        try {
            message.send();
        } catch (Exception e) {
            Logger2.warn(TAG, "App status request failed: " + e.getMessage());
            return true;
        }
        AppStatusInfo info = message.getAppStatusInfo();
        return info == null || info.getAppStatus() != AppStatus.AppNotSupported;
    }
}
