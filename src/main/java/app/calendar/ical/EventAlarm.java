package app.calendar.ical;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Reminders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reminder of a CalDAV event, as the calendar provider's Reminders table holds it: the action is
 * the reminder METHOD and the trigger is the MINUTES before the event start. An alarm whose iCal
 * trigger is missing keeps the provider's default ({@link Reminders#MINUTES_DEFAULT}).
 * CalDavEvent keeps its alarms as JSON strings from {@link #toJson()}, keyed by the column names.
 */
public class EventAlarm {

    /**
     * The order must match the constructor that reads a cursor. EVENT_ID (index 1) is projected
     * so that callers can match rows to their events; it is not kept here.
     */
    public static final String[] PROJECTION = new String[] {
        Reminders._ID, // 0
        Reminders.EVENT_ID, // 1
        Reminders.METHOD, // 2
        Reminders.MINUTES // 3
    };

    private static final int COL_INDEX_ACTION = 2;
    private static final int COL_INDEX_MINUTES = 3;

    private int action = Reminders.METHOD_DEFAULT;
    private int trigger = Reminders.MINUTES_DEFAULT;

    public EventAlarm() {
    }

    public EventAlarm(final Cursor cursor) {
        action = cursor.getInt(COL_INDEX_ACTION);
        trigger = cursor.getInt(COL_INDEX_MINUTES);
    }

    public int getAction() {
        return action;
    }

    public void setAction(final int action) {
        this.action = action;
    }

    /** Minutes before the event start. */
    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(final int trigger) {
        this.trigger = trigger;
    }

    /** The row to insert; the caller adds event_id. */
    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues(2);
        cv.put(Reminders.METHOD, action);
        cv.put(Reminders.MINUTES, trigger);
        return cv;
    }

    public String toJson() {
        final JSONObject writer = new JSONObject();
        try {
            writer.put(Reminders.METHOD, action);
            writer.put(Reminders.MINUTES, trigger);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return writer.toString();
    }

    /** Reads what {@link #toJson()} wrote; a missing key keeps the default. */
    public static EventAlarm fromJson(final String json) throws JSONException {
        final JSONObject reader = new JSONObject(json);
        final EventAlarm alarm = new EventAlarm();
        alarm.setAction(reader.optInt(Reminders.METHOD, Reminders.METHOD_DEFAULT));
        alarm.setTrigger(reader.optInt(Reminders.MINUTES, Reminders.MINUTES_DEFAULT));
        return alarm;
    }
}
