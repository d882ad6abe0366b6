package com.jalvidor.unified.preferences;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalvidor.common.logging.LogTag;

/**
 * A named SharedPreferences file that keeps the version of the values it holds. When the stored
 * version differs from the current one, {@link #onUpgrade(int, int)} runs once before the file is
 * used, and the current version is stored.
 */
public abstract class VersionedPrefs {

    protected static final String LOG_TAG = LogTag.getLogTag();

    /** The version this build writes; MailPrefs upgrades values stored before version 4. */
    private static final int CURRENT_VERSION_NUMBER = 4;

    private static final String PREFS_VERSION_NUMBER = "prefs-version-number";

    private final Context context;

    private final SharedPreferences sharedPreferences;

    protected VersionedPrefs(Context context, String sharedPrefsName) {
        this.context = context.getApplicationContext();
        sharedPreferences = this.context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        // A file without a stored version counts as version 0.
        final int oldVersion = sharedPreferences.getInt(PREFS_VERSION_NUMBER, 0);
        if (oldVersion != CURRENT_VERSION_NUMBER) {
            onUpgrade(oldVersion, CURRENT_VERSION_NUMBER);
            getEditor().putInt(PREFS_VERSION_NUMBER, CURRENT_VERSION_NUMBER).apply();
        }
    }

    /** Brings values stored by another version up to date; a subclass may refuse a downgrade. */
    protected void onUpgrade(int oldVersion, int newVersion) {
    }

    /** Whether the key is one of the keys this file defines. */
    protected boolean isKnownKey(String key) {
        return false;
    }

    /** Whether the value of the key may be backed up. */
    protected boolean canBackup(String key) {
        return false;
    }

    protected SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    protected SharedPreferences.Editor getEditor() {
        return sharedPreferences.edit();
    }

    /** Tells the backup manager that a backed-up value has changed. */
    protected void notifyBackupPreferenceChanged() {
        BackupManager.dataChanged(context.getPackageName());
    }
}
