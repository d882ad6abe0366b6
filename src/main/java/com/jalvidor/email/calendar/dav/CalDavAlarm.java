/*
 * Holds one reminder row from the Android calendar provider: it is read through PROJECTION using
 * the COL_INDEX constants, and written back through toContentValues.
 */
package com.jalvidor.email.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Reminders;

public class CalDavAlarm {

    public static final String PROJECTION[] = new String[] {
        Reminders._ID, // 0
        Reminders.EVENT_ID, // 1
        Reminders.METHOD, // 2
        Reminders.MINUTES // 3
    };
    public static final int COL_INDEX_ID = 0;
    public static final int COL_INDEX_EVENT_ID = 1;
    public static final int COL_INDEX_ACTION = 2;
    public static final int COL_INDEX_MINUTES = 3;

    private long mId;
    private int mAction;
    private int mMinutesBefore;

    public CalDavAlarm() {
    }

    /**
     * The cursor must have been queried with PROJECTION, because columns are read by position; the
     * event id column is not read.
     */
    public CalDavAlarm(Cursor cur) {
        mId = cur.getLong(COL_INDEX_ID);
        mAction = cur.getInt(COL_INDEX_ACTION);
        mMinutesBefore = cur.getInt(COL_INDEX_MINUTES);
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        mAction = action;
    }

    public int getMinutesBefore() {
        return mMinutesBefore;
    }

    public void setMinutesBefore(int minutesBefore) {
        mMinutesBefore = minutesBefore;
    }

    /**
     * Only the method and the minutes are written; the row id and event id are left out, and
     * mAction goes into Reminders.METHOD.
     */
    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues(2);
        cv.put(Reminders.METHOD, mAction);
        cv.put(Reminders.MINUTES, mMinutesBefore);
        return cv;
    }
}
