package com.jalvidor.calendar.day;

/**
 * What a {@link DayView} shows: one day, a week, or the visual scheduler's single day (no all-day
 * area, no day switching).
 */
public enum DayViewMode {
    DAY(1),
    WEEK(7),
    VISUAL_SCHEDULER(1);

    /** The number of day columns the view shows */
    public final int numDays;

    DayViewMode(int numDays) {
        this.numDays = numDays;
    }
}
