package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The calendar's general preferences (AllInOneActivity applies their defaults as it resumes). The
 * tree holds no preference screen for them: each reader of the calendar preferences
 * (CalendarUtils.SHARED_PREFS_NAME) passes its own default, so nothing is written but the mark that
 * the defaults were applied, under the key androidx PreferenceManager.setDefaultValues uses.
 */
public final class PurebredCertificate {

    /** The calendar preferences' file (CalendarUtils.SHARED_PREFS_NAME). */
    public static final String SHARED_PREFS_NAME = "com.android.calendar_preferences";

    /** The key PreferenceManager keeps in a preference file once its defaults were applied. */
    public static final String KEY_HAS_SET_DEFAULT_VALUES = "_has_set_default_values";

    private PurebredCertificate() {
    }

    /** Applies the calendar preferences' defaults once; a later call changes nothing. */
    public static void setDefaultValues(final Context context) {
        final SharedPreferences prefs =
                context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(KEY_HAS_SET_DEFAULT_VALUES, false)) {
            prefs.edit().putBoolean(KEY_HAS_SET_DEFAULT_VALUES, true).apply();
        }
    }

    /**
     * Opens the calendar preferences so later readers find them loaded (the unlock preload,
     * LockedStateIntentService.preloadSecurePrefs); nothing is read or written.
     */
    public static void initialize(final Context context) {
        context.getApplicationContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }
}
