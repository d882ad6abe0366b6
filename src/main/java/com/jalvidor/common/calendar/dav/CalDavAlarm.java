package com.jalvidor.common.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class representing a reminder for a calendar event
 */
public class CalDavAlarm {

    /** List of fields representing an alarm. */
    public static final String[] PROJECTION = {
            "_id",
            "event_id",
            "method",
            "minutes"
    };

    /** Column id for the alarm id */
    public static final int COLUMN_ID = 0;

    /** Column id for the event id */
    public static final int COLUMN_EVENT_ID = 1;

    /** Column id representing method */
    public static final int COLUMN_METHOD = 2;

    /** Column id representing number of minutes */
    public static final int COLUMN_MINUTES = 3;

    private long id;

    private int method;

    private int minutes;

    public CalDavAlarm() {}

    /**
     * The cursor must come from a query with PROJECTION, since fields are read by the COLUMN_
     * indexes. The event_id column is not kept.
     */
    public CalDavAlarm(final Cursor cursor) {
        this.id = cursor.getLong(COLUMN_ID);
        this.method = cursor.getInt(COLUMN_METHOD);
        this.minutes = cursor.getInt(COLUMN_MINUTES);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    /**
     * Generate a new {@link ContentValues} object containing stored values.
     */
    public ContentValues toContentValues() {
        // Only method and minutes are written; _id and event_id are left out, so the caller must
        // add the event id before inserting.
        ContentValues values = new ContentValues(2);
        values.put("method", method);
        values.put("minutes", minutes);
        return values;
    }

    /**
     * Generate a JSON string containing a serialized copy of this object
     */
    protected String toJsonString() {
        // Only method and minutes are serialized, so the id does not survive a round trip through
        // JSON.
        JSONObject retval = new JSONObject();
        try {
            retval.put("method", method);
            retval.put("minutes", minutes);
        } catch (JSONException e) {
            LogUtils.e(Logging.tag, "Failed to serialize CalDavAlarm");
        }
        return retval.toString();
    }

    /**
     * Generate a new CalDavAlarm created from the supplied JSON string
     */
    @NonNull
    protected static CalDavAlarm fromJsonString(final String json) {
        // Null or empty JSON, or JSON that fails to parse, gives an alarm with every field 0.
        // Missing keys also read as 0 through optInt.
        CalDavAlarm retval = new CalDavAlarm();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                retval.method = object.optInt("method");
                retval.minutes = object.optInt("minutes");
            } catch (JSONException e) {
                LogUtils.e(Logging.tag, "Failed to deserialize CalDavAlarm");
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

}
