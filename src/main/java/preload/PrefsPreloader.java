package preload;

import android.content.Context;

import app.ui2.SharedPreferencesKt;

/**
 * Part of the preload after unlock (LockedStateIntentService.preloadSecurePrefs): opens the app's
 * default preferences file on the worker thread, as the lines around it open the named ones, so
 * later readers find it loaded.
 */
public final class PrefsPreloader {

    private PrefsPreloader() {
    }

    public static void preload(Context context) {
        SharedPreferencesKt.defaultSharedPreferences(context.getApplicationContext());
    }
}
