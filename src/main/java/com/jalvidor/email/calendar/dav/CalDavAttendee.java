/*
 * Holds one attendee row from the Android calendar provider, read from a cursor queried with
 * PROJECTION and written back as ContentValues.
 */
package com.jalvidor.email.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Attendees;

public class CalDavAttendee {

    /**
     * Each entry's position must match its COL_INDEX constant below, since the cursor constructor
     * reads columns by index rather than by name.
     */
    public static final String PROJECTION[] = new String[] {
        Attendees._ID, // 0
        Attendees.EVENT_ID, // 1
        Attendees.ATTENDEE_NAME, // 2
        Attendees.ATTENDEE_EMAIL, // 3
        Attendees.ATTENDEE_STATUS, // 4
        Attendees.ATTENDEE_RELATIONSHIP, // 5
        Attendees.ATTENDEE_TYPE // 6
    };
    public static final int COL_INDEX_ID = 0;
    public static final int COL_INDEX_EVENT_ID = 1;
    public static final int COL_INDEX_NAME = 2;
    public static final int COL_INDEX_EMAIL = 3;
    public static final int COL_INDEX_STATUS = 4;
    /**
     * The role is stored in the provider's ATTENDEE_RELATIONSHIP column, so this index points at
     * that column and not at one named for roles.
     */
    public static final int COL_INDEX_ROLE = 5;
    public static final int COL_INDEX_TYPE = 6;

    private long mId;
    private String mName;
    private String mEmail;
    private int mStatus;
    private int mRole;
    private int mType;

    public CalDavAttendee() {
    }

    /**
     * The EVENT_ID column is projected but not read here, so an attendee built from a cursor does
     * not know which event it belongs to.
     */
    public CalDavAttendee(Cursor cur) {
        mId = cur.getLong(COL_INDEX_ID);
        mName = cur.getString(COL_INDEX_NAME);
        mEmail = cur.getString(COL_INDEX_EMAIL);
        mStatus = cur.getInt(COL_INDEX_STATUS);
        mRole = cur.getInt(COL_INDEX_ROLE);
        mType = cur.getInt(COL_INDEX_TYPE);
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getRole() {
        return mRole;
    }

    public void setRole(int role) {
        mRole = role;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * The five values put here fill the initial capacity exactly; _ID and EVENT_ID are not
     * included, so these values do not on their own tie the row to an event.
     */
    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues(5);
        cv.put(Attendees.ATTENDEE_NAME, mName);
        cv.put(Attendees.ATTENDEE_EMAIL, mEmail);
        cv.put(Attendees.ATTENDEE_STATUS, mStatus);
        cv.put(Attendees.ATTENDEE_RELATIONSHIP, mRole);
        cv.put(Attendees.ATTENDEE_TYPE, mType);
        return cv;
    }
}
