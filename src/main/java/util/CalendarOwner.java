package util;

import app.logging11.Logger2;

/**
 * Checks of a state that should hold; a failed one is logged and the caller goes on.
 */
public final class CalendarOwner {

    private static final String TAG = "CalendarOwner";

    private CalendarOwner() {
    }

    public static void verify(final boolean condition, final String message) {
        if (!condition) {
            Logger2.error(TAG, message);
        }
    }
}
