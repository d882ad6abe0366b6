package com.jalvidor.common.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import biweekly.util.Duration;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.utils.Objects;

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
 * Event with recurrence rules, dates and exceptions, built on CalDavEventBase. Cursors passed in
 * must use PROJECTION2.
 */
public class CalDavEvent extends CalDavEventBase {

    /**
     * List of columns representing an event.
     */
    public static final String[] PROJECTION2;

    /**
     * Column id representing recurrence rules
     */
    public static final int COLUMN_RRULE = 23;

    /**
     * Column id representing recurrence dates
     */
    public static final int COLUMN_RDATE = 24;

    /**
     * Column id representing exclude rules
     */
    public static final int COLUMN_EXRULE = 25;

    /**
     * Column id representing exclude dates
     */
    public static final int COLUMN_EXDATE = 26;

    /**
     * Column id representing sync data 5
     */
    public static final int COLUMN_SYNC_DATA5 = 27;

    static {
        // COLUMN_RRULE through COLUMN_SYNC_DATA5 (23 to 27) only line up if PROJECTION has exactly
        // 23 entries. The five names appended below must keep this order.
        int length = PROJECTION.length;
        String[] projection = Arrays.copyOf(PROJECTION, length + 5);
        // text that specifies the rule for repeated events
        projection[length] = "rrule";
        // list of dates that specify when repeated events occur
        projection[length + 1] = "rdate";
        // text that specifies an exception to repeated events
        projection[length + 2] = "exrule";
        // list of dates that specify when repeated event exceptions occur
        projection[length + 3] = "exdate";
        // sync data 5
        projection[length + 4] = "sync_data5";
        // Assigned in the static block because the final array is built from a copy of PROJECTION.
        PROJECTION2 = projection;
    }

    /** Recurrence rule for the event **/
    private String rrule;

    /** Recurrence dates for the event **/
    private String rdate;

    /** Exception rule for the event **/
    private String exrule;

    /** Exception dates for the event **/
    private String exdate;

    /** Counter stored in sync data 5 */
    private int syncData5;

    /** Uri of the event */
    private Uri uri;

    /**
     * List of exceptions to a recurring event.  This data is not persisted with the main event
     * object and must be added via {@link #addException(CalDavEventException)} or
     * {@link #setExceptions(List)}.
     */
    private List<CalDavEventException> exceptions;


    public CalDavEvent() {}

    /**
     * Build an object from a supplied cursor
     */
    public CalDavEvent(final Cursor cursor) {
        // Columns 23 to 27 are read here, so the cursor must come from PROJECTION2 and not from
        // PROJECTION.
        super(cursor);
        this.rrule = cursor.getString(COLUMN_RRULE);
        this.rdate = cursor.getString(COLUMN_RDATE);
        this.exrule = cursor.getString(COLUMN_EXRULE);
        this.exdate = cursor.getString(COLUMN_EXDATE);
        this.syncData5 = cursor.getInt(COLUMN_SYNC_DATA5);
    }


    public String getRrule() {
        return rrule;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public String getRdate() {
        return rdate;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public String getExrule() {
        return exrule;
    }

    public void setExrule(String exrule) {
        this.exrule = exrule;
    }

    public String getExdate() {
        return exdate;
    }

    public void setExdate(String exdate) {
        this.exdate = exdate;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public int getSyncData5() {
        return syncData5;
    }

    /**
     * This counter lives only in memory; toContentValues writes 0 to sync_data5 whatever its
     * value.
     */
    public void incrementSyncData5() {
        syncData5++;
    }

    /**
     * Access the list of exceptions.
     *
     * @return list of all known exceptions or an empty list if none are known.
     */
    @NonNull
    public List<CalDavEventException> getExceptions() {
       // With no exceptions this returns a shared immutable empty list, so add through
       // addException rather than to the result.
       return exceptions != null ? exceptions : Collections.<CalDavEventException>emptyList();
    }

    public void setExceptions(final List<CalDavEventException> exceptions) {
        this.exceptions = exceptions;
    }

    /**
     * Creates the list on first use. A list given to setExceptions is added to directly, so it
     * must be mutable.
     */
    public void addException(final CalDavEventException exception) {
        if (exceptions == null) {
            exceptions = new LinkedList<>();
        }
        exceptions.add(exception);
    }

    /**
     * Generate a new {@link ContentValues} object containing stored values.
     */
    @Override
    public ContentValues toContentValues() throws IllegalStateException {
        ContentValues values = super.toContentValues();
        values.put("rrule", rrule);
        values.put("rdate", rdate);
        values.put("exrule", exrule);
        values.put("exdate", exdate);
        // sync_data5 is reset to 0 on every write instead of taking syncData5.
        values.put("sync_data5", 0);
        return values;
    }

    /**
     * Serialize this object into a new JSON string.
     */
    public String toJsonString() {
        // The id, uri, syncData5 and exceptions are not serialized. Null strings drop their keys,
        // and fromJsonString reads them back as null.
        JSONObject retval = new JSONObject();
        try {
            retval.put("_sync_id", getSyncId());
            retval.put("sync_data6", getSyncData6());
            retval.put("sync_data2", getSyncData2());
            retval.put("duration", getDuration());
            // Stored as 1 or 0, and read back as true only when the value is exactly 1.
            retval.put("allDay", isAllDay() ? 1 : 0);
            retval.put("organizer", getOrganizer());
            retval.put("title", getTitle());
            retval.put("description", getDescription());
            retval.put("eventLocation", getEventLocation());
            retval.put("sync_data4", getSyncData4());
            retval.put("eventStatus", getEventStatus());
            retval.put("accessLevel", getAccessLevel());
            retval.put("availability", getAvailability());


            Date syncDate = getSyncDate();
            if (syncDate != null) {
                // Dates are stored as decimal strings of epoch milliseconds, for example
                // "1500000000000", and parsed back with Long.valueOf.
                retval.put("sync_data3",
                        Long.toString(syncDate.getTime()));
            }
            Date dtStart = getDtStart();
            if (dtStart != null) {
                retval.put("dtstart",
                        Long.toString(dtStart.getTime()));
            }
            Date dtEnd = getDtEnd();
            if (dtEnd != null) {
                retval.put("dtend",
                        Long.toString(dtEnd.getTime()));
            }
            TimeZone timeZone = getTimeZone();
            if (timeZone != null) {
                retval.put("eventTimezone", timeZone.getID());
            }
            TimeZone syncTimeZone = getSyncTimeZone();
            if (syncTimeZone != null) {
                retval.put("sync_data1", syncTimeZone.getID());
            }

            List<CalDavAttendee> attendees = getAttendees();
            // An empty list writes no key, so after deserializing the attendees are left unset
            // rather than set to an empty list.
            if (attendees.size() > 0) {
                List<String> jsonAttendees = new ArrayList<>(attendees.size());
                for (CalDavAttendee attendee : attendees) {
                    // Each attendee is nested as a JSON string rather than an object, and
                    // fromJsonString re-parses each string.
                    jsonAttendees.add(attendee.toJsonString());
                }
                retval.put("attendees", new JSONArray(jsonAttendees));
            }

            List<CalDavAlarm> alarms = getAlarms();
            if (alarms.size() > 0) {
                List<String> jsonAlarms = new ArrayList<>(alarms.size());
                for (CalDavAlarm alarm : alarms) {
                    jsonAlarms.add(alarm.toJsonString());
                }
                retval.put("alarms", new JSONArray(jsonAlarms));
            }

            retval.put("rrule", rrule);
            retval.put("rdate", rdate);
            retval.put("exrule", exrule);
            retval.put("exdate", exdate);
        } catch (JSONException e) {
            LogUtils.e(Logging.tag, "Failed to serialize CalDavEvent");
        }
        return retval.toString();
    }

    /**
     * Attempt to deserialize the supplied JSON into the instance data fields of this object
     */
    public static CalDavEvent fromJsonString(final String json) {
        // Null or empty JSON gives a default event. On a JSONException the fields set before the
        // failure are kept and the rest stay default.
        CalDavEvent retval = new CalDavEvent();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                retval.setSyncId(object.optString("_sync_id", null));
                retval.setSyncData6(object.optString("sync_data6", null));
                retval.setSyncData2(object.optString("sync_data2", null));
                retval.setDuration(object.optString("duration", null));
                retval.setAllDay(
                        object.optInt("allDay") == 1);
                retval.setOrganizer(
                        object.optString("organizer", null));
                retval.setTitle(object.optString("title", null));
                retval.setDescription(
                        object.optString("description", null));
                retval.setEventLocation(
                        object.optString("eventLocation", null));
                retval.setSyncData4(object.optInt("sync_data4"));
                retval.setEventStatus(object.optInt("eventStatus"));
                retval.setAccessLevel(object.optInt("accessLevel"));
                retval.setAvailability(object.optInt("availability"));

                String syncDate = object.optString("sync_data3", null);
                if (!TextUtils.isEmpty(syncDate)) {
                    // A non-numeric string throws NumberFormatException, which the JSONException
                    // handler does not catch, so it propagates to the caller.
                    retval.setSyncDate(new Date(Long.valueOf(syncDate)));
                }
                String dtstart = object.optString("dtstart", null);
                if (!TextUtils.isEmpty(dtstart)) {
                    retval.setDtStart(new Date(Long.valueOf(dtstart)));
                }
                String dtend = object.optString("dtend", null);
                if (!TextUtils.isEmpty(dtend)) {
                    retval.setDtEnd(new Date(Long.valueOf(dtend)));
                }
                String timeZone = object.optString("eventTimezone", null);
                if (!TextUtils.isEmpty(timeZone)) {
                    // An unrecognized timezone ID becomes GMT through TimeZone.getTimeZone.
                    retval.setTimeZone(TimeZone.getTimeZone(timeZone));
                }
                String syncTimeZone = object.optString("sync_data1", null);
                if (!TextUtils.isEmpty(syncTimeZone)) {
                    retval.setSyncTimeZone(TimeZone.getTimeZone(syncTimeZone));
                }

                JSONArray jsonAttendees = object.optJSONArray("attendees");
                if (jsonAttendees != null && jsonAttendees.length() > 0) {
                    List<CalDavAttendee> attendees = new ArrayList<>(jsonAttendees.length());
                    final int size = jsonAttendees.length();
                    for (int i = 0; i < size; ++i) {
                        // getString returns the nested JSON text written by toJsonString, which
                        // CalDavAttendee then parses.
                        attendees.add(CalDavAttendee.fromJsonString(jsonAttendees.getString(i)));
                    }
                    retval.setAttendees(attendees);
                }

                JSONArray jsonAlarms = object.optJSONArray("alarms");
                if (jsonAlarms != null && jsonAlarms.length() > 0) {
                    List<CalDavAlarm> alarms = new ArrayList<>(jsonAlarms.length());
                    final int size = jsonAlarms.length();
                    for (int i = 0; i < size; ++i) {
                        alarms.add(CalDavAlarm.fromJsonString(jsonAlarms.getString(i)));
                    }
                    retval.setAlarms(alarms);
                }

                retval.setRrule(object.optString("rrule", null));
                retval.setRdate(object.optString("rdate", null));
                retval.setExrule(object.optString("exrule", null));
                retval.setExdate(object.optString("exdate", null));

            } catch (JSONException e) {
                LogUtils.e(Logging.tag, "Failed to deserialize CalDavEvent");
            }
        }
        return retval;
    }

    /**
     * Generate string containing fields of interest for this object.
     */
    @Override
    public String toString() {
        return toJsonString();
    }

    /**
     * Normalize dates for this event and its exceptions.  For recurring events without a
     * duration, the duration is derived from dtStart and dtEnd.
     *
     * @return true if this event and all of its exceptions were normalized, false otherwise
     */
    @Override
    public boolean normalizeDates() {
        // If the base dates fail to normalize, the method returns false without touching the
        // duration or the exceptions.
        if (super.normalizeDates()) {
            // Applies only to recurring events (rrule or rdate set) with no duration and an end
            // strictly after the start. Both dates are dereferenced here, so neither may be null
            // once the base normalization succeeds.
            if ((rrule != null || rdate != null) && getDuration() == null
                                && getDtEnd().getTime() > getDtStart().getTime()) {
                // For example, 10:00 to 11:30 gives 5,400,000 ms, which is stored as the duration
                // string for one and a half hours.
                setDuration(Duration.fromMillis(getDtEnd().getTime() - getDtStart().getTime()).toString());
            }

            // All exceptions must also be valid
            if (exceptions != null) {
                boolean valid = true;
                // Stops at the first exception that fails, so any exceptions after it stay
                // unnormalized.
                for (CalDavEventException e : exceptions) {
                    if (!e.normalizeDates()) {
                        valid = false;
                        break;
                    }
                }

                if (!valid) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Build the hashcode for this object
     * @return hash code for the object
     */
    @Override
    public int computeHashCode() {
        // Combines the base hash with rrule and rdate using the usual 31 multiplier. exrule,
        // exdate and the exceptions do not affect it.
        return super.computeHashCode() * 31
                + Objects.hashCode(this.rrule,
                this.rdate);
    }
}
