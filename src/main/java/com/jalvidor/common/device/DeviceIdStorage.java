/*
 * Keeps one device ID string in a private SharedPreferences file under a single key, and reads it
 * back as null when nothing has been stored. The constructor is package-private, so instances come
 * from DeviceIdStorageModule.
 */
package com.jalvidor.common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * SharedPreferences based storage of a device ID.
 */
public class DeviceIdStorage {

    private static final String PREFS_NAME = "DeviceIdStorage";

    private static final String KEY_DEVICE_ID = "deviceId";

    @NonNull
    private final SharedPreferences preferences;

    DeviceIdStorage(@NonNull Context context) {
        preferences = context.getApplicationContext().
                getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background; a null
     * deviceId removes the key.
     */
    public void setDeviceId(@Nullable String deviceId) {
        preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    @Nullable
    public String getDeviceId() {
        return preferences.getString(KEY_DEVICE_ID, null);
    }
}
