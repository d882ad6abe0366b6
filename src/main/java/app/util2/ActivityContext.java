package app.util2;

import android.content.SharedPreferences;

import java.util.List;

/**
 * Preference helper that MasterKeyPreferenceStore.clear() calls: removes the named keys.
 */
public final class ActivityContext {

    private ActivityContext() {
    }

    /** Removes each of the given keys from the preferences, as the name states. */
    public static void clearEntries(SharedPreferences prefs, List<String> keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String k : keys) {
            editor.remove(k);
        }
        editor.apply();
    }
}
