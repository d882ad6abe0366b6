/*
 * Checks whether the saved device is still enrolled and clears app data when it is not.
 * checkEnrollmentStatus reads the console host and the saved device id and, when both are present,
 * asks the helper for the enrollment status with itself as callback. An UnEnrolled or
 * DeviceNotFound response triggers a second check on the background queue, and only a false result
 * there clears app data. Errors are only logged.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.LanriLorSDKServiceIntentHelper;
import com.lanrilor.sdk.configuration.EnrollmentStatusUtil;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.task.BackgroundTaskQueue;
import com.lanrilor.task.IFutureSuccessCallback;
import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;

public class EnrollmentStatusCheck implements SDKContextHelper.AWContextCallBack
{
    private final Context context;
    private String consoleHost;
    private static final String TAG = "EnrollmentStatusCheck";

    public EnrollmentStatusCheck(@NonNull Context context)
    {
        this.context = context.getApplicationContext();
    }

    public void checkEnrollmentStatus()
    {
        try
        {
            // Kept in a field because the background check runs later and reads it from there.
            consoleHost = new SdkPreferenceDataModel(context).getHost();

            final String deviceId = LanriLorDevice.getSavedDeviceUid(context);
            // If either value is null or empty, no request is sent and nothing else happens.
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(consoleHost))
            {
                new SDKContextHelper().fetchEnrollmentStatus(10, context, consoleHost, deviceId, this);
            }
        }
        catch (LanriLorSDKException sdkException)
        {
            // A LanriLorSDKException from the steps above is only logged, with no retry.
            Logger.error(TAG, "Failed to request console status", sdkException);
        }
    }

    private void checkEnrollmentInBackground()
    {
        BackgroundTaskQueue.submit(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                String consoleLocationGroupId = "";
                return EnrollmentStatusUtil.isDeviceEnrolled(consoleLocationGroupId, consoleHost, context);
            }
        }).addSuccessCallback(new IFutureSuccessCallback<Boolean>()
        {
            @Override
            public void onSuccess(Boolean enrolled)
            {
                // Only a false result clears data; a task failure reaches no callback registered
                // here.
                if (!enrolled)
                {
                    //device has been unenrolled
                    new LanriLorSDKServiceIntentHelper(context).clearAppData(ClearReasonCode.APP_STATUS_ENDPOINT);
                }
            }
        });
    }

    @Override
    public void onSuccess(int code, Object data)
    {
        MDMStatusV1Message.Response response = (MDMStatusV1Message.Response) data;
        // Any other status ends the check with no action. These two statuses are confirmed by the
        // background check before any data is cleared.
        if (response.enrollmentStatus == MDMStatusV1Message.Response.EnrollmentStatus.UnEnrolled
                || response.enrollmentStatus == MDMStatusV1Message.Response.EnrollmentStatus.DeviceNotFound)
        {
            checkEnrollmentInBackground();
        }
    }

    @Override
    public void onError(LanriLorSDKException sdkException)
    {
        Logger.error(TAG, "Enrollment status check failed", sdkException);
    }
}
