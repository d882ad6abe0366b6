/*
 * Decides whether the device passes the compromised-device policy and reports 0 for pass or -1 for
 * fail to the intent's ResultReceiver, echoing the intent's request code in the bundle. A missing
 * config store fails. Protection switched off passes without checking the device. Otherwise the
 * SDK's compromise check decides, and an SDK exception counts as a failure.
 */
package com.jalvidor.common.standalone;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.service.LockSafeAbstractBindableIntentService;

import annotation2.NonNull;

import app.di4.AppComponent;
import logging.Logger;

/**
 * A service that handles compromised device detection.
 *
 */
public class LanriLorCompromiseDetectionService extends LockSafeAbstractBindableIntentService{

    /**
     * Configuration constants.
     */
    public static final String COMPROMISED_POLICIES_GROUP = "CompromisedPoliciesV2";

    public static final String TAG = LogTags.prefixTag("CompromiseDetect");
    
    public static final String COMPROMISED_PROTECTION_KEY = "CompromisedProtection";

    public ResultReceiver resultReceiver;
    /**
     * Defaults to -1 when the intent lacks the extra and is echoed back unchanged.
     */
    public int requestCode;

    /**
     * Default empty constructor
     */
    public LanriLorCompromiseDetectionService() {
        super(LanriLorCompromiseDetectionService.class.getSimpleName());
    }

    @Override
    public void onHandleIntent(@NonNull Intent intent) {
        resultReceiver = intent.getParcelableExtra("com.jalvidor.common.standalone.StandaloneConstants.extra.RESULT_RECEIVER");

        requestCode = intent.getIntExtra("com.jalvidor.common.standalone.StandaloneConstants.extra.REQUEST_CODE", -1);

        final CustomSettingsProvider sdkConfig
                = AppComponent.get().getSdkContextManager().getSdkContext().getConfigStore();

        // Without a config store the policy cannot be read, so the outcome is failure rather than
        // a guess.
        if (sdkConfig == null) {
            Logger.error(TAG, "Could not fetch sdk config");
            sendFailure();
            return;
        }

        // When protection is disabled, the device check is skipped and the caller gets success.
        if (!isProtectionEnabled(sdkConfig)) {
            sendSuccess();
            return;
        }

        final boolean isDeviceCompromised;

        try {
            // A new manager instance is created here for each intent rather than reusing the
            // injected SDK context manager.
            isDeviceCompromised = new AwSdkContextManager().isDeviceCompromised();
            if (isDeviceCompromised) {
                sendFailure();
            } else {
                sendSuccess();
            }

        } catch (LanriLorSDKException e) {
            // An SDK error during the check is reported the same way as a compromised device.
            sendFailure();
        }

    }

    /**
     * Read the configuration to check if compromised
     * device protection is enabled.
     * @param sdkConfiguration sdk configuration
     * @return true if compromised protection is enabled or no configuration is present, false otherwise.
     */
    public final boolean isProtectionEnabled(@NonNull CustomSettingsProvider sdkConfiguration) {
        // An empty configuration leads to the device check being run rather than skipped.
        if (sdkConfiguration.getAll() == null || sdkConfiguration.getAll().isEmpty()) {
            Logger.error(TAG, "SDK Configuration not found.");
            return true;
        }

        return sdkConfiguration
                .getBoolean(COMPROMISED_POLICIES_GROUP, COMPROMISED_PROTECTION_KEY);
    }


    /**
     * Sends result code -1; sendSuccess mirrors it with 0, and both send nothing when no receiver
     * was supplied.
     */
    public final void sendFailure() {
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("com.jalvidor.common.standalone.StandaloneConstants.extra.REQUEST_CODE", requestCode);
            resultReceiver.send(
                    -1,
                    bundle
            );
        }
    }
    
    public final void sendSuccess() {
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("com.jalvidor.common.standalone.StandaloneConstants.extra.REQUEST_CODE", requestCode);
            resultReceiver.send(
                    0,
                    bundle
            );
        }
    }

}
