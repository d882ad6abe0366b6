package com.jalvidor.unified.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.format.DateUtils;

import com.jalvidor.common.device.ManagedMode;

/**
 * A class to house all the preferences for the most recent known licensed state of the application
 * and any other application-wide preferences.
 */
public final class LicensePreferences {

    public static final String PREFS_NAME = "LicensePreferences";

    private static final String KEY_IS_PRO = "is_pro";

    @VisibleForTesting
    static final String KEY_HAS_EXCHANGE = "has_exchange";

    @VisibleForTesting
    static final String KEY_TIMES_APP_OPENED = "times_the_app_has_opened";

    @VisibleForTesting
    static final String KEY_RATINGS_PROMPT_DATE = "ratings_prompt_date";

    @VisibleForTesting
    static final String KEY_SHOULD_PROMPT_USER = "should_prompt_user";

    private static final String KEY_SHOW_ACTIONS_PROMPT = "show_actions_prompt";

    private static LicensePreferences instance;

    @VisibleForTesting
    final SharedPreferences preferences;

    @VisibleForTesting
    LicensePreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        preferences = context.getSharedPreferences(PREFS_NAME, 0 /* mode */);
    }

    /**
     * Synchronized so concurrent first calls build one instance; the application context is kept
     * so no Activity is held by the singleton.
     */
    public static synchronized LicensePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new LicensePreferences(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Updates the preferences to set the user into the PRO mode.  This cannot run on the main UI
     * thread.
     */
    @WorkerThread
    public void setPro(boolean isPro) {
        // Commit, not apply, in order to force a wait on the disk result
        preferences.edit().putBoolean(KEY_IS_PRO, isPro).commit();
    }

    /**
     * @return true if the app is currently upgraded to the PRO version, false otherwise.
     */
    public boolean isPro() {
        return preferences.getBoolean(KEY_IS_PRO, false /* defValue */);
    }

    public void setHasExchange(boolean hasExchange) {
        preferences.edit().putBoolean(KEY_HAS_EXCHANGE, hasExchange).apply();
    }

    /**
     * All four must hold: not managed, not opted out, at least 15 opens, and at least three days
     * since the stored prompt date. With no stored date the default is now, giving an elapsed time
     * near 0, so the prompt stays off.
     */
    public boolean shouldShowRatingsPrompt() {
        return !ManagedMode.isManaged()
                && preferences.getBoolean(KEY_SHOULD_PROMPT_USER, true)
                && preferences.getInt(KEY_TIMES_APP_OPENED, 0) >= 15
                && System.currentTimeMillis() - preferences.getLong(KEY_RATINGS_PROMPT_DATE,
                System.currentTimeMillis()) >= 3 * DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Shown from the second open on until turned off.
     */
    public boolean shouldShowActionsPrompt() {
        return preferences.getBoolean(KEY_SHOW_ACTIONS_PROMPT, true)
                && preferences.getInt(KEY_TIMES_APP_OPENED, 0) >= 2;
    }

    public void setShowActionsPrompt(boolean show) {
        preferences.edit().putBoolean(KEY_SHOW_ACTIONS_PROMPT, show).apply();
    }

    public void incrementTimesAppOpened() {
        // The first open stores the date, so the three-day wait counts from first launch.
        if (!preferences.contains(KEY_RATINGS_PROMPT_DATE)) {
            preferences.edit().putLong(KEY_RATINGS_PROMPT_DATE, System.currentTimeMillis()).apply();
        }

        int times = preferences.getInt(KEY_TIMES_APP_OPENED, 0);
        preferences.edit().putInt(KEY_TIMES_APP_OPENED, ++times).apply();
    }

    /**
     * Any call restarts the three-day wait from now, whatever the flag value.
     */
    public void setShouldPromptUser(boolean shouldPrompt) {
        preferences.edit().putBoolean(KEY_SHOULD_PROMPT_USER, shouldPrompt).apply();
        preferences.edit().putLong(KEY_RATINGS_PROMPT_DATE, System.currentTimeMillis()).apply();
    }
}
