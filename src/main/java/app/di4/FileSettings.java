package app.di4;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * The file browser's settings (FileManagerActivity: its offline cache of content files, turned on
 * with enableOfflineCache once storage permission is granted). Kept in a preference file of their
 * own; nothing in the tree states another default, so the offline cache starts off.
 */
public final class FileSettings {

    static final String PREFS_NAME = "file_settings";
    static final String KEY_LOCAL_STORAGE_ENABLED = "local_storage_enabled";
    static final String KEY_STORAGE_PERMISSION_GRANTED = "storage_permission_granted";

    @NonNull
    private final SharedPreferences prefs;

    public FileSettings(@NonNull final Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLocalStorageEnabled() {
        return prefs.getBoolean(KEY_LOCAL_STORAGE_ENABLED, false);
    }

    public void setLocalStorageEnabled(final boolean enabled) {
        prefs.edit().putBoolean(KEY_LOCAL_STORAGE_ENABLED, enabled).apply();
    }

    public void setStoragePermissionGranted(final boolean granted) {
        prefs.edit().putBoolean(KEY_STORAGE_PERMISSION_GRANTED, granted).apply();
    }
}
