/*
 * Maps one row of the Android calendar provider's Events table to a mutable Java object and back.
 * The Cursor constructor reads columns by position, so the cursor must come from a query using
 * PROJECTION, whose order the *_INDEX constants mirror. Callers adjust the object through setters
 * and the attendee and alarm adders, then call toContentValues. That method first runs
 * normalizeDates, which rewrites the object's own dates and time zones, and then copies them into
 * ContentValues. computeHashCode folds a subset of the fields into one int.
 */
package com.jalvidor.common.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.support.annotation.NonNull;

import com.jalvidor.common.calendar.CalendarUtils;
import com.jalvidor.common.utils.Objects;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the columns shared by every event row; the sync_data string fields and syncData4 are
 * carried through unchanged, with no meaning given to them here.
 */
public class CalDavEventBase {
    // interesting CalDav content values for a calendar event in the local store
    public static final int ID_INDEX = 0; // long id
    /**
     * Each *_INDEX value is the position of its column in PROJECTION, so adding, removing or
     * reordering a PROJECTION entry must be matched here; for example PROJECTION[7] is
     * Events.DTSTART and DTSTART_INDEX is 7.
     */
    public static final int CALENDAR_ID_INDEX = 1; // long calendar_id
    public static final int SYNC_ID_INDEX = 2; // String _sync_id
    public static final int SYNC_DATA6_INDEX = 3; // String sync_data6
    public static final int SYNC_DATA2_INDEX = 4; // String sync_data2
    public static final int CALENDAR_TIMEZONE_INDEX = 5; // String calendar_timezone
    /**
     * Column sync_data3 holds the sync date as epoch milliseconds; the constructor wraps it in a
     * Date and toContentValues writes it back from syncDate.
     */
    public static final int SYNC_DATA3_INDEX = 6; // long sync_date
    public static final int DTSTART_INDEX = 7; // long dtstart
    public static final int DTEND_INDEX = 8; // long dtend
    public static final int DURATION_INDEX = 9; // String duration
    public static final int ALL_DAY_INDEX = 10; // boolean allDay
    public static final int ORGANIZER_INDEX = 11; // String organizer
    public static final int TITLE_INDEX = 12; // String title
    public static final int DESCRIPTION_INDEX = 13; // String description
    public static final int EVENT_LOCATION_INDEX = 14; // String eventLocation
    public static final int SYNC_DATA4_INDEX = 15; // int sync_data4
    public static final int EVENT_STATUS_INDEX = 16; // int eventStatus
    public static final int ACCESS_LEVEL_INDEX = 17; // int accessLevel
    public static final int AVAILABILITY_INDEX = 18; // int availability
    public static final int SELF_ATTENDEE_STATUS_INDEX = 19; // int selfAttendeeStatus
    public static final int HAS_ATTENDEE_DATA_INDEX = 20; // boolean hasAttendeeData
    public static final int HAS_ALARM_INDEX = 21; // boolean hasAlarm
    public static final int SYNC_DATA1_INDEX = 22; // String sync_data1 (orig event time zone)
    /**
     * Index 23 is past the end of PROJECTION, which has 23 entries numbered 0 to 22; it lines up
     * with original_id, the first column CalDavEventException appends in EXCEPTION_PROJECTION.
     */
    public static final int ORIGINAL_ID_INDEX = 23; // long original_id
    /**
     * Raw sync_data column names, used both inside PROJECTION and as ContentValues keys.
     */
    public static final String SYNC_DATA6_KEY = "sync_data6"; // CalendarContract.Events.
    public static final String SYNC_DATA2_KEY = "sync_data2"; // CalendarContract.Events.
    public static final String SYNC_DATA3_KEY = "sync_data3"; // CalendarContract.Events.
    public static final String SYNC_DATA4_KEY = "sync_data4"; // CalendarContract.Events.
    public static final String SYNC_DATA1_KEY = "sync_data1"; // CalendarContract.Events.
    public static final String SYNC_DATA5_KEY = "sync_data5"; // CalendarContract.Events.
    /**
     * Column order here defines the cursor layout read by the constructor; the HAS_ATTENDEE_DATA
     * and HAS_ALARM columns at 20 and 21 are selected, but the constructor does not read them.
     */
    public static final String[] PROJECTION = {
            Events._ID, Events.CALENDAR_ID, Events._SYNC_ID, SYNC_DATA6_KEY, SYNC_DATA2_KEY, Events.CALENDAR_TIME_ZONE,
            SYNC_DATA3_KEY, Events.DTSTART, Events.DTEND, Events.DURATION, Events.ALL_DAY,
            Events.ORGANIZER, Events.TITLE, Events.DESCRIPTION, Events.EVENT_LOCATION, SYNC_DATA4_KEY,
            Events.STATUS, Events.ACCESS_LEVEL, Events.AVAILABILITY, Events.SELF_ATTENDEE_STATUS, Events.HAS_ATTENDEE_DATA,
            Events.HAS_ALARM, SYNC_DATA1_KEY
    };

    private Date dtStart;

    private List<CalDavAlarm> alarms;

    private String syncId;

    private String syncData2;

    private String syncData6;

    private String title;

    private String duration;

    private String eventLocation;

    private long calendarId;

    private long id;

    /**
     * Read from the calendar's time zone column but written as the event time zone; normalizeDates
     * fills in UTC when it is null and, for all-day events, replaces it with UTC.
     */
    private TimeZone timeZone;

    /**
     * Stored in sync_data1; normalizeDates sets it to an all-day event's zone just before that
     * zone is swapped for UTC.
     */
    private TimeZone syncTimeZone;

    private String description;

    private int eventStatus;

    private Date syncDate;

    private int accessLevel;

    private int selfAttendeeStatus;

    private int availability;

    private int syncData4;

    private String organizer;

    private Date dtEnd;

    /**
     * Stored as integer 1 or 0; any other stored value reads back as false.
     */
    private boolean allDay;

    /**
     * Stays null until setAttendees or addAttendee is called; getAttendees hides the null behind
     * an empty list.
     */
    private List<CalDavAttendee> attendees;

    public CalDavEventBase() {}

    /**
     * Reads one row by position, so the cursor must sit on a row of a query made with PROJECTION
     * or with a projection that starts with it, as EXCEPTION_PROJECTION does. The three dates are
     * always wrapped in new Date objects, so they are never null afterwards, while the two time
     * zones stay null when their columns are null.
     */
    public CalDavEventBase(final Cursor cursor) {
        id = cursor.getLong(ID_INDEX);
        calendarId = cursor.getLong(CALENDAR_ID_INDEX);
        syncId = cursor.getString(SYNC_ID_INDEX);
        syncData6 = cursor.getString(SYNC_DATA6_INDEX);
        syncData2 = cursor.getString(SYNC_DATA2_INDEX);
        syncDate = new Date(cursor.getLong(SYNC_DATA3_INDEX));
        dtStart = new Date(cursor.getLong(DTSTART_INDEX));
        dtEnd = new Date(cursor.getLong(DTEND_INDEX));
        duration = cursor.getString(DURATION_INDEX);
        allDay = cursor.getInt(ALL_DAY_INDEX) == 1;
        organizer = cursor.getString(ORGANIZER_INDEX);
        title = cursor.getString(TITLE_INDEX);
        description = cursor.getString(DESCRIPTION_INDEX);
        eventLocation = cursor.getString(EVENT_LOCATION_INDEX);
        syncData4 = cursor.getInt(SYNC_DATA4_INDEX);
        eventStatus = cursor.getInt(EVENT_STATUS_INDEX);
        accessLevel = cursor.getInt(ACCESS_LEVEL_INDEX);
        availability = cursor.getInt(AVAILABILITY_INDEX);
        selfAttendeeStatus = cursor.getInt(SELF_ATTENDEE_STATUS_INDEX);

        String tz = cursor.getString(CALENDAR_TIMEZONE_INDEX);

        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so an unknown
        // string yields GMT rather than null.
        if (tz != null) {
            timeZone = TimeZone.getTimeZone(tz);
        }

        // The tz variable is reused for sync_data1, the column that toContentValues fills from
        // syncTimeZone.
        tz = cursor.getString(SYNC_DATA1_INDEX);

        if (tz != null) {
            syncTimeZone = TimeZone.getTimeZone(tz);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public String getSyncData6() {
        return syncData6;
    }

    public void setSyncData6(String syncData6) {
        this.syncData6 = syncData6;
    }

    public String getSyncData2() {
        return syncData2;
    }

    public void setSyncData2(String syncData2) {
        this.syncData2 = syncData2;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    protected TimeZone getSyncTimeZone() {
        return syncTimeZone;
    }

    protected void setSyncTimeZone(TimeZone syncTimeZone) {
        this.syncTimeZone = syncTimeZone;
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    public Date getDtStart() {
        return dtStart;
    }

    public void setDtStart(Date dtStart) {
        this.dtStart = dtStart;
    }

    public Date getDtEnd() {
        return dtEnd;
    }

    public void setDtEnd(Date dtEnd) {
        this.dtEnd = dtEnd;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public int getSyncData4() {
        return syncData4;
    }

    public void setSyncData4(int syncData4) {
        this.syncData4 = syncData4;
    }

    public int getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public int getAvailability() {
        return availability;
    }

    public void setAvailability(int availability) {
        this.availability = availability;
    }

    public int getSelfAttendeeStatus() {
        return selfAttendeeStatus;
    }

    public void setSelfAttendeeStatus(int selfAttendeeStatus) {
        this.selfAttendeeStatus = selfAttendeeStatus;
    }

    /**
     * Returns the live list when one exists, so changes to it reach this object; with no attendees
     * it returns Collections.emptyList, which rejects add, so new attendees must go through
     * addAttendee.
     */
    @NonNull
    public List<CalDavAttendee> getAttendees() {
        return attendees != null ? attendees : Collections.<CalDavAttendee>emptyList();
    }

    public void setAttendees(final List<CalDavAttendee> attendees) {
        this.attendees = attendees;
    }

    /**
     * Creates the list on first use, so a later getAttendees returns this same list.
     */
    public void addAttendee(final CalDavAttendee attendee) {
        if (attendees == null) {
            attendees = new LinkedList<>();
        }

        attendees.add(attendee);
    }

    /**
     * Same contract as getAttendees: the live list, or an immutable empty list while no alarm has
     * been added.
     */
    @NonNull
    public List<CalDavAlarm> getAlarms() {
        return alarms != null ? alarms : Collections.<CalDavAlarm>emptyList();
    }

    public void setAlarms(final List<CalDavAlarm> alarms) {
        this.alarms = alarms;
    }

    public void addAlarm(final CalDavAlarm alarm) {
        if (alarms == null) {
            alarms = new LinkedList<>();
        }

        alarms.add(alarm);
    }

    /**
     * Treats a missing organizer as matching any email, null included; otherwise the text must be
     * equal ignoring letter case, and a null email against a known organizer gives false.
     */
    public boolean isOrganizer(String email) {
        return organizer == null || organizer.equalsIgnoreCase(email);
    }

    /**
     * Builds the values for an insert or update of the event row. It throws IllegalStateException
     * when normalizeDates reports missing dates, and because normalizeDates runs first, a
     * successful call leaves this object's dates and zones in their normalized form.
     */
    public ContentValues toContentValues() throws IllegalStateException {

        // 22 is only the initial capacity; the map grows if more keys are put.
        final ContentValues values = new ContentValues(22);

        if (!normalizeDates()) {
            throw new IllegalStateException("Invalid date/time values");
        }

        // These keys are always put, null values included, so an update sets a column to null when
        // its field is null; id, calendarId and selfAttendeeStatus are not written here.
        values.put(Events._SYNC_ID, syncId);
        values.put(SYNC_DATA6_KEY, syncData6);
        values.put(SYNC_DATA2_KEY, syncData2);
        values.put(Events.DURATION, duration);
        values.put(Events.ALL_DAY, allDay ? 1 : 0);
        values.put(Events.ORGANIZER, organizer);
        values.put(Events.TITLE, title);
        values.put(Events.DESCRIPTION, description);
        values.put(Events.EVENT_LOCATION, eventLocation);
        values.put(SYNC_DATA4_KEY, syncData4);
        values.put(Events.STATUS, eventStatus);
        values.put(Events.ACCESS_LEVEL, accessLevel);
        values.put(Events.AVAILABILITY, availability);

        // The dates and zones below are put only when set, so a null field leaves its column out
        // of the values entirely.
        if (syncDate != null) {
            values.put(SYNC_DATA3_KEY, syncDate.getTime());
        }

        if (dtStart != null) {
            values.put(Events.DTSTART, dtStart.getTime());
        }

        if (dtEnd != null) {
            values.put(Events.DTEND, dtEnd.getTime());
        }

        if (timeZone != null) {
            values.put(Events.EVENT_TIMEZONE, timeZone.getID());
        }

        if (syncTimeZone != null) {
            values.put(SYNC_DATA1_KEY, syncTimeZone.getID());
        }

        // The HAS_* flags are only ever put as 1; a null or empty list puts no key at all, so an
        // update does not clear an existing 1.
        if (attendees != null && attendees.size() > 0) {
            values.put(Events.HAS_ATTENDEE_DATA, 1);
        }

        if (alarms != null && alarms.size() > 0) {
            values.put(Events.HAS_ALARM, 1);
        }

        return values;
    }

    /**
     * Returns false without changing anything when dtStart is null or when dtEnd and duration are
     * both null; otherwise it makes sure timeZone is set and returns true. Example: an all-day
     * event in Europe/Berlin comes out with converted dates, timeZone UTC and syncTimeZone
     * Europe/Berlin.
     */
    public boolean normalizeDates() {

        if (dtStart == null || (dtEnd == null && duration == null)) {
            return false;
        }

        // A null zone defaults to UTC, so after a true result timeZone is never null.
        if (timeZone == null) {
            timeZone = TimeZone.getTimeZone("UTC");
        }

        // all-day events are stored in UTC; the original time zone is kept in sync_data1
        if (allDay) {
            // Both ends are converted with the zone held before the swap below; dtEnd is skipped
            // when the event relies on duration alone.
            dtStart = new Date(CalendarUtils.convertToUtcAllDay(dtStart.getTime(), timeZone));
            if (dtEnd != null) {
                dtEnd = new Date(CalendarUtils.convertToUtcAllDay(dtEnd.getTime(), timeZone));
            }
            final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

            // Guards the swap, so an event whose zone equals UTC keeps whatever syncTimeZone it
            // already had.
            if (!utcTimeZone.equals(timeZone)) {
                syncTimeZone = timeZone;
                timeZone = utcTimeZone;
            }
        }

        return true;
    }

    /**
     * Combines only the timing, text and status fields; changes to sync fields, organizer, access
     * level, availability, attendees or alarms leave the result unchanged.
     */
    public int computeHashCode() {
        return Objects.hash(timeZone, dtStart, dtEnd, duration, allDay, title, description,
                eventLocation, eventStatus);
    }
}
