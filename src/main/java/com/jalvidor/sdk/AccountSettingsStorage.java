/*
 * Reads and writes one JSON string per account in a single private shared-preferences file, keyed
 * by account email plus a fixed suffix. A process-wide instance is created lazily by getInstance.
 * AccountSettings fetches it, reads its entry once on construction and overwrites the whole entry
 * on each save.
 */
package com.jalvidor.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import annotation.NonNull;
import annotation.Nullable;
import annotation.VisibleForTesting;
import app.ui2.SharedPreferencesKt;

/**
 * This class isolates the save and reading operations to shared preferences for account specific settings.
 */
public class AccountSettingsStorage {

    /**
     * Shared preference storage for accounts cached settings
     */
    @NonNull
    public final SharedPreferences preferences;

    public static final String PREFS_NAME = "AccountSettingsTrackerStorage";

    public static final String SETTINGS_KEY = "settings";

    @VisibleForTesting
    public static AccountSettingsStorage instance;

    /**
     * Opens the preferences with the application context rather than the caller's context, since
     * the instance is cached for the whole process.
     */
    public AccountSettingsStorage(@NonNull Context context) {
        preferences = SharedPreferencesKt.sharedPreferences(context.getApplicationContext(),
                PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the context argument is
     * ignored once the instance exists.
     */
    public static synchronized AccountSettingsStorage getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new AccountSettingsStorage(context);
        }
        return instance;
    }

    /**
     * Generates the format for persisting a setting to shared preferences
     */
    @NonNull
    public static String accountKey(@Nullable String accountId, @NonNull String key) {
        return accountId != null ? accountId + "-" + key : key;
    }

    @Nullable
    public String getSettingsJson(@NonNull String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            throw new IllegalArgumentException("account email can not be null/empty");
        }
        // Returns null when nothing has been saved for this account yet.
        return preferences.getString(accountKey(accountId, SETTINGS_KEY), null);
    }

    @SuppressLint("CommitPrefEdits")
    public void saveSettings(@NonNull String accountId, @NonNull String json, boolean forceCommit) {
        if (TextUtils.isEmpty(accountId)) {
            throw new IllegalArgumentException("account email can not be null/empty");
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(accountKey(accountId, SETTINGS_KEY), json);
        if (forceCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
