package secureprefs;

import android.content.Context;

import com.jalvidor.common.logging.LogTags;

/**
 * Says which of the application's preferences are kept in the SDK's secure store
 * (BoxerApplication.getSharedPreferences opens those through EncryptedPreferences.open).
 */
public final class EncryptedPrefsHelper {

    /** Log tag of the preference dumps (BoxerApplication.onStateChanged). */
    public static final String TAG = LogTags.prefixTag("EncryptedPrefs");

    private EncryptedPrefsHelper() {
    }

    /**
     * Called first in BoxerApplication.onApplicationCreate. Nothing in this build says what it sets
     * up beyond its name, so it does nothing.
     */
    public static void initialize(Context context) {
    }

    /**
     * Nothing in this build names the preferences that are kept encrypted, so no name is one: every
     * name stays with the platform store.
     */
    public static boolean isEncryptedPrefs(String name) {
        return false;
    }
}
