package com.jalvidor.common.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalvidor.common.utils.Objects;

import java.util.TimeZone;

/**
 * Struct-like object representing a calendar in the provider.
 */
public class CalDavCalendar {

    /** Column used to store sync data 1 */
    public static final String SYNC1_COLUMN = "cal_sync1";

    /** Column used to store sync data 2 */
    public static final String SYNC2_COLUMN = "cal_sync2";

    /**
     * List of fields representing a calendar.
     */
    public static final String[] PROJECTION = {
            "_id",
            "_sync_id",
            SYNC1_COLUMN,
            SYNC2_COLUMN,
            "calendar_displayName",
            "calendar_timezone",
            "calendar_color",
            "calendar_access_level"
    };

    /** Column id representing calendar id */
    public static final int COLUMN_ID = 0;

    /** Column id representing sync id */
    public static final int COLUMN_SYNC_ID = 1;

    /** Column id representing sync 1 */
    public static final int COLUMN_SYNC1 = 2;

    /** Column id representing sync 2 */
    public static final int COLUMN_SYNC2 = 3;

    /** Column id representing display name */
    public static final int COLUMN_DISPLAY_NAME = 4;

    /** Column id representing calendar timezone */
    public static final int COLUMN_TIMEZONE = 5;

    /** Column id representing calendar color */
    public static final int COLUMN_COLOR = 6;

    /** Column id representing access level */
    public static final int COLUMN_ACCESS_LEVEL = 7;

    /** Id of row in corresponding provider */
    private long id;

    /** Sync id of the calendar */
    private String syncId;

    /** Sync data stored in {@link #SYNC1_COLUMN} */
    private String sync1;

    /** Sync data stored in {@link #SYNC2_COLUMN} */
    private String sync2;

    /** Display name of the calendar */
    private String displayName;

    /** Timezone of the calendar */
    private TimeZone timeZone;

    /** Color of the calendar */
    private int color;

    /** Access level of the calendar */
    private int accessLevel;

    public CalDavCalendar() {}

    /**
     * Build an object from a supplied cursor
     */
    public CalDavCalendar(final Cursor cursor) {
        // The cursor must come from a query with PROJECTION, since every column is read by its
        // COLUMN_ index.
        this.id = cursor.getLong(COLUMN_ID);
        this.syncId = cursor.getString(COLUMN_SYNC_ID);
        this.sync1 = cursor.getString(COLUMN_SYNC1);
        this.sync2 = cursor.getString(COLUMN_SYNC2);
        this.displayName = cursor.getString(COLUMN_DISPLAY_NAME);
        this.color = cursor.getInt(COLUMN_COLOR);
        this.accessLevel = cursor.getInt(COLUMN_ACCESS_LEVEL);

        // timezone may not be set
        String timeZoneRaw = cursor.getString(COLUMN_TIMEZONE);
        // A null timezone leaves timeZone null. An unrecognized ID becomes GMT through
        // TimeZone.getTimeZone.
        if (timeZoneRaw != null) {
            this.timeZone = TimeZone.getTimeZone(timeZoneRaw);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public String getSync1() {
        return sync1;
    }

    public void setSync1(String sync1) {
        this.sync1 = sync1;
    }

    public String getSync2() {
        return sync2;
    }

    public void setSync2(String sync2) {
        this.sync2 = sync2;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    /**
     * sync1 and sync2 are left out of equality on purpose to match hashCode; compare them with
     * hasSyncDataChanged.
     */
    @Override
    public final boolean equals(Object that) {
        return (that == this) || (that != null && that instanceof CalDavCalendar
                && this.id == ((CalDavCalendar) that).id
                && Objects.equal(this.syncId, ((CalDavCalendar) that).syncId)
                && Objects.equal(this.displayName, ((CalDavCalendar) that).displayName)
                && Objects.equal(this.timeZone, ((CalDavCalendar) that).timeZone)
                && this.color == ((CalDavCalendar) that).color
                && this.accessLevel == ((CalDavCalendar) that).accessLevel);
    }

    @Override
    public int hashCode() {
        // Must hash the same fields that equals compares, so keep the two lists in step.
        return Objects.hashCode(this.id, this.syncId, this.displayName, this.timeZone, this.color,
                this.accessLevel);
    }

    /**
     * Determine if the sync data has been set / changed for the calendar
     */
    public final boolean hasSyncDataChanged(CalDavCalendar that) {
        // Null-safe comparison in which two nulls count as unchanged. that must not be null.
        return !(Objects.equal(this.sync1, that.sync1))
                || !(Objects.equal(this.sync2, that.sync2));
    }

    /**
     * Generate a new {@link ContentValues} object containing stored values.
     */
    public ContentValues toContentValues() {
        // Leaves out _id and the sync columns, which toSyncContentValues writes. timeZone must be
        // set, or getID() throws NullPointerException.
        ContentValues values = new ContentValues(5);
        values.put("_sync_id", syncId);
        values.put("calendar_displayName", displayName);
        values.put("calendar_timezone", timeZone.getID());
        values.put("calendar_color", color);
        values.put("calendar_access_level", accessLevel);
        return values;
    }

    /**
     * Generate a {@link ContentValues} object containing sync specific values.
     */
    public ContentValues toSyncContentValues() {
        // Sync data is written apart from the main values, so it can be updated only when
        // hasSyncDataChanged reports a difference.
        ContentValues values = new ContentValues(2);
        values.put(SYNC1_COLUMN, sync1);
        values.put(SYNC2_COLUMN, sync2);
        return values;
    }
}
