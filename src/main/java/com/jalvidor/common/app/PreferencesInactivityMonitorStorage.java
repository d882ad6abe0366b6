/*
 * Keeps the inactivity monitor's four values in a private SharedPreferences file, one key each,
 * opened on first use. Reads fall back to 0 or false when a key is absent, which the monitor
 * treats as no deadline, disabled and unchanged. Each setter commits with apply, so the in-memory
 * value changes at once and the disk write happens in the background.
 */
package com.jalvidor.common.app;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

class PreferencesInactivityMonitorStorage implements InactivityMonitorStorage {
    private static final String PREFS_NAME = "InactivityMonitor";
    private static final String KEY_EXPIRATION = "expiration";
    private static final String KEY_EXPIRED = "expired";
    private static final String KEY_TIMEOUT = "timeout";
    private static final String KEY_USER_CHANGED_TIMEOUT = "userChangedTimeout";

    private final Context appContext;

    private SharedPreferences preferences;

    @Inject
    PreferencesInactivityMonitorStorage(Context context) {
        // Only the application context is kept, so this long-lived storage holds no shorter-lived
        // context.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public long getExpiration() {
        return getPreferences().getLong(KEY_EXPIRATION, 0);
    }

    @Override
    public void setExpiration(long expiration) {
        getPreferences().edit().putLong(KEY_EXPIRATION, expiration).apply();
    }

    @Override
    public boolean isExpired() {
        return getPreferences().getBoolean(KEY_EXPIRED, false);
    }

    @Override
    public void setExpired(boolean expired) {
        getPreferences().edit().putBoolean(KEY_EXPIRED, expired).apply();
    }

    @Override
    public int getTimeout() {
        return getPreferences().getInt(KEY_TIMEOUT, 0);
    }

    @Override
    public void setTimeout(int timeout) {
        getPreferences().edit().putInt(KEY_TIMEOUT, timeout).apply();
    }

    @Override
    public boolean isUserChangedTimeout() {
        return getPreferences().getBoolean(KEY_USER_CHANGED_TIMEOUT, false);
    }

    @Override
    public void setUserChangedTimeout(boolean changed) {
        getPreferences().edit().putBoolean(KEY_USER_CHANGED_TIMEOUT, changed).apply();
    }

    private SharedPreferences getPreferences() {
        // Opened lazily on first access rather than in the constructor.
        if (preferences == null) {
            preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        return preferences;
    }
}
