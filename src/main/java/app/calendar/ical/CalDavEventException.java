package app.calendar.ical;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.Arrays;
import java.util.Date;

/**
 * The exception for a recurring event in Android format.
 */
public class CalDavEventException extends CalDavEventBase {

    /**
     * The columns to request when querying event exceptions: the base columns followed by the
     * columns describing the original (parent) event.
     */
    public static final String[] COLUMNS3 = Arrays.copyOf(CalDavEventBase.COLUMNS,
            CalDavEventBase.COLUMNS.length + 4);
    static {
        // The added columns take indices 23 to 26. CalDavEvent uses the same indices for its
        // recurrence columns, so exception cursors must be built from COLUMNS3.
        final int offset = CalDavEventBase.COLUMNS.length;

        COLUMNS3[offset] = CalendarContract.Events.ORIGINAL_ID;
        COLUMNS3[offset + 1] = CalendarContract.Events.ORIGINAL_SYNC_ID;
        COLUMNS3[offset + 2] = CalendarContract.Events.ORIGINAL_INSTANCE_TIME;
        COLUMNS3[offset + 3] = CalendarContract.Events.ORIGINAL_ALL_DAY;
    }

    /**
     * Identifies the id of the associated parent/recurring calendar event.
     */
    public static final int COLUMN_ORIGINAL_ID_INDEX = CalDavEventBase.NEXT_FREE_INDEX;

    /**
     * Identifies the href of the associated parent/recurring calendar event.
     */
    public static final int COLUMN_ORIGINAL_SYNC_ID_INDEX = CalDavEventBase.NEXT_FREE_INDEX + 1;

    /**
     * Identifies the instance time of the original event in the parent's recurring set.
     */
    public static final int COLUMN_ORIGINAL_INSTANCE_TIME_INDEX = CalDavEventBase.NEXT_FREE_INDEX + 2;

    /**
     * Identifies whether the original event is an all day event.
     */
    public static final int COLUMN_ORIGINAL_ALL_DAY_INDEX = CalDavEventBase.NEXT_FREE_INDEX + 3;

    /**
     * The content provider ID of the parent/recurring event.
     */
    public long originalId;

    /**
     * The content provider sync ID of the parent/recurring event.
     */
    public String originalSyncId;

    /**
     * The instance time of the original event.
     */
    public Date originalInstanceTime;

    /**
     * Indicates whether the original event is all day.
     */
    public boolean originalAllDay;

    /**
     * Create an empty calendar event exception.
     */
    public CalDavEventException() {
        super();
    }

    /**
     * Initialize a CalDAV event exception with data read from a <code>Cursor</code>.
     *
     * @param cursor The cursor from which to read the values.
     */
    public CalDavEventException(final Cursor cursor) {
        // The base reads indices 0 to 22; the projection must be COLUMNS3 for the reads below.
        super(cursor);

        this.originalId = cursor.getLong(COLUMN_ORIGINAL_ID_INDEX);
        this.originalSyncId = cursor.getString(COLUMN_ORIGINAL_SYNC_ID_INDEX);
        // Never null when read from a cursor, so the null check in isValid matters only for
        // instances built otherwise.
        this.originalInstanceTime = new Date(cursor.getLong(COLUMN_ORIGINAL_INSTANCE_TIME_INDEX));
        this.originalAllDay = (cursor.getInt(COLUMN_ORIGINAL_ALL_DAY_INDEX) == 1);
    }

    /**
     * Convert this instance to a content value.
     *
     * @return The content values representing this instance.
     */
    @Override
    public ContentValues toContentValues() throws IllegalStateException {
        // The base call runs this class's isValid. A missing instance time therefore already
        // throws there, before the check below.
        final ContentValues values = super.toContentValues();

        values.put(CalendarContract.Events.ORIGINAL_ID, originalId);
        values.put(CalendarContract.Events.ORIGINAL_SYNC_ID, originalSyncId);
        values.put(CalendarContract.Events.ORIGINAL_ALL_DAY, originalAllDay ? 1 : 0);

        if (originalInstanceTime != null) {
            values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, originalInstanceTime.getTime());
        } else {
            throw new IllegalStateException("Exception w/o an instance time are invalid");
        }

        return values;
    }

    /**
     * Get the date / time that this instance replaces.
     *
     * @return The date / time this instance replaces.
     */
    public Date getOriginalInstanceTime() {
        return originalInstanceTime;
    }

    /**
     * Get the href of the parent event.
     *
     * @return The href of the parent event.
     */
    public String getOriginalSyncId() {
        return originalSyncId;
    }

    /*
     * (non-Javadoc)
     * @see app.calendar.ical.CalDavEventBase#isValid()
     */
    @Override
    public boolean isValid() {
        // This is checked before the base check so that a rejected exception is not normalized.
        // The base isValid changes dates and zones for all-day events.
        if (originalInstanceTime == null) {
            return false;
        }

        return super.isValid();
    }

    /**
     * Get the id of the original event this instance replaces.
     *
     * @return The id of the original event this instance replaces.
     */
    public long getOriginalId() {
        return originalId;
    }

    /**
     * Check whether the event this exception replaces is an all day event.
     *
     * @return If <code>true</code>, the event this exception replaces is an all day event.
     */
    public boolean isOriginalAllDay() {
        return originalAllDay;
    }

    /**
     * Set the instance time this replaces.
     *
     * @param originalInstanceTime The date / time this instance replaces.
     */
    public void setOriginalInstanceTime(final Date originalInstanceTime) {
        this.originalInstanceTime = originalInstanceTime;
    }

    /**
     * Set whether the exception event that this replaces is an all day event.
     *
     * @param originalAllDay Set <code>true</code> if the event this exception replaces was an all
     *                       day event.
     */
    public void setOriginalAllDay(final boolean originalAllDay) {
        this.originalAllDay = originalAllDay;
    }

    /**
     * Set the href for the parent / recurring event this exception is associated with.
     *
     * @param originalSyncId The href for the parent / recurring event this exception is associated
     *                       with.
     */
    public void setOriginalSyncId(final String originalSyncId) {
        this.originalSyncId = originalSyncId;
    }

    /**
     * Set the id for the parent / recurring event this exception is associated with.
     *
     * @param originalId The id for the parent / recurring event this exception is associated
     *                   with.
     */
    public void setOriginalId(final long originalId) {
        this.originalId = originalId;
    }
}
