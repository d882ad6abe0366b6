package dbutils;

import android.content.Context;

import app.ui2.SharedPreferencesKt;

/**
 * Loads the app's stores ahead of use (LockedStateIntentService preloads them on its worker
 * thread after an unlock, so the first reader does not wait on the disk).
 */
public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    /**
     * Opens the named private preferences file, which loads it into memory.
     */
    public static void prepare(final Context context, final String name) {
        SharedPreferencesKt.sharedPreferences(context, name, Context.MODE_PRIVATE);
    }
}
