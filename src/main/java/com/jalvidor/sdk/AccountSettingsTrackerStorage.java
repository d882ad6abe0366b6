package com.jalvidor.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

/**
 * Persists an account's settings to disk. This class is only used by {@link AccountSettingsTracker}
 * hence the class has been package private.
 *
 * On disk the data is saved in a single file. The data saved per account include:
 * <ul>
 *     <li> Serialized settings</li>
 * </ul>
 */
class AccountSettingsTrackerStorage {

    /**
     * Preference file name. Changing it leaves previously saved tracker data unread.
     */
    private static final String PREFS_NAME = "AccountSettingsTrackerStorage";
    private static final String SETTINGS_KEY = "settings";

    @NonNull
    private final SharedPreferences preferences;

    @VisibleForTesting
    static AccountSettingsTrackerStorage instance;

    /**
     * Get a singleton instance of this class. Ensures that the all classes in the process have
     * access to the same shared preferences.
     */
    public static synchronized AccountSettingsTrackerStorage getInstance(@NonNull final Context context) {
        if (instance == null) {
            instance = new AccountSettingsTrackerStorage(context);
        }
        return instance;
    }

    private AccountSettingsTrackerStorage(@NonNull final Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Save the settings for an account.
     * @param accountEmail The email address of the account whose settings the consumer wants to record.
     * @param values is a serialized JSONObject of {@link AccountSettingsTracker.Setting}
     * @param commit Whether changes should be saved synchronously.
     */
    @SuppressLint("CommitPrefEdits")
    void save(@NonNull final String accountEmail, @NonNull final String values,
              final boolean commit) {
        // An empty email would produce a key shared by all accounts, so it is rejected.
        if (TextUtils.isEmpty(accountEmail)) {
            throw new IllegalArgumentException("account email can not be null/empty");
        }

        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putString(buildKey(accountEmail, SETTINGS_KEY), values);
        // commit writes synchronously and blocks. apply updates memory at once and writes to disk
        // in the background. The tracker always passes false.
        if (commit) {
            prefsEditor.commit();
        } else {
            prefsEditor.apply();
        }
    }

    /**
     * Fetch the settings for an account from disk.
     * @param accountEmail The email address of the account whose settings the consumer wants to record.
     *
     * @return The settings for an account.
     */
    @Nullable
    String getSettings(@NonNull final String accountEmail) {
        if (TextUtils.isEmpty(accountEmail)) {
            throw new IllegalArgumentException("account email can not be null/empty");
        }
        return preferences.getString(buildKey(accountEmail, SETTINGS_KEY), null);
    }

    @NonNull
    private static String buildKey(@Nullable final String accountEmail, @NonNull final String keySuffix) {
        // With a null email the key is just "settings", but both public methods reject empty
        // emails before calling this.
        return accountEmail != null ? accountEmail + "-" + keySuffix : keySuffix;
    }
}
