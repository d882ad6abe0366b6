/*
 * Holds one event attendee read from a provider cursor queried with PROJECTION, and turns it back
 * into ContentValues for provider writes or into a JSON string that fromJsonString can rebuild.
 * The COLUMN_ constants are positions in PROJECTION, so the cursor must use that exact column
 * order. The row id is read from the cursor but written to neither ContentValues nor JSON, so a
 * JSON round trip gives id 0; event_id is projected but never read.
 */
package com.jalvidor.common.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import org.json.JSONException;
import org.json.JSONObject;

public class CalDavAttendee {

    /**
     * Order matters: each COLUMN_ constant below is an index into this array, e.g. COLUMN_EMAIL is
     * 3 because "attendeeEmail" is the fourth entry.
     */
    public static final String[] PROJECTION = {
            "_id",
            "event_id",
            "attendeeName",
            "attendeeEmail",
            "attendeeStatus",
            "attendeeRelationship",
            "attendeeType"
    };

    /** Column id for the attendee id */
    public static final int COLUMN_ID = 0;

    /** Column id for the event id */
    public static final int COLUMN_EVENT_ID = 1;

    /** Column id for the attendee name */
    public static final int COLUMN_NAME = 2;

    /** Column id for the attendee email address */
    public static final int COLUMN_EMAIL = 3;

    /** Column id for status */
    public static final int COLUMN_STATUS = 4;

    /** Column id for relationship */
    public static final int COLUMN_RELATIONSHIP = 5;

    /** Column id for the attendee type */
    public static final int COLUMN_TYPE = 6;

    private long id;

    private String name;

    private String email;

    private int status;

    private int relationship;

    private int type;

    public CalDavAttendee() {}

    /**
     * Build an object from a supplied cursor
     */
    public CalDavAttendee(final Cursor cursor) {
        // Precondition: the cursor is positioned on a row and was queried with PROJECTION; index 1
        // (event_id) is skipped.
        this.id = cursor.getLong(COLUMN_ID);
        this.name = cursor.getString(COLUMN_NAME);
        this.email = cursor.getString(COLUMN_EMAIL);
        this.status = cursor.getInt(COLUMN_STATUS);
        this.relationship = cursor.getInt(COLUMN_RELATIONSHIP);
        this.type = cursor.getInt(COLUMN_TYPE);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Generate a new {@link ContentValues} object containing stored values.
     */
    public ContentValues toContentValues() {
        // Capacity 5 matches the five columns put; _id and event_id are left out, so the caller
        // must supply the row key and the owning event itself.
        ContentValues values = new ContentValues(5);
        values.put("attendeeName", name);
        values.put("attendeeEmail", email);
        values.put("attendeeStatus", status);
        values.put("attendeeRelationship", relationship);
        values.put("attendeeType", type);
        return values;
    }

    /**
     * Generate a JSON string containing a serialized copy of this object
     */
    protected String toJsonString() {
        JSONObject retval = new JSONObject();
        try {
            // Keys match the provider column names, so fromJsonString reads back exactly these
            // names; JSONObject.put with a null value removes the key, so a null name or email is
            // simply absent from the output.
            retval.put("attendeeName", name);
            retval.put("attendeeEmail", email);
            retval.put("attendeeStatus", status);
            retval.put("attendeeRelationship", relationship);
            retval.put("attendeeType", type);
        } catch (JSONException e) {
            // Only logged; whatever was put before the failure is still serialized.
            LogUtils.e(Logging.tag, "Failed to serialize CalDavAttendee");
        }
        return retval.toString();
    }

    /**
     * Generate a new CalDavAttendee from the supplied JSON string
     */
    @NonNull
    protected static CalDavAttendee fromJsonString(@Nullable final String json) {
        CalDavAttendee retval = new CalDavAttendee();
        // Null or empty input returns a default instance: null name and email, 0 for status,
        // relationship and type.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // The null fallback restores a missing key as null instead of the empty string
                // plain optString would give, which matches how put dropped null values on
                // serialization.
                retval.name = object.optString("attendeeName",
                        null);
                retval.email = object.optString("attendeeEmail",
                        null);
                // optInt yields 0 when the key is missing or not numeric.
                retval.status = object.optInt("attendeeStatus");
                retval.relationship =
                        object.optInt("attendeeRelationship");
                retval.type = object.optInt("attendeeType");
            } catch (JSONException e) {
                // Malformed JSON is logged and the instance is still returned, never null, with
                // any fields set before the failure kept.
                LogUtils.e(Logging.tag, "Failed to deserialize CalDavAttendee");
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
