package calendar;

import android.content.Context;

import app.ui2.SharedPreferencesKt;
import settings.PurebredCertificate;

/**
 * The calendar's part of the unlock preload (LockedStateIntentService.preloadSecurePrefs, after
 * the calendar's general preferences): opens the calendar preferences file on the worker thread,
 * as the lines around it open theirs, so later readers find it loaded. Nothing is read or written.
 */
public final class CalendarTypeMapper {

    private CalendarTypeMapper() {
    }

    public static void initialize(final Context context) {
        SharedPreferencesKt.sharedPreferences(context.getApplicationContext(),
                PurebredCertificate.SHARED_PREFS_NAME, 0);
    }
}
