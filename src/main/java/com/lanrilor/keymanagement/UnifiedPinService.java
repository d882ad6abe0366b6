package com.lanrilor.keymanagement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrilor.sdk.AWJobIntentService;
import com.lanrilor.sdk.LanriLorSDKBaseIntentService;

import app.passcode.Token;
import app.passcode.TokenStore;
import app.passcode.TokenUtil;
import com.lanrilor.util.Logger;
import component.AppComponent;

/**
 * Job intent service that handles three actions: storing the alarm-manager key, storing a PIN
 * token and clearing token storage. The application context must be an AppComponent.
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

    private TokenStore getTokenStore() {
        return ((AppComponent) getApplicationContext()).getTokenStore();
    }

    private AppComponent getSdkApplication() {
        return (AppComponent) getApplicationContext();
    }

    private void handleAlarmToken(Intent intent) {
        // AWAlarmManager puts the key in the alarm's intent as a String.
        String alarmManagerKey = intent.getStringExtra(AWAlarmManager.ALARM_MANAGER_KEY);

        // A null or empty key returns here and leaves the key held by AWAlarmManager unchanged.
        if (TextUtils.isEmpty(alarmManagerKey))
        {
            Logger.error(TAG, "unable to read from alarm manger");
            return;
        }

        // Hands the key to the alarm manager, which releases the threads waiting for it.
        AWAlarmManager keyManager = AWAlarmManager.getInstance(getApplicationContext());
        keyManager.storeKey(alarmManagerKey);
    }

    private void onClearTokenStorage() {
        Logger.debug(TAG, "onClearTokenStorage()");

        getTokenStore().clearToken();
    }

    private void storeToken(Intent intent) {
        Token token = TokenUtil.fromBundle((Bundle) intent.getParcelableExtra("data"));

        // A null token stops here: nothing is stored and the session timer is not notified.
        if (token == null) {
            Logger.warning(TAG, "onTriggerAlarmStorage: token is null");
            return;
        }

        Logger.debug(TAG, "onTriggerAlarmStorage: storing alarm token");
        // The store persists the token first and then tells its listeners (onTokenStored), so
        // they hear of it only once the token is in storage.
        getSdkApplication().getTokenStore().storeToken(token);
    }

    @Override
    public void handleAction(Intent intent) {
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
