/*
 * Static helpers for standalone mode that reach every collaborator through
 * ObjectGraphController.getObjectGraph(), so the object graph must be ready before any of them is
 * called. The wipe clears SDK configuration, the passcode, the stored MDM configuration and the
 * standalone flag, in that order. The server and credential checks only hand their input to SDK
 * chain objects, and results come back through the caller's callback. Compromise detection starts
 * a service and, through a result receiver, triggers a device clear on any non-success result.
 */
package com.jalvidor.common.standalone;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.lanrilor.login.UserCredential;
import com.lanrilor.sdk.LanriLorSDKServiceIntentHelper;
import com.lanrilor.sdk.SDKClearAction;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.chain.SDKValidateCredentialChain;
import com.lanrilor.sdk.context.awsdkcontext.chain.SDKValidateServerDetailsChain;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.emailcommon.BResultReceiver;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;

/**
 * Utility class to perform standalone-related actions.
 */

public class StandaloneUtils {

    private static final String TAG = Logging.subTag("StandaloneUtils");

    private StandaloneUtils() {}

    /**
     * Wipes all standalone settings, which includes:
     *
     * * passcode
     * * SDK config
     * * standalone bit
     * * LanriLor config
     */
    public static void wipeStandaloneSettings(@NonNull final Context context) {
        // The standalone flag is reset last; because SharedPreferences.apply updates the in-memory
        // value at once, isStandalone reads false right after this returns, even before the write
        // reaches disk.
        LogUtils.info(TAG, "wipeStandaloneSettings");
        clearSdkConfiguration(context);
        ObjectGraphController.getObjectGraph().passcodeManager().clearPasscode(true);
        clearLanriLorConfiguration();
        ObjectGraphController.getObjectGraph().standaloneStorage().setStandalone(false);
    }

    /**
     * Method for validating the server details through the SDK.
     */
    public static void validateServerDetails(
            @NonNull final String url, @NonNull final String groupId,
            @NonNull final SDKContextHelper.AWContextCallBack callBack) {
        // Nothing is returned here; the outcome of validating url and groupId reaches the caller
        // only through callBack.
        new SDKValidateServerDetailsChain(callBack).a(url, groupId);
    }

    /**
     * Method for validating the credentials through the SDK.
     */
    public static void validateCredentials(@NonNull final String username, @NonNull final String password,
                                           @NonNull final SDKContextHelper.AWContextCallBack callBack) {
        // The username and password are wrapped twice, first in a UserCredential and then in the
        // AWCredentials that the credential chain takes.
        final UserCredential userCredential = new UserCredential(username, password);

        final SDKContextHelper.AWCredentials awCredentials = new SDKContextHelper.AWCredentials(
            userCredential, 2);

        new SDKValidateCredentialChain(callBack).a(awCredentials);
    }

    /**
     * Starts the service that checks if the device is compromised.
     */
    public static void startCompromiseDetection(@NonNull final Context context) {
        final Intent compromiseDetectionIntent = new Intent(context, LanriLorCompromiseDetectionService.class);
        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so this must run on a Looper thread such as the main thread; the result lambda runs on
        // that same thread.
        final BResultReceiver resultReceiver = new BResultReceiver(new Handler());
        resultReceiver.setReceiver((resultCode, resultData) -> {
            // broadcast received, check result and if compromised execute clear data
            if (resultCode != StandaloneConstants.RESULT_SUCCESS) {
                LogUtils.info(TAG, "Device is compromised, wipe managed account");
                final LanriLorSDKServiceIntentHelper intentHelper = new LanriLorSDKServiceIntentHelper(context);
                intentHelper.a(ClearReasonCode.COMPROMISE_DETECTED_AW);
            }
        });

        // The receiver must be attached under EXTRA_RESULT_RECEIVER before startService, because
        // this extra is how the service reports its result back.
        compromiseDetectionIntent.putExtra(StandaloneConstants.EXTRA_RESULT_RECEIVER, resultReceiver);
        context.startService(compromiseDetectionIntent);
    }

    /**
     * Clear all SDK configuration data.
     */
    private static void clearSdkConfiguration(@NonNull final Context context) {
        LogUtils.info(TAG, "Clearing SDK secure preferences, app configuration and SDK configuration");
        final ApplicationInjectionGraph objectGraph = ObjectGraphController.getObjectGraph();
        // Secure preferences are cleared only for the SDK type, while configuration is cleared for
        // ALL types; the app configuration is then cleared separately through the wrapper.
        final SDKClearAction clearAction = objectGraph.sdkContextManager().d().h();
        clearAction.clearSecurePreference(SDKClearAction.Type.SDK);
        clearAction.clearConfiguration(SDKClearAction.Type.ALL);
        objectGraph.awApplicationWrapper().clearAppConfiguration(context);
    }

    /**
     * Clears LanriLor settings that were dumped to disk.
     */
    private static void clearLanriLorConfiguration() {
        LogUtils.info(TAG, "Clearing LanriLor configuration");
        // Clears the MDM configuration object held by the object graph.
        ObjectGraphController.getObjectGraph().mdmConfig().clear();
    }
}
