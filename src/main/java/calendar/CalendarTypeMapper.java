package calendar;

import android.content.Context;

import settings.PurebredCertificate;

/**
 * The calendar's part of the unlock preload (LockedStateIntentService.preloadSecurePrefs, after
 * the calendar's general preferences): the calendar preferences file, which
 * {@link PurebredCertificate#initialize} opens; nothing is read or written.
 */
public final class CalendarTypeMapper {

    private CalendarTypeMapper() {
    }

    public static void initialize(final Context context) {
        PurebredCertificate.initialize(context);
    }
}
