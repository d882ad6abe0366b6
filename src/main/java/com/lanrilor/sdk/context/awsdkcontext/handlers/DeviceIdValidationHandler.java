/*
 * Checks the device's MDM enrollment against the device services endpoint when the model asks for
 * device ID validation and is neither initialized nor enrolled. It then copies the reported
 * enrollment status and managing party into the model. Each constructor sets one source of the
 * Android context, and getHostContext picks the chain host when present, else the login collector.
 * Failures, including a response of an unexpected type, go to the callback and stop the chain
 * here.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.chain.SDKLoginDataCollector;

import app.lanrilor.chain.ManagedChainHost;
import app.util2.Logger2;

public class DeviceIdValidationHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback
{
    public ManagedChainHost configuration;
    /** The login chain's data collector, when the handler was made by ManagedAppChain or SDKLoginSplashChain. */
    public SDKLoginDataCollector loginCollector;
    public SDKDataModel sdkDataModel;
    public AwSdkContextManager.SdkCallback callback;
    public static final String LOG_TAG = "DeviceIDValidation";

    public DeviceIdValidationHandler(ManagedChainHost configuration, AwSdkContextManager.SdkCallback sdkcallback)
    {
        this.configuration = configuration;
        this.callback = sdkcallback;
    }

    public DeviceIdValidationHandler(SDKLoginDataCollector collector, AwSdkContextManager.SdkCallback sdkcallback)
    {
        this.loginCollector = collector;
        this.callback = sdkcallback;
    }

    private Context getHostContext()
    {
        // Each constructor sets only one of the two sources, so the chain host is checked first
        // and the login collector is the fallback.
        return configuration != null ? configuration.getContext() : loginCollector.getContext();
    }

    @Override
    public void handle(SDKDataModel sdkDataModel)
    {
        this.sdkDataModel = sdkDataModel;
        reportProgress(sdkDataModel);
        // All three conditions must hold; otherwise no request is made and the chain continues.
        if(sdkDataModel.shouldValidateDeviceId() && !sdkDataModel.isInitialized() && !sdkDataModel.isEnrolled())
        {
            try
            {
                // The device UID is derived from the same host context that is passed for the
                // request.
                mSdkContextHelper.verifyMdmEnrollment(0, getHostContext(), sdkDataModel.getDeviceServicesUrl(), LanriLorDevice.getAwDeviceUid(getHostContext()),this );
            }
            catch(LanriLorSDKException exc)
            {
                onFailed(exc);
            }
        }
        else
        {
            handleNextHandler(sdkDataModel);
        }
    }

    @Override
    public void onFailed(LanriLorSDKException exc)
    {
        callback.onFailed(exc);
    }

    @Override
    public void onSuccess(int requestCode, Object result)
    {
        if (result instanceof MDMStatusV1Message.Response)
        {
            MDMStatusV1Message.Response response = (MDMStatusV1Message.Response) result;
            // Null fields in the response leave the model's existing values unchanged.
            if (response.enrollmentStatus != null)
            {
                this.sdkDataModel.setEnrollmentStatus(MDMStatusV1Message.Response.EnrollmentStatus.getValue(response.enrollmentStatus));
            }

            if(response.managedBy != null)
            {
                this.sdkDataModel.setManagedBy(response.managedBy);
            }
            handleNextHandler(sdkDataModel);
        }
        else
        {
            Logger2.error(LOG_TAG, "Unknown error occurred while processing status message");
            // A result of any other type is treated as an endpoint error, so it ends the chain
            // just like a failed request.
            onFailed(new LanriLorSDKException(SDKStatusCode.SDK_AUTH_ENDPOINT_UNKNOWN_ERROR));
        }
    }
}
