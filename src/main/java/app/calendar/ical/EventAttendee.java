package app.calendar.ical;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Attendees;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An attendee of a CalDAV event, as the calendar provider's Attendees table holds it: the role is
 * kept in ATTENDEE_RELATIONSHIP, the participation level (required, optional) in ATTENDEE_TYPE and
 * the participation status in ATTENDEE_STATUS. CalDavEvent keeps its attendees as JSON strings
 * from {@link #toJson()}, keyed by the same column names.
 */
public class EventAttendee {

    /**
     * The order must match the constructor that reads a cursor. EVENT_ID (index 1) is projected
     * so that callers can match rows to their events; it is not kept here.
     */
    public static final String[] PROJECTION = new String[] {
        Attendees._ID, // 0
        Attendees.EVENT_ID, // 1
        Attendees.ATTENDEE_NAME, // 2
        Attendees.ATTENDEE_EMAIL, // 3
        Attendees.ATTENDEE_RELATIONSHIP, // 4
        Attendees.ATTENDEE_TYPE, // 5
        Attendees.ATTENDEE_STATUS // 6
    };

    /** The same projection, under the name the iCal mapper queries with. */
    public static final String[] COLUMNS = PROJECTION;

    private static final int COL_INDEX_NAME = 2;
    private static final int COL_INDEX_EMAIL = 3;
    private static final int COL_INDEX_ROLE = 4;
    private static final int COL_INDEX_LEVEL = 5;
    private static final int COL_INDEX_STATUS = 6;

    private String name;
    private String email;
    private int role;
    private int participationLevel;
    private int participationStatus;

    public EventAttendee() {
    }

    public EventAttendee(final Cursor cursor) {
        name = cursor.getString(COL_INDEX_NAME);
        email = cursor.getString(COL_INDEX_EMAIL);
        role = cursor.getInt(COL_INDEX_ROLE);
        participationLevel = cursor.getInt(COL_INDEX_LEVEL);
        participationStatus = cursor.getInt(COL_INDEX_STATUS);
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public int getRole() {
        return role;
    }

    public void setRole(final int role) {
        this.role = role;
    }

    public int getParticipationLevel() {
        return participationLevel;
    }

    public void setParticipationLevel(final int participationLevel) {
        this.participationLevel = participationLevel;
    }

    public int getParticipationStatus() {
        return participationStatus;
    }

    public void setParticipationStatus(final int participationStatus) {
        this.participationStatus = participationStatus;
    }

    /** The row to insert; the caller adds event_id. */
    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues(5);
        cv.put(Attendees.ATTENDEE_NAME, name);
        cv.put(Attendees.ATTENDEE_EMAIL, email);
        cv.put(Attendees.ATTENDEE_RELATIONSHIP, role);
        cv.put(Attendees.ATTENDEE_TYPE, participationLevel);
        cv.put(Attendees.ATTENDEE_STATUS, participationStatus);
        return cv;
    }

    /** Keys are the provider column names; a null name or address is left out. */
    public String toJson() {
        final JSONObject writer = new JSONObject();
        try {
            writer.put(Attendees.ATTENDEE_NAME, name);
            writer.put(Attendees.ATTENDEE_EMAIL, email);
            writer.put(Attendees.ATTENDEE_RELATIONSHIP, role);
            writer.put(Attendees.ATTENDEE_TYPE, participationLevel);
            writer.put(Attendees.ATTENDEE_STATUS, participationStatus);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return writer.toString();
    }

    /** Reads what {@link #toJson()} wrote; a missing key reads back as null or 0. */
    public static EventAttendee fromJson(final String json) throws JSONException {
        final JSONObject reader = new JSONObject(json);
        final EventAttendee attendee = new EventAttendee();
        attendee.setName(reader.optString(Attendees.ATTENDEE_NAME, null));
        attendee.setEmail(reader.optString(Attendees.ATTENDEE_EMAIL, null));
        attendee.setRole(reader.optInt(Attendees.ATTENDEE_RELATIONSHIP));
        attendee.setParticipationLevel(reader.optInt(Attendees.ATTENDEE_TYPE));
        attendee.setParticipationStatus(reader.optInt(Attendees.ATTENDEE_STATUS));
        return attendee;
    }
}
