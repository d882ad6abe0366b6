/*
 * Holds one calendar row from the Android calendar provider, with the CalDAV href, ctag and sync
 * token kept in the provider's _SYNC_ID, CAL_SYNC1 and CAL_SYNC2 columns. Rows are read through
 * PROJECTION with the COL_INDEX constants and written back as two separate value sets: display
 * properties through toContentValues, and sync state through getSyncContentValues. equals and
 * hashCode look only at the id and display properties, while needsSync looks only at the sync
 * state, so two instances can be equal and still need a sync.
 */
package com.jalvidor.email.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Calendars;

import com.jalvidor.common.utils.Objects;

import java.util.TimeZone;

public class CalDavCalendar {

    /**
     * The ctag and sync token are kept in the provider's generic sync columns, so any code reading
     * them from the provider must use these names.
     */
    public static final String COLUMN_CTAG = Calendars.CAL_SYNC1;
    public static final String COLUMN_SYNC_TOKEN = Calendars.CAL_SYNC2;

    public static final String PROJECTION[] = new String[] {
        Calendars._ID, // 0
        Calendars._SYNC_ID, // 1
        COLUMN_CTAG, // 2
        COLUMN_SYNC_TOKEN, // 3
        Calendars.CALENDAR_DISPLAY_NAME, // 4
        Calendars.CALENDAR_TIME_ZONE, // 5
        Calendars.CALENDAR_COLOR, // 6
        Calendars.CALENDAR_ACCESS_LEVEL // 7
    };
    public static final int COL_INDEX_ID = 0;
    /**
     * The href is kept in the _SYNC_ID column, which is why this index points at that column.
     */
    public static final int COL_INDEX_HREF = 1;
    public static final int COL_INDEX_CTAG = 2;
    public static final int COL_INDEX_SYNC_TOKEN = 3;
    public static final int COL_INDEX_NAME = 4;
    public static final int COL_INDEX_TIME_ZONE = 5;
    public static final int COL_INDEX_COLOR = 6;
    public static final int COL_INDEX_ACCESS = 7;

    private long mId;
    private String mHref;
    private String mCtag;
    private String mSyncToken;
    private String mName;
    private TimeZone mTimeZone;
    private int mColor;
    private int mAccess;

    public CalDavCalendar() {
    }

    /**
     * A null time zone column leaves mTimeZone null; an ID that TimeZone does not recognise yields
     * GMT rather than null.
     */
    public CalDavCalendar(Cursor cur) {
        mId = cur.getLong(COL_INDEX_ID);
        mHref = cur.getString(COL_INDEX_HREF);
        mCtag = cur.getString(COL_INDEX_CTAG);
        mSyncToken = cur.getString(COL_INDEX_SYNC_TOKEN);
        mName = cur.getString(COL_INDEX_NAME);
        mColor = cur.getInt(COL_INDEX_COLOR);
        mAccess = cur.getInt(COL_INDEX_ACCESS);
        final String tz = cur.getString(COL_INDEX_TIME_ZONE);
        if (tz != null) {
            mTimeZone = TimeZone.getTimeZone(tz);
        }
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getHref() {
        return mHref;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public String getCtag() {
        return mCtag;
    }

    public void setCtag(String ctag) {
        mCtag = ctag;
    }

    public String getSyncToken() {
        return mSyncToken;
    }

    public void setSyncToken(String syncToken) {
        mSyncToken = syncToken;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public TimeZone getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        mTimeZone = timeZone;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getAccess() {
        return mAccess;
    }

    public void setAccess(int access) {
        mAccess = access;
    }

    /**
     * The ctag and sync token are left out of this comparison on purpose so that a change in sync
     * state alone does not make two calendars unequal; needsSync covers that case.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null || !(o instanceof CalDavCalendar)) {
            return false;
        }

        final CalDavCalendar other = (CalDavCalendar) o;
        return mId == other.mId &&
               Objects.equal(mHref, other.mHref) &&
               Objects.equal(mName, other.mName) &&
               Objects.equal(mTimeZone, other.mTimeZone) &&
               mColor == other.mColor &&
               mAccess == other.mAccess;
    }

    /**
     * Uses the same six fields as equals, which keeps equal calendars hashing alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(mId, mHref, mName, mTimeZone,
                mColor, mAccess);
    }

    /**
     * True when either value differs; for example, the same ctag with a new sync token still
     * returns true.
     */
    public final boolean needsSync(final CalDavCalendar other) {
        return !Objects.equal(mCtag, other.mCtag) || !Objects.equal(mSyncToken, other.mSyncToken);
    }

    /**
     * A time zone must be set first, because getID() is called on mTimeZone directly and a null
     * value throws. The ctag and sync token are not written here.
     */
    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues(5);
        cv.put(Calendars._SYNC_ID, mHref);
        cv.put(Calendars.CALENDAR_DISPLAY_NAME, mName);
        cv.put(Calendars.CALENDAR_TIME_ZONE, mTimeZone.getID());
        cv.put(Calendars.CALENDAR_COLOR, mColor);
        cv.put(Calendars.CALENDAR_ACCESS_LEVEL, mAccess);
        return cv;
    }

    /**
     * Writes only the two sync-state columns, so sync state can be stored without touching the
     * display properties.
     */
    public ContentValues getSyncContentValues() {
        final ContentValues cv = new ContentValues(2);
        cv.put(COLUMN_CTAG, mCtag);
        cv.put(COLUMN_SYNC_TOKEN, mSyncToken);
        return cv;
    }
}
