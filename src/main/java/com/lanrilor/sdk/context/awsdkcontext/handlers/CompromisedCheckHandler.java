/*
 * Checks whether the device is compromised, but only when the data model asks for standalone
 * compromise protection; otherwise it proceeds at once. On first-time initialization it starts an
 * asynchronous root check and proceeds without waiting, leaving a compromised result to
 * DeviceCompromiseUtility. Later runs block on the detector's future and either proceed or stop
 * the chain through the outer callback with a rooted-device or unexpected-exception error.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.core.security.CompromiseDetector;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.util.DeviceCompromiseUtility;
import com.lanrilor.util.Logger;

import java.util.concurrent.ExecutionException;

public class CompromisedCheckHandler extends SdkBaseHandler
{
    private SDKContextHelper.AWContextCallBack callback;
    private Context context;
    private static final String TAG = "CompromisedCheckHandler";
    private SDKDataModel dataModel;
    private boolean rootCheckEnabled;
    private CompromiseDetector compromiseDetector;

    public CompromisedCheckHandler(Context context, SDKContextHelper.AWContextCallBack callback, CompromiseDetector compromiseDetector)
    {
        this.callback = callback;
        this.context = context;
        this.compromiseDetector = compromiseDetector;
    }

    @Override
    public void handle(SDKDataModel dataModel)
    {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        if(dataModel.isCompromisedProtectionStandalone())
        {
            Logger.debug(TAG, "SITH: Compromise Check");
            // The first-time flag picks the asynchronous branch below; later runs read the result
            // from the detector's future instead.
            rootCheckEnabled = dataModel.isFirstTimeInitialized();

            if (rootCheckEnabled)
            {
                compromiseDetector.checkCompromise(context, new CompromiseDetector.ResultCallBack() {
                    @Override
                    public void onResult(CompromiseDetector.CompromiseCheckResult compromiseCheckResult) {
                        if(compromiseCheckResult.isCompromised()) {
                            Logger.info(TAG, "clear app data because of device rooted.");
                            Logger.debug(TAG, "SITH: Device Compromised");
                            // This callback may run after the chain has moved on, so it acts
                            // through DeviceCompromiseUtility rather than through the chain.
                            DeviceCompromiseUtility.onDeviceCompromised(ClearReasonCode.COMPROMISE_DETECTED_AW);
                        }
                        Logger.debug(TAG, "SITH: Device Not Compromised");
                    }
                }, CompromiseDetector.RootCheckType.LANRILOR_ROOT_DETECTION);
                // Called right after the check starts, so the chain does not wait for its result.
                proceed(dataModel);
            }
            else
            {
                try
                {
                    // get() blocks the calling thread until the detector's future completes, and
                    // the future's value is cast to a check result.
                    CompromiseDetector.CompromiseCheckResult compromiseCheckResult = (CompromiseDetector.CompromiseCheckResult) compromiseDetector.getCompromiseFuture().get();
                    boolean isCompromised = compromiseCheckResult.isCompromised();
                    handleCompromiseResult(isCompromised);
                }
                catch (InterruptedException | ExecutionException e)
                {
                    Logger.error(TAG, "Failed to detect root status", e);
                    // An interrupted or failed wait stops the chain with
                    // SDK_RES_UNEXPECTED_EXCEPTION instead of proceeding.
                    callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION));
                }
            }
        }
        else
        {
            proceed(dataModel);
        }
    }

    private void handleCompromiseResult(boolean result)
    {
        if (result)
        {
            Logger.debug(TAG, "SITH: Device Compromised");
            // A compromised device ends the chain here, because proceed is not called.
            callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_DEVICE_ROOTED));
        }
        else
        {
            Logger.debug(TAG, "SITH: Device Not Compromised");
            Logger.info(TAG, "Login: Device not compromised!");
            proceed(dataModel);
        }
    }
}
