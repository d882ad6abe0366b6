package app.calendar.ui;

import android.net.Uri;

/**
 * One event instance as the calendar views lay it out: the instance's times (millis and the
 * Julian day/minute fields of the instances table), its identity and its place in the day grid.
 */
public class CalendarEvent2 {

    /** The event's row id; null for an instance built from data that has no stored row. */
    public Long id;
    public long instanceId;
    public Uri uri;
    /** The iCalendar UID of the event. */
    public String uid;
    public String title;
    public String accountName;
    public boolean allDay;
    /** Whether the user organises the event. */
    public boolean isOrganizer;
    /** The user's attendee status (the Instances column). */
    public int selfAttendeeStatus;
    /** The event's availability code (the Instances column). */
    public int availability;
    /** The event's time zone id (the Events column). */
    public String timeZone;

    public long startMillis;
    public long endMillis;
    public int startDay;
    public int endDay;
    public int startMinute;
    public int endMinute;

    /** Layout in a day view: the column, and the edges of the event's rectangle in pixels. */
    public int column;
    public float left;
    public float right;
    public float top;
    public float bottom;

    /**
     * How a day view shows the instance: 0 as an ordinary event; 1 for the loaded copy of the event
     * the visual scheduler proposes a time for (VSProposeDayView marks it so and colours it by its
     * availability).
     */
    public int displayMode;

    public void setDisplayMode(final int displayMode) {
        this.displayMode = displayMode;
    }
}
