package com.jalvidor.common.calendar;

import android.content.Context;

/**
 * Calendar settings questions of the common calendar code.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Whether the calendar's account filter is turned off. Nothing in the app stores or sets such a
     * setting, so the filter is never disabled: the loader always loads the account filter first.
     */
    public static boolean isAccountFilterDisabled(Context context) {
        return false;
    }
}
