/*
 * Extends the base event row with recurrence fields (RRULE, RDATE, EXRULE, EXDATE), an upsync
 * error count kept in the provider's SYNC_DATA5 column, and a list of exception instances.
 * PROJECTION appends five columns to the base projection, and the COL_INDEX constants address them
 * by position. fixupTimeValues runs the base fixup first, then derives a duration for recurring
 * events and fixes each exception, and fails as a whole if any step fails.
 */
package com.jalvidor.email.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.support.annotation.NonNull;

import biweekly.util.Duration;

import com.jalvidor.common.utils.Objects;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CalDavEvent extends CalDavEventBase {

    public static final String PROJECTION[];
    static {
        final String[] tmp = CalDavEventBase.PROJECTION;
        final int offset = tmp.length;
        // The base columns are copied first, so each new column lands at the base length plus its
        // position in the order below.
        PROJECTION = Arrays.copyOf(tmp, offset + 5);
        int n = offset;

        PROJECTION[n++] = Events.RRULE;
        PROJECTION[n++] = Events.RDATE;
        PROJECTION[n++] = Events.EXRULE;
        PROJECTION[n++] = Events.EXDATE;

        PROJECTION[n++] = Events.SYNC_DATA5;
    }
    /**
     * These fixed indexes equal the base projection length plus 0 to 4, so they hold only while
     * CalDavEventBase.PROJECTION has 23 entries.
     */
    public static final int COL_INDEX_RRULE = 23;
    public static final int COL_INDEX_RDATE = 24;
    public static final int COL_INDEX_EXRULE = 25;
    public static final int COL_INDEX_EXDATE = 26;
    public static final int COL_INDEX_UPSYNC_ERRORS = 27;

    private String mRrule;
    private String mRdate;
    private String mExrule;
    private String mExdate;
    private int mUpsyncErrorCount;
    private List<CalDavEventException> mExceptions;

    public CalDavEvent() {
    }

    public CalDavEvent(final Cursor cur) {
        super(cur);
        mRrule = cur.getString(COL_INDEX_RRULE);
        mRdate = cur.getString(COL_INDEX_RDATE);
        mExrule = cur.getString(COL_INDEX_EXRULE);
        mExdate = cur.getString(COL_INDEX_EXDATE);
        // SYNC_DATA5 holds the number of failed upsync attempts for this event.
        mUpsyncErrorCount = cur.getInt(COL_INDEX_UPSYNC_ERRORS);
    }

    public String getRrule() {
        return mRrule;
    }

    public void setRrule(final String rrule) {
        mRrule = rrule;
    }

    public String getRdate() {
        return mRdate;
    }

    public void setRdate(final String rdate) {
        mRdate = rdate;
    }

    public String getExrule() {
        return mExrule;
    }

    public void setExrule(final String exrule) {
        mExrule = exrule;
    }

    public String getExdate() {
        return mExdate;
    }

    public void setExdate(final String exdate) {
        mExdate = exdate;
    }

    public int getUpsyncErrorCount() {
        return mUpsyncErrorCount;
    }

    public void incrementUpsyncErrorCount() {
        mUpsyncErrorCount++;
    }

    @NonNull
    public List<CalDavEventException> getExceptions() {
        // When no exceptions have been added, the list returned is the shared immutable empty
        // list, so callers must use addException rather than adding to this result.
        return mExceptions == null ? Collections.<CalDavEventException>emptyList() : mExceptions;
    }

    public void setExceptions(final List<CalDavEventException> exceptions) {
        mExceptions = exceptions;
    }

    /**
     * The list is created lazily on the first add, so an event with no exceptions keeps a null
     * field.
     */
    public void addException(final CalDavEventException exception) {
        if (mExceptions == null) {
            mExceptions = new LinkedList<>();
        }
        mExceptions.add(exception);
    }

    @Override
    public ContentValues toContentValues() throws IllegalStateException {
        final ContentValues cv = super.toContentValues();
        cv.put(Events.RRULE, mRrule);
        cv.put(Events.RDATE, mRdate);
        cv.put(Events.EXRULE, mExrule);
        cv.put(Events.EXDATE, mExdate);
        // Writing 0 resets the stored upsync error count whenever the full event is written,
        // whatever mUpsyncErrorCount holds.
        cv.put(Events.SYNC_DATA5, 0);
        return cv;
    }

    @Override
    public boolean fixupTimeValues() {
        // A duration is added only for recurring events that have none and whose end lies after
        // their start; for example, a start and end 3,600,000 ms apart store a one-hour Duration.
        if (super.fixupTimeValues()) {
            // set duration for recurring events
            if ((mRrule != null || mRdate != null) && getDuration() == null &&
                    getEnd().getTime() > getStart().getTime()) {
                final Duration duration = Duration.fromMillis(getEnd().getTime() -
                        getStart().getTime());
                setDuration(duration.toString());
            }

            if (mExceptions != null) {
                for (final CalDavEventException exception : mExceptions) {
                    // A single exception that fails its own fixup makes the whole event fail, and
                    // any exceptions after it are not processed.
                    if (!exception.fixupTimeValues()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int getAttendeeFacingValuesHash() {
        // Folds the recurrence rule and dates into the base hash, so a change to either counts as
        // attendee-facing; EXRULE and EXDATE are not included.
        return super.getAttendeeFacingValuesHash() * 31 + Objects.hashCode(mRrule, mRdate);
    }

}
