package app.di4;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * The graph's getSetupState(): whether the app's set-up is complete, a flag kept in the app's
 * private preferences. The settings mark it incomplete once the accounts are removed
 * (CombinedSettingsFragment.finishAccountRemoval); until it is set it reads incomplete.
 */
public final class SetupState {

    private static final String PREFS_NAME = "app_setup_state";
    private static final String KEY_SETUP_COMPLETE = "setup_complete";

    @NonNull
    private final SharedPreferences preferences;

    public SetupState(@NonNull Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isSetupComplete() {
        return preferences.getBoolean(KEY_SETUP_COMPLETE, false);
    }

    public void setSetupComplete(boolean complete) {
        preferences.edit().putBoolean(KEY_SETUP_COMPLETE, complete).apply();
    }
}
