package com.jalvidor.calendar.event;

/**
 * Helpers of the event editor about what may be changed.
 */
public final class EditEventHelper {

    private EditEventHelper() {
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
