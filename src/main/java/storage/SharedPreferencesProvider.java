package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens a named preferences file of the app (PreferencesPasscodeManagerStorage keeps its passcode
 * state in one).
 */
public final class SharedPreferencesProvider {

    private SharedPreferencesProvider() {
    }

    public static SharedPreferences sharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
