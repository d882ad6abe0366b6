package app.calendar.ical;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;

import app.calendar3.CalendarTimeZones;
import app.prefs.HashUtils;

import annotation2.NonNull2;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * The super-class for {@link CalDavEvent recurring events} and {@link CalDavEventException event exception}
 * for use with CalDAV events.
 */
public class CalDavEventBase {

    /**
     * Identifies a unique identifier for an event.
     */
    public static final String UID_COLUMN = CalendarContract.Events.SYNC_DATA2;

    /**
     * Identifies the epoch time stamp for an event.
     */
    public static final String STAMP_COLUMN = CalendarContract.Events.SYNC_DATA3;

    /**
     * Identifies the entity tag for an event.
     */
    public static final String ETAG_COLUMN = CalendarContract.Events.SYNC_DATA6;

    /**
     * The column in which we store the sequence of the event.
     */
    public static final String SEQUENCE_COLUMN = CalendarContract.Events.SYNC_DATA4;

    /**
     * The column in which we store the original time zone of an "all day" event.
     */
    public static final String ORIGINAL_TIMEZONE_COLUMN = CalendarContract.Events.SYNC_DATA1;

    /**
     * The column in which the update count of an event is stored.
     */
    public static final String SYNC_DATA5_COLUMN = CalendarContract.Events.SYNC_DATA5;

    /**
     * The columns to request when querying events; the comments give each column's index.
     */
    public static final String[] COLUMNS = {
            CalendarContract.Events._ID,              // 0
            CalendarContract.Events.CALENDAR_ID,      // 1
            CalendarContract.Events._SYNC_ID,         // 2
            CalendarContract.Events.SYNC_DATA6,       // 3
            CalendarContract.Events.SYNC_DATA2,       // 4
            CalendarContract.Events.CALENDAR_TIME_ZONE, // 5
            CalendarContract.Events.SYNC_DATA3,       // 6
            CalendarContract.Events.DTSTART,          // 7
            CalendarContract.Events.DTEND,            // 8
            CalendarContract.Events.DURATION,         // 9
            CalendarContract.Events.ALL_DAY,          // 10
            CalendarContract.Events.ORGANIZER,        // 11
            CalendarContract.Events.TITLE,            // 12
            CalendarContract.Events.DESCRIPTION,      // 13
            CalendarContract.Events.EVENT_LOCATION,   // 14
            CalendarContract.Events.SYNC_DATA4,       // 15
            CalendarContract.Events.STATUS,           // 16
            CalendarContract.Events.ACCESS_LEVEL,     // 17
            CalendarContract.Events.AVAILABILITY,     // 18
            CalendarContract.Events.SELF_ATTENDEE_STATUS, // 19
            CalendarContract.Events.HAS_ATTENDEE_DATA, // 20
            CalendarContract.Events.HAS_ALARM,          // 21
            CalendarContract.Events.SYNC_DATA1          // 22
    };

    /**
     * Identifies the unique ID for an instance of an event in the <b>Events</b> table.
     */
    public static final int ID_INDEX = 0;

    /**
     * Identifies the calendar ID which an event belongs to.
     */
    public static final int CALENDAR_ID_INDEX = 1;

    /**
     * Identifies the href of a calendar event.
     */
    public static final int HREF_INDEX = 2;

    /**
     * Identifies the entity tag (etag) of a calendar event.
     */
    public static final int ETAG_INDEX = 3;

    /**
     * Identifies the UID for a calendar event.
     */
    public static final int UID_INDEX = 4;

    /**
     * Identifies the time zone for an calendar event.
     */
    public static final int CALENDAR_TIMEZONE_INDEX = 5;

    /**
     * Identifies the time stamp of a calendar event.
     */
    public static final int STAMP_INDEX = 6;

    /**
     * Identifies the start time of an event.
     */
    public static final int START_INDEX = 7;

    /**
     * Identifies the end time of an event.
     */
    public static final int END_INDEX = 8;

    /**
     * Identifies the duration of an event.
     */
    public static final int DURATION_INDEX = 9;

    /**
     * Identifies whether or not an event is all day.
     */
    public static final int ALL_DAY_INDEX = 10;

    /**
     * Identifies the organizer for an event.
     */
    public static final int ORGANIZER_INDEX = 11;

    /**
     * Identifies the subject/title of an event.
     */
    public static final int TITLE_INDEX = 12;

    /**
     * Identifies the description of an event.
     */
    public static final int DESCRIPTION_INDEX = 13;

    /**
     * Identifies the location of an event.
     */
    public static final int LOCATION_INDEX = 14;

    /**
     * Identifies the event sequence.
     */
    public static final int SEQUENCE_INDEX = 15;

    /**
     * Identifies the status of an event.
     */
    public static final int STATUS_INDEX = 16;

    /**
     * Identifies the access level for an event.
     */
    public static final int ACCESS_LEVEL_INDEX = 17;

    /**
     * Identifies the free-busy status of an event.
     */
    public static final int AVAILABILITY_INDEX = 18;

    /**
     * Identifies my attendee response status.
     */
    public static final int SELF_STATUS_INDEX = 19;

    /**
     * Identifies if the event has attendee data.
     */
    public static final int HAS_ATTENDEE_DATA_INDEX = 20;

    /**
     * Identifies if an event has an alarm.
     */
    public static final int HAS_ALARM_INDEX = 21;

    /**
     * Identifies the original time zone for a calendar event.
     */
    public static final int ORIGINAL_TIMEZONE_INDEX = 22;

    /**
     * Identifies the first free index for a subclass to use.
     */
    public static final int NEXT_FREE_INDEX = 23;

    /**
     * The Event's content provider ID.
     */
    public long eventId;

    /**
     * The Calendar's content provider ID.
     */
    public long calendarId;

    /**
     * The href of the calendar event.
     */
    public String href;

    /**
     * The entity tag of the calendar event.
     */
    public String etag;

    /**
     * The unique identifier of the calendar event.
     */
    public String uid;

    /**
     * The time stamp of the calendar event.
     */
    public Date stamp;

    /**
     * The start date of the calendar event.
     */
    public Date startDate;

    /**
     * The end date of the calendar event.
     */
    public Date endDate;

    /**
     * The duration of the calendar event.
     */
    public String duration;

    /**
     * Indicates whether the calendar event is all day.
     */
    public boolean allDay;

    /**
     * The organizer of the calendar event.
     */
    public String organizer;

    /**
     * The title of the calendar event.
     */
    public String title;

    /**
     * The description of the calendar event.
     */
    public String description;

    /**
     * The location of the calendar event.
     */
    public String location;

    /**
     * The calendar event's sequence.
     */
    public int sequence;

    /**
     * The calendar event status.
     */
    public int eventStatus;

    /**
     * The calendar event access level.
     */
    public int accessLevel;

    /**
     * The calendar event free-busy status.
     */
    public int availability;

    /**
     * The time zone for the calendar event.
     */
    public TimeZone timeZone;

    /**
     * The original time zone of an all-day event.
     */
    public TimeZone originalTimeZone;

    /**
     * The calendar event attendees.
     */
    public List<EventAttendee> attendees;

    /**
     * The calendar event alarms.
     */
    public List<EventAlarm> alarms;

    /**
     * The calendar event participation status.
     */
    public int selfAttendeeStatus;

    /**
     * Create an empty calendar event.
     */
    public CalDavEventBase() {
        // Do nothing
    }

    /**
     * Initialize a CalDAV key-value mapping instance with data read from a <code>Cursor</code>.
     *
     * @param cursor The cursor from which to read the values.
     */
    public CalDavEventBase(final Cursor cursor) {
        // Values are read by fixed index, so the cursor's projection must start with COLUMNS in
        // this order.
        this.eventId = cursor.getLong(ID_INDEX);
        this.calendarId = cursor.getLong(CALENDAR_ID_INDEX);
        this.href = cursor.getString(HREF_INDEX);
        this.etag = cursor.getString(ETAG_INDEX);
        this.uid = cursor.getString(UID_INDEX);
        // These dates are never null after this constructor, unlike events built through fromJson.
        this.stamp = new Date(cursor.getLong(STAMP_INDEX));
        this.startDate = new Date(cursor.getLong(START_INDEX));
        this.endDate = new Date(cursor.getLong(END_INDEX));
        this.duration = cursor.getString(DURATION_INDEX);
        // Only the value 1 means all day; any other value reads as false.
        this.allDay = cursor.getInt(ALL_DAY_INDEX) == 1;
        this.organizer = cursor.getString(ORGANIZER_INDEX);
        this.title = cursor.getString(TITLE_INDEX);
        this.description = cursor.getString(DESCRIPTION_INDEX);
        this.location = cursor.getString(LOCATION_INDEX);
        this.sequence = cursor.getInt(SEQUENCE_INDEX);
        this.eventStatus = cursor.getInt(STATUS_INDEX);
        this.accessLevel = cursor.getInt(ACCESS_LEVEL_INDEX);
        this.availability = cursor.getInt(AVAILABILITY_INDEX);
        this.selfAttendeeStatus = cursor.getInt(SELF_STATUS_INDEX);

        // The zone comes from the calendar's CALENDAR_TIME_ZONE column, while toContentValues
        // writes EVENT_TIMEZONE.
        final String timeZone = cursor.getString(CALENDAR_TIMEZONE_INDEX);

        // A null zone is left null here. isValid later defaults it to UTC.
        if (timeZone != null) {
            this.timeZone = TimeZone.getTimeZone(timeZone);
        }

        final String originalTimeZone = cursor.getString(ORIGINAL_TIMEZONE_INDEX);

        if (originalTimeZone != null) {
            this.originalTimeZone = TimeZone.getTimeZone(originalTimeZone);
        }
    }

    /**
     * Add an alarm to the alarms of this calendar event.
     *
     * @param alarm The alarm to add.
     */
    public void addAlarm(final EventAlarm alarm) {
        // The list is created lazily, so getAlarms returns an immutable empty list until the first
        // add.
        if (this.alarms == null) {
            this.alarms = new LinkedList<>();
        }

        this.alarms.add(alarm);
    }

    /**
     * Add an attendee to the attendees list for this calendar event.
     *
     * @param attendee The attendee to add.
     */
    public void addAttendee(final EventAttendee attendee) {
        // The list is created lazily, as for alarms.
        if (attendees == null) {
            this.attendees = new LinkedList<>();
        }

        this.attendees.add(attendee);
    }

    /**
     * Convert this instance to a content value.
     *
     * @return The content values representing this instance.
     */
    public ContentValues toContentValues() throws IllegalStateException {
        // 22 is only an initial capacity; the map grows as needed.
        final ContentValues values = new ContentValues(22);

        // isValid must run before any field is read. For all-day events it rewrites startDate,
        // endDate, timeZone and originalTimeZone, and reading earlier would store the unconverted
        // values.
        if (!isValid()) {
            throw new IllegalStateException("Invalid date/time values");
        }

        // eventId, calendarId and selfAttendeeStatus are not part of these values. String fields
        // are put even when null.
        values.put(CalendarContract.Events._SYNC_ID, href);
        values.put(ETAG_COLUMN, etag);
        values.put(UID_COLUMN, uid);
        values.put(CalendarContract.Events.DURATION, duration);
        values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        values.put(CalendarContract.Events.ORGANIZER, organizer);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        values.put(SEQUENCE_COLUMN, sequence);
        values.put(CalendarContract.Events.STATUS, eventStatus);
        values.put(CalendarContract.Events.ACCESS_LEVEL, accessLevel);
        values.put(CalendarContract.Events.AVAILABILITY, availability);

        // Dates and time zones are added only when set, so a null leaves the column out entirely
        // rather than writing null.
        if (stamp != null) {
            values.put(STAMP_COLUMN, stamp.getTime());
        }

        if (startDate != null) {
            values.put(CalendarContract.Events.DTSTART, startDate.getTime());
        }

        if (endDate != null) {
            values.put(CalendarContract.Events.DTEND, endDate.getTime());
        }

        if (timeZone != null) {
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        }

        if (originalTimeZone != null) {
            values.put(ORIGINAL_TIMEZONE_COLUMN, originalTimeZone.getID());
        }

        // These flags are only ever set to 1. With no attendees or alarms the column is absent,
        // not 0.
        if (attendees != null && attendees.size() > 0) {
            values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, 1);
        }

        if (alarms != null && alarms.size() > 0) {
            values.put(CalendarContract.Events.HAS_ALARM, 1);
        }

        return values;
    }

    /**
     * Check whether this instance is valid.
     *
     * @return <code>true</code> if the instance is valid and ready for the calendar provider,
     * <code>false</code> otherwise.
     */
    public boolean isValid() {
        // This check is not read-only: it fills a missing time zone and, for all-day events,
        // converts the times and swaps the zone.
        if (startDate == null) {
            return false;
        }

        // If there is no end date, then there must be a duration
        if (endDate == null && duration == null) {
            // Either an end date or a duration is required, and both may be present.
            return false;
        }

        if (timeZone == null) {
            // The default of UTC is stored on the event, so later calls and toContentValues see
            // it.
            timeZone = TimeZone.getTimeZone("UTC");
        }

        // All-day times become floating times in the event's zone, and the event is then stored in
        // UTC. The source zone is kept in originalTimeZone (SYNC_DATA1).
        if (allDay) {
            // The conversion must use the zone before it is replaced with UTC below; swapping the
            // order would convert with UTC.
            final long startLong = CalendarTimeZones.toUtcTime(startDate.getTime(), timeZone);

            startDate = new Date(startLong);

            if (endDate != null) {
                final long endLong = CalendarTimeZones.toUtcTime(endDate.getTime(), timeZone);

                endDate = new Date(endLong);
            }

            final TimeZone utc = TimeZone.getTimeZone("UTC");

            // When the zone is already UTC, originalTimeZone is left as it was and may stay null.
            if (!utc.equals(timeZone)) {
                // For all day events, the UTC time zone is used
                originalTimeZone = timeZone;
                timeZone = utc;

            }
        }

        return true;
    }

    /**
     * Get the access level enumerated value for this calendar event.
     *
     * @return The access level enumerated value for this calendar event.
     */
    public int getAccessLevel() {
        return accessLevel;
    }

    /**
     * Get the alarms associated with this calendar event.
     *
     * @return The alarms associated with this calendar event.
     */
    @NonNull2
    public List<EventAlarm> getAlarms() {
        if (this.alarms != null) {
            return this.alarms;
        }

        // Immutable; use addAlarm or setAlarms to change alarms.
        return Collections.emptyList();
    }

    /**
     * Get a hash code for the contents of this instance.
     *
     * @return The hash code for this instance.
     */
    public int computeHash() {
        // Only these fields feed the hash. Changes to href, etag, uid, stamp, organizer, sequence,
        // attendees, alarms, access level or availability do not alter it.
        return HashUtils.hash(timeZone, startDate, endDate, duration, allDay, title, description,
                location, eventStatus);
    }

    /**
     * Get the attendees associated with this calendar event.
     *
     * @return The attendees associated with this calendar event.
     */
    @NonNull2
    public List<EventAttendee> getAttendees() {
        if (this.attendees != null) {
            return this.attendees;
        }

        return Collections.emptyList();
    }

    /**
     * Return the identifier of the calendar for an event.
     *
     * @return The identifier of the calendar for this event.
     */
    public long getCalendarId() {
        return this.calendarId;
    }

    /**
     * Get the description for this calendar event.
     *
     * @return The description for this calendar event.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Get the duration for this calendar event.
     *
     * @return The duration for this calendar event.
     */
    public String getDuration() {
        return this.duration;
    }

    /**
     * Get the end date of this calendar event.
     *
     * @return The end date of this calendar event. A value of <code>null</code> indicates an
     * end date was not provided.
     */
    public Date getEndDate() {
        return this.endDate;
    }

    /**
     * Get the entity tag of this calendar event.
     *
     * @return The entity tag of this calendar event.
     */
    public String getEtag() {
        return etag;
    }

    /**
     * Get the href of this calendar event.
     *
     * @return The href of this calendar event.
     */
    public String getHref() {
        return href;
    }

    /**
     * Get the event id associated with this calendar event.
     *
     * @return The event id associated with this calendar event.
     */
    public long getEventId() {
        return this.eventId;
    }

    /**
     * Get the location of this calendar event.
     *
     * @return The location of this calendar event.
     */
    public String getLocation() {
        return this.location;
    }

    /**
     * Get the organizer for this calendar event.
     *
     * @return The organizer for this calendar event.
     */
    public String getOrganizer() {
        return this.organizer;
    }

    /**
     * Get the original time zone of an all day event.
     *
     * @return The original time zone of this calendar event.
     */
    public TimeZone getOriginalTimeZone() {
        return originalTimeZone;
    }

    /**
     * Get the owner's RSVP status for a calendar event.
     *
     * @return The owner's RSVP status for a calendar event.
     */
    public int getSelfStatus() {
        return selfAttendeeStatus;
    }

    /**
     * Get the sequence of this calendar event.
     *
     * @return The sequence of this calendar event.
     */
    public int getSequence() {
        return this.sequence;
    }

    /**
     * Get the time stamp of this calendar event.
     *
     * @return The time stamp of this calendar event.
     */
    public Date getStamp() {
        return stamp;
    }

    /**
     * Get the start date of this calendar event.
     *
     * @return The start date of this calendar event.
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Get the status for this calendar event.
     *
     * @return The calendar event's status (e.g. confirmed).
     */
    public int getEventStatus() {
        return this.eventStatus;
    }

    /**
     * Get the title for this calendar event.
     *
     * @return The title for this calendar event.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the time zone of the calendar.
     *
     * @return The time zone of this calendar.
     */
    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * Get the transparency of this calendar event. When transparent, this calendar event does not
     * actually "reserve" the time period through the calendar for other events.
     *
     * @return The transparency of this calendar event.
     */
    public int getAvailability() {
        return availability;
    }

    /**
     * Get the UID for this calendar event.
     *
     * @return The UID for this calendar event.
     */
    public String getUid() {
        return uid;
    }

    /**
     * Check whether this calendar event is flagged as an all day event.
     *
     * @return <code>true</code> if this calendar event is an all day event.
     */
    public boolean isAllDay() {
        return allDay;
    }

    /**
     * Check whether the login is the organizer for this calendar event.
     *
     * @param login The local email account, username, or principal for this calendar account.
     * @return <code>true</code> if the calendar event has no organizer or the login matches the
     * organizer.
     */
    public boolean isOrganizer(final String login) {
        // An event with no organizer counts as organized by anyone. The match ignores case, and a
        // null login never matches a set organizer.
        return this.organizer == null || this.organizer.equalsIgnoreCase(login);
    }

    /**
     * Set the access level for this calendar event.
     *
     * @param accessLevel the access level for this calendar event.
     */
    public void setAccessLevel(final int accessLevel) {
        this.accessLevel = accessLevel;
    }

    /**
     * Set the alarms on this calendar event.
     *
     * @param alarms The list of alarms for this calendar event. Passing <code>null</code> causes
     *               <i>no</i> alarms to be applied to this calendar event. To <i>clear</i> all
     *               alarms, pass an empty list.
     */
    public void setAlarms(final List<EventAlarm> alarms) {
        this.alarms = alarms;
    }

    /**
     * Set whether this is an all day event.
     *
     * @param allday <code>true</code> indicates the calendar event is an all day event.
     */
    public void setAllDay(final boolean allday) {
        this.allDay = allday;
    }

    /**
     * Set the attendees for this calendar event.
     *
     * @param attendees The attendees for this calendar event. Passing <code>null</code> causes
     *                  <i>no</i> attendees to be applied to this calendar event. To <i>clear</i>
     *                  all attendees, pass an empty list.
     */
    public void setAttendees(final List<EventAttendee> attendees) {
        this.attendees = attendees;
    }

    /**
     * Set the identifier of the calendar for this event.
     *
     * @param calendarId The identifier of the calendar for this event.
     */
    public void setCalendarId(final long calendarId) {
        this.calendarId = calendarId;
    }

    /**
     * Set the description of this calendar event.
     *
     * @param description The description of this calendar event.
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Set the duration of this calendar event.
     *
     * @param duration The duration of this calendar event.
     */
    public void setDuration(final String duration) {
        this.duration = duration;
    }

    /**
     * Set the end date of this calendar event.
     *
     * @param endDate The end date of this calendar event.
     */
    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Set the etag of this calendar event.
     *
     * @param etag The etag of this calendar event.
     */
    public void setEtag(final String etag) {
        this.etag = etag;
    }

    /**
     * Set the href of this calendar event.
     *
     * @param href The href of this calendar event.
     */
    public void setHref(final String href) {
        this.href = href;
    }

    /**
     * Set the event id (Content Provider Id) of this calendar event.
     *
     * @param eventId The event id of this calendar event.
     */
    public void setEventId(final long eventId) {
        this.eventId = eventId;
    }

    /**
     * Set the location of this calendar event.
     *
     * @param location The location of this calendar event.
     */
    public void setLocation(final String location) {
        this.location = location;
    }

    /**
     * Set the organizer for this calendar event.
     *
     * @param organizer The organizer for this calendar event.
     */
    public void setOrganizer(final String organizer) {
        this.organizer = organizer;
    }

    /**
     * Set the original time zone of an all day event.
     *
     * @param originalTimezone The original time zone for this calendar event.
     */
    public void setOriginalTimeZone(final TimeZone originalTimezone) {
        this.originalTimeZone = originalTimezone;
    }

    /**
     * Set owner attendee status.
     *
     * @param selfStatus the owner's RSVP status.
     */
    public void setSelfStatus(final int selfStatus) {
        this.selfAttendeeStatus = selfStatus;
    }

    /**
     * Set the sequence of this calendar event.
     *
     * @param sequence The sequence of this calendar event.
     */
    public void setSequence(final int sequence) {
        this.sequence = sequence;
    }

    /**
     * Set the time stamp of this calendar event.
     *
     * @param stamp The time stamp of this calendar event.
     */
    public void setStamp(final Date stamp) {
        this.stamp = stamp;
    }

    /**
     * Set the start date of this calendar event.
     *
     * @param startDate The start date of this calendar event.
     */
    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    /**
     * The status for this calendar event.
     *
     * @param eventStatus the status for this calendar event.
     */
    public void setEventStatus(final int eventStatus) {
        this.eventStatus = eventStatus;
    }

    /**
     * Set the title of this calendar event.
     *
     * @param title The title of this calendar event.
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Set the time zone of the calendar.
     *
     * @param timeZone the time zone of the calendar this event is part of.
     */
    public void setTimeZone(final TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Set the transparency of this calendar event.
     *
     * @param availability the transparency of this calendar event.
     */
    public void setAvailability(final int availability) {
        this.availability = availability;
    }

    /**
     * Set the UID of this calendar event.
     *
     * @param uid The UID of this calendar event.
     */
    public void setUid(final String uid) {
        this.uid = uid;
    }

}
