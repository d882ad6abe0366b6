package com.lanrilor.keymanagement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanrilor.sdk.AWJobIntentService;
import com.lanrilor.sdk.LanriLorSDKBaseIntentService;

import awsdk.core.keys.KeyManager;
import awsdk.core.keys.pin.PinManager;
import awsdk.core.keys.pin.app.PinApplication;
import awsdk.core.keys.pin.token.PinToken;
import awsdk.core.keys.pin.token.TokenBundleParser;
import awsdk.core.keys.pin.token.TokenStorage;
import awsdk.core.session.timer.SessionTimer;
import awsdk.core.session.timer.SessionTimerProvider;
import awsdk.core.util.ArrayUtils;
import com.lanrilor.util.Logger;

/**
 * Job intent service that handles three actions: storing the alarm-manager key, storing a PIN
 * token and clearing token storage. The application context must be a PinApplication.
 */
public class UnifiedPinService extends AWJobIntentService {

    private static final String TAG = "UnifiedPinService";

    public static final String CLEAR_TOKEN_ACTION = "com.lanrilor.intent.action.AW_CLEAR_TOKEN_STORAGE";

    /**
     * The work is enqueued, so storage is cleared later on the service's worker, not before this
     * returns.
     */
    public static void clearTokenStorage(Context context) {
        Intent intent = new Intent().setAction(CLEAR_TOKEN_ACTION);

        LanriLorSDKBaseIntentService.enqueueService(context, intent, UnifiedPinService.class);
    }

    /**
     * @return the component name of this service
     */
    public static ComponentName getComponentName(@NonNull Context context) {
        return new ComponentName(context.getApplicationContext(), UnifiedPinService.class);
    }

    private TokenStorage getTokenStore() {
        return ((PinApplication) getApplicationContext()).getTokenStorage();
    }

    private PinApplication getSdkApplication() {
        return (PinApplication) getApplicationContext();
    }

    private void handleAlarmToken(Intent intent) {
        byte[] alarmManagerKey = intent.getByteArrayExtra("alarm_manager_key");

        // A null or empty key returns here and leaves the key held by KeyManager unchanged.
        if (ArrayUtils.isEmpty(alarmManagerKey))
        {
            Logger.error(TAG, "unable to read from alarm manger");
            return;
        }

        KeyManager keyManager = KeyManager.getInstance(getApplicationContext());
        keyManager.setAlarmManagerKey(alarmManagerKey);
    }

    private void onClearTokenStorage() {
        Logger.debug(TAG, "onClearTokenStorage()");

        getTokenStore().clearToken();
    }

    private void storeToken(Intent intent) {
        PinToken token = TokenBundleParser.fromBundle((Bundle) intent.getParcelableExtra("data"));

        // A null token stops here: nothing is stored and the session timer is not notified.
        if (token == null) {
            Logger.warning(TAG, "onTriggerAlarmStorage: token is null");
            return;
        }

        Logger.debug(TAG, "onTriggerAlarmStorage: storing alarm token");
        // The token is stored before the timer is told, so onTokenStored runs only once the token
        // is in storage.
        getSdkApplication().getTokenStorage().storeToken(token);

        // The application context must also implement SessionTimerProvider. A null timer simply
        // skips the notification.
        SessionTimer alarm = ((SessionTimerProvider)getApplicationContext()).getSessionTimer(PinManager.getInstance(getApplicationContext()));

        if (alarm != null) {
            alarm.onTokenStored();
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();
        Logger.debug(TAG, "onHandleIntent action=" + action);

        // A null intent or any other action is ignored.
        if ("com.lanrilor.intent.action.TOKEN_AW_STORAGE".equals(intent.getAction())) {
            handleAlarmToken(intent);
        } else if ("com.lanrilor.unifiedpin.intent.action.TOKEN_STORAGE".equals(action)) {
            storeToken(intent);
        } else if (CLEAR_TOKEN_ACTION.equals(action)) {
            onClearTokenStorage();
        }
    }
}
