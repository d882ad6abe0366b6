package app.calendar.ical;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import biweekly.util.Duration;

import com.jalvidor.common.logging.LogTags;

import app.logging11.Logger2;
import app.prefs.HashUtils;

import annotation2.NonNull2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recurring event: the base event columns plus the recurrence rules, the update count and the
 * list of exceptions. Cursors used with this class must be built from COLUMNS2, not the base
 * COLUMNS.
 */
public class CalDavEvent extends CalDavEventBase {

    /**
     * The columns to request when querying recurring events: the base columns followed by the
     * recurrence columns and the update count column.
     */
    public static final String[] COLUMNS2 = Arrays.copyOf(CalDavEventBase.COLUMNS,
            CalDavEventBase.COLUMNS.length + 5);

    static {
        // The base projection has 23 entries, so the added columns sit at indices 23 to 27. This
        // only lines up because NEXT_FREE_INDEX equals COLUMNS.length; adding a base column means
        // updating both.
        final int offset = CalDavEventBase.COLUMNS.length;

        COLUMNS2[offset] = CalendarContract.Events.RRULE;
        COLUMNS2[offset + 1] = CalendarContract.Events.RDATE;
        COLUMNS2[offset + 2] = CalendarContract.Events.EXRULE;
        COLUMNS2[offset + 3] = CalendarContract.Events.EXDATE;
        // SYNC_DATA5 holds the update count and is read back at COLUMN_UPDATE_COUNT_INDEX (23 + 4
        // = 27).
        COLUMNS2[offset + 4] = CalendarContract.Events.SYNC_DATA5;
    }

    /**
     * Identifies an RFC2445 recurrence rule.
     */
    public static final int COLUMN_RRULE_INDEX = CalDavEventBase.NEXT_FREE_INDEX;

    /**
     * Identifies a set of RFC2445 recurrence dates.
     */
    public static final int COLUMN_RDATE_INDEX = CalDavEventBase.NEXT_FREE_INDEX + 1;

    /**
     * Identifies an RFC2445 exception rule.
     */
    public static final int COLUMN_EXRULE_INDEX = CalDavEventBase.NEXT_FREE_INDEX + 2;

    /**
     * Identifies a set of RFC2445 recurrence dates to exclude from the recurring ones.
     */
    public static final int COLUMN_EXDATE_INDEX = CalDavEventBase.NEXT_FREE_INDEX + 3;

    /**
     * Identifies update count
     */
    public static final int COLUMN_UPDATE_COUNT_INDEX = CalDavEventBase.NEXT_FREE_INDEX + 4;

    /**
     * The Uri of the event.
     */
    public Uri eventUri;

    /**
     * An RFC2445 recurrence rule.
     */
    public String rrule;

    /**
     * A set of RFC2445 recurrence dates.
     */
    public String rdate;

    /**
     * An RFC2445 exception rule.
     */
    public String exrule;

    /**
     * A set of RFC2445 recurrence dates to exclude from the recurring ones.
     */
    public String exdate;

    /**
     * The number of times this event was updated
     */
    public int updateCount;

    /**
     * The exceptions to this recurring event.
     *
     */
    public List<CalDavEventException> exceptions;

    /**
     * Create an empty recurring event.
     */
    public CalDavEvent() {
    }

    /**
     * Read a recurring event from a cursor.
     *
     * @param cursor The cursor from which the event should be read.
     */
    public CalDavEvent(final Cursor cursor) {
        // The base constructor reads indices 0 to 22 first. The fields below need the cursor's
        // projection to be COLUMNS2, or indices 23 to 27 are outside it.
        super(cursor);

        this.rrule = cursor.getString(COLUMN_RRULE_INDEX);
        this.rdate = cursor.getString(COLUMN_RDATE_INDEX);
        this.exrule = cursor.getString(COLUMN_EXRULE_INDEX);
        this.exdate = cursor.getString(COLUMN_EXDATE_INDEX);
        this.updateCount = cursor.getInt(COLUMN_UPDATE_COUNT_INDEX);
    }

    /**
     * Deserialize an instance of the event stored in a JSONObject as a string.
     *
     * @param json The JSON object holding a serialized event.
     * @return A CalDavEvent instance with the values from the JSON object.
     */
    public static CalDavEvent fromJson(final String json) {
        // Empty or null input yields a bare event, not null. A JSONException logs and returns the
        // event with only the fields set before the failure.
        final CalDavEvent event = new CalDavEvent();

        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject reader = new JSONObject(json);

                // Keys are the provider column names that toJson writes. Renaming a key on one
                // side breaks the round trip.
                event.setHref(reader.optString(CalendarContract.Events._SYNC_ID, null));
                event.setEtag(reader.optString(CalendarContract.Events.SYNC_DATA6, null));
                event.setUid(reader.optString(CalendarContract.Events.SYNC_DATA2, null));
                event.setDuration(reader.optString(CalendarContract.Events.DURATION, null));
                // A missing key reads as 0, so the event is not all day.
                event.setAllDay(reader.optInt(CalendarContract.Events.ALL_DAY) == 1);
                event.setOrganizer(reader.optString(CalendarContract.Events.ORGANIZER, null));
                event.setTitle(reader.optString(CalendarContract.Events.TITLE, null));
                event.setDescription(reader.optString(CalendarContract.Events.DESCRIPTION, null));
                event.setLocation(reader.optString(CalendarContract.Events.EVENT_LOCATION, null));
                // Missing integer keys read as 0.
                event.setSequence(reader.optInt(CalendarContract.Events.SYNC_DATA4));
                event.setEventStatus(reader.optInt(CalendarContract.Events.STATUS));
                event.setAccessLevel(reader.optInt(CalendarContract.Events.ACCESS_LEVEL));
                event.setAvailability(reader.optInt(CalendarContract.Events.AVAILABILITY));

                // Dates are stored as decimal strings of epoch milliseconds, as toJson writes
                // them, and Long.valueOf parses them. An absent or empty value leaves the field
                // null.
                final String stamp = reader.optString(CalendarContract.Events.SYNC_DATA3, null);

                if (!TextUtils.isEmpty(stamp)) {
                    event.setStamp(new Date(Long.valueOf(stamp)));
                }

                final String startDate = reader.optString(CalendarContract.Events.DTSTART, null);

                if (!TextUtils.isEmpty(startDate)) {
                    event.setStartDate(new Date(Long.valueOf(startDate)));
                }

                final String endDate = reader.optString(CalendarContract.Events.DTEND, null);

                if (!TextUtils.isEmpty(endDate)) {
                    event.setEndDate(new Date(Long.valueOf(endDate)));
                }

                final String timeZone = reader.optString(CalendarContract.Events.EVENT_TIMEZONE,
                        null);

                if (!TextUtils.isEmpty(timeZone)) {
                    // TimeZone.getTimeZone returns GMT for an ID it does not know, so a bad ID
                    // still yields a zone.
                    event.setTimeZone(TimeZone.getTimeZone(timeZone));
                }

                final String originalTimeZone = reader
                        .optString(CalendarContract.Events.SYNC_DATA1, null);

                if (!TextUtils.isEmpty(originalTimeZone)) {
                    // SYNC_DATA1 holds the zone an all-day event had before isValid moved it to
                    // UTC.
                    event.setOriginalTimeZone(TimeZone.getTimeZone(originalTimeZone));
                }

                // Each array element is itself a JSON string from EventAttendee.toJson, so it is
                // read with getString. An empty array leaves the list null.
                JSONArray array = reader.optJSONArray("attendees");

                if (array != null && array.length() > 0) {
                    List<EventAttendee> attendees = new ArrayList<>(array.length());

                    for (int i = 0, size = array.length(); i < size; i++) {
                        attendees.add(EventAttendee.fromJson(array.getString(i)));
                    }

                    event.setAttendees(attendees);
                }

                array = reader.optJSONArray("alarms");

                if (array != null && array.length() > 0) {
                    List<EventAlarm> alarms = new ArrayList<>(array.length());

                    for (int i = 0, size = array.length(); i < size; i++) {
                        alarms.add(EventAlarm.fromJson(array.getString(i)));
                    }

                    event.setAlarms(alarms);
                }

                // The recurrence fields use plain keys, not column names. updateCount, exceptions,
                // eventUri, eventId, calendarId and the self status are never serialized, so a
                // round trip drops them.
                event.setRrule(reader.optString("rrule", null));
                event.setRdate(reader.optString("rdate", null));
                event.setExrule(reader.optString("exrule", null));
                event.setExdate(reader.optString("exdate", null));
            } catch (JSONException e) {
                Logger2.error(LogTags.BASE_TAG, "Failed to deserialize CalDavEvent");
            }
        }

        return event;
    }

    /*
     * (non-Javadoc)
     * @see app.calendar.ical.CalDavEventBase#toContentValues()
     */
    @Override
    public ContentValues toContentValues() throws IllegalStateException {
        // The base call validates first and may throw IllegalStateException. It also normalizes
        // all-day times before the recurrence columns are added.
        final ContentValues values = super.toContentValues();

        values.put(CalendarContract.Events.RRULE, this.rrule);
        values.put(CalendarContract.Events.RDATE, this.rdate);
        values.put(CalendarContract.Events.EXRULE, this.exrule);
        values.put(CalendarContract.Events.EXDATE, this.exdate);
        // The update count column is written as 0 here, whatever updateCount holds.
        values.put(CalendarContract.Events.SYNC_DATA5, 0);

        return values;
    }

    /**
     * Add an exception to this base event.
     *
     * @param exception The exception to add.
     */
    public void addException(final CalDavEventException exception) {
        // The list is created on first add. Until then getExceptions returns an immutable empty
        // list.
        if (exceptions == null) {
            exceptions = new LinkedList<>();
        }

        exceptions.add(exception);
    }

    /*
     * (non-Javadoc)
     * @see app.calendar.ical.CalDavEventBase#isValid()
     */
    @Override
    public boolean isValid() {
        // The base check runs first so that the default time zone and all-day conversion are
        // applied before a duration is derived from the dates.
        if (super.isValid()) {
            // A duration is derived only for recurring events, that is, ones with an rrule or
            // rdate.
            if (this.rrule != null || this.rdate != null) {
                // If there is no duration, compute and set it
                if (getDuration() == null) {
                    // The base check proved that an end date exists when the duration is null.
                    // Example: start 0 and end 3600000 give a one-hour duration. An end at or
                    // before the start leaves the duration null.
                    if (getEndDate().getTime() > getStartDate().getTime()) {
                        setDuration(Duration.fromMillis(
                                getEndDate().getTime() - getStartDate().getTime()).toString());
                    }
                }
            }

            if (exceptions != null) {
                // A single invalid exception makes the whole event invalid. Each exception's
                // isValid also normalizes its own all-day times.
                for (final CalDavEventException exception : exceptions) {
                    if (!exception.isValid()) {
                        return false;
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Get the Uri of the event in the calendar provider.
     *
     * @return The Uri of this event.
     */
    public Uri getEventUri() {
        return eventUri;
    }

    /**
     * Get the exceptions to this base event.
     *
     * @return The exceptions of this base event. Never <code>null</code>.
     */
    @NonNull2
    public List<CalDavEventException> getExceptions() {
        if (exceptions != null) {
            return exceptions;
        }

        // This list is immutable; add through addException.
        return Collections.emptyList();
    }

    /**
     * Get the recurrence dates to exclude from the recurring ones.
     *
     * @return A set of recurrence dates to exclude from the recurring ones.
     */
    public String getExdate() {
        return exdate;
    }

    /*
     * (non-Javadoc)
     * @see app.calendar.ical.CalDavEventBase#computeHash()
     */
    @Override
    public int computeHash() {
        // Only the base fields plus rrule and rdate feed the hash. Changes to exrule, exdate,
        // updateCount or exceptions leave it unchanged.
        return 31 * super.computeHash() + HashUtils.hash(rrule, rdate);
    }

    /**
     * Get the exception rule.
     *
     * @return The exception rule.
     */
    public String getExrule() {
        return exrule;
    }

    /**
     * Get the recurrence dates.
     *
     * @return A set of recurrence dates.
     */
    public String getRdate() {
        return rdate;
    }

    /**
     * Get the recurrence rule.
     *
     * @return The recurrence rule.
     */
    public String getRrule() {
        return rrule;
    }

    /**
     * Get the number of times this event has been updated in the content provider.
     *
     * @return The number of times this event has been updated (0 indicates first time)
     */
    public int getUpdateCount() {
        return updateCount;
    }

    /**
     * Increment the update count.
     */
    public void incrementUpdateCount() {
        ++updateCount;
    }

    /**
     * Serialize this event to a JSONObject.
     *
     * @return This instance serialized as a JSON object.
     */
    public String toJson() {
        // Every key written here must match the key fromJson reads.
        final JSONObject writer = new JSONObject();

        try {
            // org.json drops a key whose value is null, and fromJson reads a missing key back as
            // null.
            writer.put(CalendarContract.Events._SYNC_ID, getHref());
            writer.put(CalendarContract.Events.SYNC_DATA6, getEtag());
            writer.put(CalendarContract.Events.SYNC_DATA2, getUid());
            writer.put(CalendarContract.Events.DURATION, getDuration());
            writer.put(CalendarContract.Events.ALL_DAY, isAllDay() ? 1 : 0);
            writer.put(CalendarContract.Events.ORGANIZER, getOrganizer());
            writer.put(CalendarContract.Events.TITLE, getTitle());
            writer.put(CalendarContract.Events.DESCRIPTION, getDescription());
            writer.put(CalendarContract.Events.EVENT_LOCATION, getLocation());
            writer.put(CalendarContract.Events.SYNC_DATA4, getSequence());
            writer.put(CalendarContract.Events.STATUS, getEventStatus());
            writer.put(CalendarContract.Events.ACCESS_LEVEL, getAccessLevel());
            writer.put(CalendarContract.Events.AVAILABILITY, getAvailability());

            final Date stamp = getStamp();

            if (stamp != null) {
                // Times are written as strings, not numbers, matching the Long.valueOf parse in
                // fromJson.
                writer.put(CalendarContract.Events.SYNC_DATA3, Long.toString(stamp.getTime()));
            }

            final Date startDate = getStartDate();

            if (startDate != null) {
                writer.put(CalendarContract.Events.DTSTART, Long.toString(startDate.getTime()));
            }

            final Date endDate = getEndDate();

            if (endDate != null) {
                writer.put(CalendarContract.Events.DTEND, Long.toString(endDate.getTime()));
            }

            final TimeZone timeZone = getTimeZone();

            if (timeZone != null) {
                writer.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
            }

            final TimeZone originalTimeZone = getOriginalTimeZone();

            if (originalTimeZone != null) {
                writer.put(CalendarContract.Events.SYNC_DATA1, originalTimeZone.getID());
            }

            List<EventAttendee> attendees = getAttendees();

            // getAttendees never returns null, so an empty list simply omits the key.
            if (attendees.size() > 0) {
                List<String> elements = new ArrayList<>(attendees.size());

                for (EventAttendee attendee : attendees) {
                    elements.add(attendee.toJson());
                }

                // Elements are JSON strings, not nested objects, so each one is decoded again on
                // read.
                writer.put("attendees", new JSONArray(elements));
            }

            List<EventAlarm> alarms = getAlarms();

            if (alarms.size() > 0) {
                List<String> elements = new ArrayList<>(alarms.size());

                for (EventAlarm alarm : alarms) {
                    elements.add(alarm.toJson());
                }

                writer.put("alarms", new JSONArray(elements));
            }

            writer.put("rrule", rrule);
            writer.put("rdate", rdate);
            writer.put("exrule", exrule);
            writer.put("exdate", exdate);
        } catch (JSONException e) {
            // On failure the keys written so far are still returned.
            Logger2.error(LogTags.BASE_TAG, "Failed to serialize CalDavEvent");
        }

        return writer.toString();
    }

    /**
     * Set the URI of this event in the content provider.
     *
     * @param eventUri The URI of the event.
     */
    public void setEventUri(Uri eventUri) {
        this.eventUri = eventUri;
    }

    /**
     * Set the event exceptions.
     *
     * @param exceptions The exceptions to this event instance. A value of <code>null</code> causes
     *                   any existing exceptions to be removed.
     */
    public void setExceptions(final List<CalDavEventException> exceptions) {
        this.exceptions = exceptions;
    }

    /**
     * Set the recurrence dates to exclude from the recurring ones.
     *
     * @param exdate The recurrence dates to exclude from the recurring ones.
     */
    public void setExdate(final String exdate) {
        this.exdate = exdate;
    }

    /**
     * Set the exception rule.
     *
     * @param exrule The exception rule.
     */
    public void setExrule(final String exrule) {
        this.exrule = exrule;
    }

    /**
     * Set the recurrence dates.
     *
     * @param rdate The recurrence dates.
     */
    public void setRdate(final String rdate) {
        this.rdate = rdate;
    }

    /**
     * Set the recurrence rule.
     *
     * @param rrule The recurrence rule.
     */
    public void setRrule(final String rrule) {
        this.rrule = rrule;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The result is the full JSON form, including title, description and attendees.
        return toJson();
    }

}
