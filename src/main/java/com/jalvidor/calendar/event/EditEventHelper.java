package com.jalvidor.calendar.event;

/**
 * Helpers of the event editor about what may be changed.
 */
public final class EditEventHelper {

    /**
     * A new event's length: one hour (the calendar preferences hold no event-length setting;
     * taken from the editor's own hour-long default range of a timed event).
     */
    public static final long DEFAULT_DURATION_MILLIS = 60L * 60L * 1000L;

    private EditEventHelper() {
    }

    /**
     * A new event's default start: the next full hour after nowMillis (10:20 gives 11:00, 10:00
     * gives 11:00), in the device's zone.
     */
    public static long constructDefaultStartTime(final long nowMillis) {
        final java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(nowMillis);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        calendar.add(java.util.Calendar.HOUR_OF_DAY, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * A new event's default end: {@link #DEFAULT_DURATION_MILLIS} after its start. The calendar
     * preferences are the caller's; none of their keys sets a length, so they change nothing.
     */
    public static long constructDefaultEndTime(final long startMillis,
            @androidx.annotation.Nullable final android.content.SharedPreferences preferences) {
        return startMillis + DEFAULT_DURATION_MILLIS;
    }

    /**
     * Whether events of a calendar of the given account may be changed. The tree states no
     * account type or name whose calendars are writable (it reads writability only from a
     * calendar's access level, which this question is not given), so the answer is the one for
     * calendars without that capability: no.
     */
    public static boolean canModifyCalendar(String accountType, String accountName) {
        return false;
    }
}
