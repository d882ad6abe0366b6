package com.jalvidor.calendar.selectcalendars;

/**
 * Refreshing of the calendar lists (the calendars to display, settings.fragments
 * SelectCalendarsFragment): a screen that shows calendars implements {@link Callback} and redraws
 * its list when asked.
 */
public final class CalendarListRefresher {

    private CalendarListRefresher() {
    }

    /** A screen whose calendar list is redrawn on request. */
    public interface Callback {
        /** Redraws the list from the rows the screen already holds. */
        void refreshList();
    }
}
