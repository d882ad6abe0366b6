package util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Removes stored preference values.
 */
public final class PreferenceCleaner {

    private PreferenceCleaner() {
    }

    /**
     * Removes the given keys from the preferences in one edit, written before this returns.
     */
    public static void removeKeys(@NonNull final SharedPreferences preferences, @NonNull final List<String> keys) {
        final SharedPreferences.Editor editor = preferences.edit();
        for (final String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }
}
