/*
 * Stores IRM long values in a private SharedPreferences file, under keys that carry a fixed
 * version suffix, and reads them back with 0 as the default.
 */
package com.jalvidor.irm;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import javax.inject.Inject;

/**
 *  Class that manages storage of IRM system preferences
 */
public class IRMPreferenceStorage {

    private static final String prefsFileName = "IRMPrefs";

    private final SharedPreferences preferences;
    private final String keyVersion = "1";

    @Inject
    protected IRMPreferenceStorage(@NonNull Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(prefsFileName, 0);
    }

    public long getLong(@NonNull String prefName) {
        // A key that was never written reads as 0.
        return preferences.getLong(buildKey(prefName, keyVersion), 0L);
    }

    public void putLong(String prefName, long pref) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(buildKey(prefName, keyVersion), pref);
        editor.apply();
    }

    @NonNull
    private static String buildKey(@Nullable String id, @NonNull String version) {
        // For example "lastSync" becomes "lastSync-1"; a null name maps to the bare version "1".
        return id != null ? id + '-' + version : version;
    }
}
