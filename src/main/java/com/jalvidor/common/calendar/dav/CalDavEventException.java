/*
 * Extends the base event with the columns that tie an exception instance to its recurring event:
 * the master row's id and sync id, the start time of the instance it replaces, and whether that
 * instance was all-day. EXCEPTION_PROJECTION appends these columns to the base PROJECTION, so the
 * inherited cursor constructor and the indexes 23 to 26 both fit one query. Writing requires an
 * instance time: the overridden normalizeDates rejects a null one, and the base toContentValues
 * calls it.
 */
package com.jalvidor.common.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Events;

import java.util.Arrays;
import java.util.Date;

public class CalDavEventException extends CalDavEventBase {

    /**
     * Same position as the base ORIGINAL_ID_INDEX; both are 23.
     */
    public static final int ORIGINAL_ID_INDEX2 = 23; // long original_id
    public static final int ORIGINAL_SYNC_ID_INDEX = 24; // String original_sync_id
    public static final int ORIGINAL_INSTANCE_TIME_INDEX = 25; // long originalInstanceTime
    public static final int ORIGINAL_ALL_DAY_INDEX = 26; // boolean originalAllDay
    public static final String[] EXCEPTION_PROJECTION;

    static {
        // The base projection has 23 entries, so the copy has 27 and the appended names land at
        // 23, 24, 25 and 26, matching the index constants above; a change in the base length would
        // shift them all.
        final int base = CalDavEventBase.PROJECTION.length;
        final String[] exceptionProjection = Arrays.copyOf(CalDavEventBase.PROJECTION, CalDavEventBase.PROJECTION.length + 4);
        int i = base;
        exceptionProjection[i++] = "original_id";
        exceptionProjection[i++] = "original_sync_id";
        exceptionProjection[i++] = "originalInstanceTime";
        exceptionProjection[i++] = "originalAllDay";
        EXCEPTION_PROJECTION = exceptionProjection;
    }
    private long originalId;
    private String originalSyncId;
    private Date originalInstanceTime;
    private boolean originalAllDay;

    public CalDavEventException() {
        super();
    }

    /**
     * The cursor must come from a query using EXCEPTION_PROJECTION, since indexes 23 to 26 lie
     * past the base projection; originalInstanceTime is always a non-null Date afterwards.
     */
    public CalDavEventException(final Cursor c) {
        super(c);
        originalId = c.getLong(ORIGINAL_ID_INDEX2);
        originalSyncId = c.getString(ORIGINAL_SYNC_ID_INDEX);
        originalInstanceTime = new Date(c.getLong(ORIGINAL_INSTANCE_TIME_INDEX));
        originalAllDay = c.getInt(ORIGINAL_ALL_DAY_INDEX) == 1;
    }

    public long getOriginalId() {
        return originalId;
    }

    public void setOriginalId(long originalId) {
        this.originalId = originalId;
    }

    public String getOriginalSyncId() {
        return originalSyncId;
    }

    public void setOriginalSyncId(String originalSyncId) {
        this.originalSyncId = originalSyncId;
    }

    public Date getOriginalInstanceTime() {
        return originalInstanceTime;
    }

    public void setOriginalInstanceTime(Date originalInstanceTime) {
        this.originalInstanceTime = originalInstanceTime;
    }

    public boolean isOriginalAllDay() {
        return originalAllDay;
    }

    public void setOriginalAllDay(boolean originalAllDay) {
        this.originalAllDay = originalAllDay;
    }

    @Override
    public ContentValues toContentValues() throws IllegalStateException {

        // The base call dispatches to the normalizeDates override below, so a null
        // originalInstanceTime makes it throw with the base message.
        final ContentValues values = super.toContentValues();
        values.put(Events.ORIGINAL_ID, originalId);
        values.put(Events.ORIGINAL_SYNC_ID, originalSyncId);
        values.put(Events.ORIGINAL_ALL_DAY, originalAllDay ? 1 : 0);

        if (originalInstanceTime == null) {
            throw new IllegalStateException("Exception w/o an instance time are invalid");
        }

        values.put(Events.ORIGINAL_INSTANCE_TIME, originalInstanceTime.getTime());
        return values;
    }

    @Override
    public boolean normalizeDates() {
        // Checked before the base checks, so the base dates and zones are left untouched when the
        // instance time is missing.
        if (originalInstanceTime == null) {
            return false;
        }

        return super.normalizeDates();
    }
}
