package com.jalvidor.email.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Events;

import java.util.Arrays;
import java.util.Date;

/**
 * A modified instance of a recurring event. It adds the link to its parent event and the instance
 * time it replaces.
 */
public class CalDavEventException extends CalDavEventBase {
    /** Projection to be used for queries for event exception data  */
    public static final String[] PROJECTION;

    static {
        // first grab the projection from the parent class, then append the additional columns
        // that we are specifically interested in for the event exception
        final int offset = CalDavEventBase.PROJECTION.length;
        // copyOf pads the 4 new slots with null before they are filled below. With the 23 base
        // columns the result has 27 entries.
        final String additionalProjection[] = Arrays.copyOf(CalDavEventBase.PROJECTION, offset + 4);

        additionalProjection[offset] = Events.ORIGINAL_ID;
        additionalProjection[offset + 1] = Events.ORIGINAL_SYNC_ID;
        additionalProjection[offset + 2] = Events.ORIGINAL_INSTANCE_TIME;

        additionalProjection[offset + 3] = Events.ORIGINAL_ALL_DAY;
        PROJECTION = additionalProjection;
    }

    /** Column indexes of the additional columns in the exception projection */
    public static final int COL_INDEX_PARENT_ID = 23;
    /**
     * These are CalDavEventBase.COL_COUNT + 0..3 and must follow the order of the assignments in
     * the static block.
     */
    public static final int COL_INDEX_PARENT_HREF = 24;
    public static final int COL_INDEX_INSTANCE_TIME = 25;
    public static final int COL_INDEX_PARENT_ALL_DAY = 26;


    /** The parent ID of the row that this exception is associated with */
    private long mParentId;

    /** The href of the Entry that this exception is associated with */
    private String mParentHref;

    /** The instance time of the entry on the recurrence sequence */
    private Date mInstanceTime;

    /** A flag to indicate whether the parent event is all-day */
    private boolean mParentAllDay;

    /**
     * Constructs a simple object
     */
    public CalDavEventException() {
        super();
    }

    /**
     * The cursor must come from this class's PROJECTION, not the base one, or the indexes 23 to 26
     * do not exist.
     */
    public CalDavEventException(final Cursor eventCursor) {
        super(eventCursor);

        mParentId = eventCursor.getLong(COL_INDEX_PARENT_ID);
        mParentHref = eventCursor.getString(COL_INDEX_PARENT_HREF);

        // A Date is always built here, so an exception read from a cursor always has an instance
        // time.
        mInstanceTime = new Date(eventCursor.getLong(COL_INDEX_INSTANCE_TIME));
        mParentAllDay = eventCursor.getInt(COL_INDEX_PARENT_ALL_DAY) == 1;
    }

    public long getParentId() {
        return mParentId;
    }

    public void setParentId(final long parentId) {
        mParentId = parentId;
    }

    public String getParentHref() {
        return mParentHref;
    }

    public void setParentHref(final String parentHref) {
        mParentHref = parentHref;
    }

    public Date getInstanceTime() {
        return mInstanceTime;
    }

    public void setInstanceTime(final Date instanceTime) {
        mInstanceTime = instanceTime;
    }

    public boolean isParentAllDay() {
        return mParentAllDay;
    }

    public void setParentAllDay(final boolean parentAllDay) {
        mParentAllDay = parentAllDay;
    }

    @Override
    public ContentValues toContentValues() throws IllegalStateException {
        // The base method calls fixupTimeValues, which dispatches to the override below, so a
        // missing instance time already fails inside this call.
        final ContentValues cv = super.toContentValues();
        cv.put(Events.ORIGINAL_ID, mParentId);
        cv.put(Events.ORIGINAL_SYNC_ID, mParentHref);
        cv.put(Events.ORIGINAL_ALL_DAY, mParentAllDay ? 1 : 0);

        // note that for an exception we really do need an instance time...
        if (mInstanceTime == null) {
            throw new IllegalStateException("Exception w/o an instance time are invalid");
        }

        cv.put(Events.ORIGINAL_INSTANCE_TIME, mInstanceTime.getTime());

        return cv;
    }

    /**
     * An exception is invalid without the instance it replaces. The check runs before the base
     * checks and conversions, so nothing is mutated on failure.
     */
    @Override
    public boolean fixupTimeValues() {
        // if there is no exception instance then this entry is invalid
        if (mInstanceTime == null) {
            return false;
        }

        return super.fixupTimeValues();
    }
}
