package app.di4;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * The graph's getAccountSettings() as RemoveAccountsService uses it: whether the managed accounts'
 * settings are in force. The service turns them off once it has removed the managed accounts; the
 * flag is kept in the app's private preferences. Nothing in the tree reads it back.
 */
public final class ManagedAccountSettings {

    private static final String PREFS_NAME = "managed_account_settings";
    private static final String KEY_ENABLED = "enabled";

    @NonNull
    private final SharedPreferences preferences;

    public ManagedAccountSettings(@NonNull Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
