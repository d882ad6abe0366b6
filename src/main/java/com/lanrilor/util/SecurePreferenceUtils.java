package com.lanrilor.util;

import android.content.Context;

import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.sdk.SDKClearAction;
import com.lanrilor.sdk.context.SDKContextManager;

/**
 * Utility class for clearing secure preferences.
 */
public final class SecurePreferenceUtils {

    /**
     * This method reinstantiates the {@link SDKContextManager} and clears all the secure preferences stored within
     * the SDKContext.
     * @param context Used for accessing shared preferences in storage.
     * @param masterKeyManager passed to the new SDK context
     */
    public static void resetSecurePreferences(Context context, MasterKeyManager masterKeyManager) {
        // Order matters. Reset drops the old context, initialize builds a new one with the given
        // key manager, and the clear then runs against the new context's preferences.
        SDKContextManager.reset();
        SDKContextManager.getInstance().initialize(context, masterKeyManager);
        SDKContextManager.getInstance().getSDKSecurePreferences().clearSecurePreference(SDKClearAction.Type.ALL);
    }
}
