package com.jalvidor.email.calendar.dav;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.support.annotation.NonNull;

import com.jalvidor.email.calendar.CalendarUtils;
import com.jalvidor.common.utils.Objects;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the event fields shared by CalDAV sync and the Android calendar provider. The CalDAV-only
 * values (href, etag, UID, stamp, sequence and original timezone) live in provider sync columns.
 */
public class CalDavEventBase {

    /** The number of columns in the result set of a common event query for caldav sync */
    public static final int COL_COUNT = 23;

    // column name definitions
    /** Original Timezone used by this event */
    public static final String COLUMN_ORIG_TZ = "sync_data1";

    /** UID of this event */
    public static final String COLUMN_UID = "sync_data2";

    /** Entry-TimeStamp of this event */
    public static final String COLUMN_DTSTAMP = "sync_data3";

    /** Sequence number of this event */
    public static final String COLUMN_SEQUENCE = "sync_data4";

    /** Number of errors when trying to up-sync changes to this event */
    public static final String COLUMN_UPSYNC_ERRORS = "sync_data5";

    /** eTag for this event */
    public static final String COLUMN_ETAG = "sync_data6";

    // column index definitions for query using the projection defined below...
    public static final int COL_INDEX_ID = 0;
    /**
     * Each index must equal the position of its column in PROJECTION, and COL_COUNT must equal
     * PROJECTION's length. CalDavEventException appends its columns starting at index 23, so
     * adding a column here shifts those indexes too.
     */
    public static final int COL_INDEX_CAL_ID = 1;
    public static final int COL_INDEX_HREF = 2;
    public static final int COL_INDEX_ETAG = 3;
    public static final int COL_INDEX_UID = 4;
    public static final int COL_INDEX_TZ = 5;
    public static final int COL_INDEX_STAMP = 6;
    public static final int COL_INDEX_START = 7;
    public static final int COL_INDEX_END = 8;
    public static final int COL_INDEX_DURATION = 9;
    public static final int COL_INDEX_ALL_DAY = 10;
    public static final int COL_INDEX_ORGANIZER = 11;
    public static final int COL_INDEX_SUMMARY = 12;
    public static final int COL_INDEX_DESC = 13;
    public static final int COL_INDEX_LOCATION = 14;
    public static final int COL_INDEX_SEQUENCE = 15;
    public static final int COL_INDEX_STATUS = 16;
    public static final int COL_INDEX_ACCESS = 17;
    public static final int COL_INDEX_TRANSPARENCY = 18;
    public static final int COL_INDEX_SELF_STATUS = 19;
    public static final int COL_INDEX_HAS_ATTENDEES = 20;
    public static final int COL_INDEX_HAS_ALARMS = 21;
    public static final int COL_INDEX_ORIG_TZ = 22;



    /** Projection to be used for queries for common event data  */
    public static final String[] PROJECTION = new String[] {
            Events._ID,                     // 0
            Events.CALENDAR_ID,             // 1
            /* column to hold the CalDav href */
            Events._SYNC_ID,                // 2
            // column to hold the CalDav etag
            COLUMN_ETAG,                    // 3
            COLUMN_UID,                     // 4
            Events.CALENDAR_TIME_ZONE,      // 5

            // column to hold the timestamp from the calendar event
            COLUMN_DTSTAMP,                 // 6
            Events.DTSTART,                 // 7
            Events.DTEND,                   // 8
            Events.DURATION,                // 9
            Events.ALL_DAY,                 // 10
            Events.ORGANIZER,               // 11

            Events.TITLE,                   // 12
            Events.DESCRIPTION,             // 13
            Events.EVENT_LOCATION,          // 14
            COLUMN_SEQUENCE,                // 15
            Events.STATUS,                  // 16
            Events.ACCESS_LEVEL,            // 17
            Events.AVAILABILITY,            // 18
            Events.SELF_ATTENDEE_STATUS,    // 19
            Events.HAS_ATTENDEE_DATA,       // 20
            Events.HAS_ALARM,               // 21
             /// column to hold the 'original' timezone (for all day events)
            COLUMN_ORIG_TZ,                // 22
    };

    /** ID from the local calendar storage */
    private long mId;

    /** Server provided href uniquely identifying this entry */
    private String mHref;

    /** Uniquely identifies the rendition of this event (NOT the object itself) */
    private String mEtag;

    /** Globally unique identify for this information-track */
    private String mUid;

    /** Entry-TimeStamp as indicated by the server */
    private Date mStamp;

    /** Start-time as indicated by the server */
    private Date mStart;

    /** End-time as indicated by the server */
    private Date mEnd;

    /** Event duration */
    private String mDuration;

    /** Indicates whether this is an all-day event...
     *
     * If set, the start and end times are converted to UTC all-day calendar times when the
     * time values are fixed up, and the event's own timezone is kept as the original timezone.
     */
    private boolean mAllDay;

    /** Email address of the organizer for this event */
    private String mOrganizer;

    /** Concise summary description for this event */
    private String mSummary;

    /** Detailed description of this event */
    private String mDescription;

    /** Location of this event */
    private String mLocation;

    /** Sequence number of this event */
    private int mSequence;

    /** An event status value as defined by CalendarContract.Events.STATUS_* */
    private int mStatus;

    /** An event access value as defined by CalendarContract.Events.ACCESS_LEVEL_* */
    private int mAccess;

    /** An event transparency value as defined by CalendarContract.Events.AVAILABILITY_* */
    private int mTransparency;

    /** Self-attendee status */
    private int mSelfStatus;

    /** The time-zone used by this event */
    private TimeZone mTimeZone;

    /** The Original time-zone used by this event - specifically for all-day events the
     * non-UTC TimeZone the event had before its times were converted to UTC.
     */
    private TimeZone mOriginalTimeZone;

    /** List of attendees */
    private List<CalDavAttendee> mAttendees;

    /** List of reminders/alarms */
    private List<CalDavAlarm> mAlarms;

    /**
     * Constructs the object
     */
    public CalDavEventBase() {
        super();
    }

    /**
     * The cursor must come from a query using PROJECTION, or a projection that begins with it.
     * Columns are read by fixed index, not by name.
     */
    public CalDavEventBase(final Cursor eventCursor) {
        this();

        mId = eventCursor.getLong(COL_INDEX_ID);
        mHref = eventCursor.getString(COL_INDEX_HREF);
        mEtag = eventCursor.getString(COL_INDEX_ETAG);
        mUid = eventCursor.getString(COL_INDEX_UID);
        // A Date is always built here, even when the column is null, so after this constructor
        // mStamp, mStart and mEnd are never null.
        mStamp = new Date(eventCursor.getLong(COL_INDEX_STAMP));
        mStart = new Date(eventCursor.getLong(COL_INDEX_START));
        mEnd = new Date(eventCursor.getLong(COL_INDEX_END));
        mDuration = eventCursor.getString(COL_INDEX_DURATION);
        // The provider stores all-day as 1 or 0, and any other value reads as false.
        mAllDay = eventCursor.getInt(COL_INDEX_ALL_DAY) == 1;
        mOrganizer = eventCursor.getString(COL_INDEX_ORGANIZER);
        mSummary = eventCursor.getString(COL_INDEX_SUMMARY);
        mDescription = eventCursor.getString(COL_INDEX_DESC);
        mLocation = eventCursor.getString(COL_INDEX_LOCATION);
        mSequence = eventCursor.getInt(COL_INDEX_SEQUENCE);
        mStatus = eventCursor.getInt(COL_INDEX_STATUS);
        mAccess = eventCursor.getInt(COL_INDEX_ACCESS);
        mTransparency = eventCursor.getInt(COL_INDEX_TRANSPARENCY);
        mSelfStatus = eventCursor.getInt(COL_INDEX_SELF_STATUS);


        // A null column leaves mTimeZone null, and fixupTimeValues later defaults it to UTC. An ID
        // that java.util.TimeZone does not recognise resolves to GMT.
        String tzData = eventCursor.getString(COL_INDEX_TZ);

        if (tzData != null) {
            mTimeZone = TimeZone.getTimeZone(tzData);
        }

        // the original timezone is only present if it was stored for this event
        tzData = eventCursor.getString(COL_INDEX_ORIG_TZ);

        if (tzData != null) {
            mOriginalTimeZone = TimeZone.getTimeZone(tzData);
        }
    }


    public long getId() {
        return mId;
    }

    public void setId(final long id) {
        mId = id;
    }

    public String getHref() {
        return mHref;
    }

    public void setHref(final String href) {
        mHref = href;
    }

    public String getEtag() {
        return mEtag;
    }

    public void setEtag(final String etag) {
        mEtag = etag;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(final String uid) {
        mUid = uid;
    }

    public TimeZone getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(final TimeZone timeZone) {
        mTimeZone = timeZone;
    }

    public Date getStamp() {
        return mStamp;
    }

    public void setStamp(final Date stamp) {
        mStamp = stamp;
    }

    public Date getStart() {
        return mStart;
    }

    public void setStart(final Date start) {
        mStart = start;
    }

    public Date getEnd() {
        return mEnd;
    }

    public void setEnd(final Date end) {
        mEnd = end;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(final String duration) {
        mDuration = duration;
    }

    public boolean isAllDay() {
        return mAllDay;
    }

    public void setAllDay(final boolean allDay) {
        mAllDay = allDay;
    }

    public String getOrganizer() {
        return mOrganizer;
    }

    public void setOrganizer(final String organizer) {
        mOrganizer = organizer;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(final String summary) {
        mSummary = summary;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(final String description) {
        mDescription = description;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(final String location) {
        mLocation = location;
    }

    public int getSequence() {
        return mSequence;
    }

    public void setSequence(final int sequence) {
        mSequence = sequence;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(final int status) {
        mStatus = status;
    }

    public int getAccess() {
        return mAccess;
    }

    public void setAccess(final int access) {
        mAccess = access;
    }

    public int getTransparency() {
        return mTransparency;
    }

    public void setTransparency(final int transparency) {
        mTransparency = transparency;
    }

    public int getSelfStatus() {
        return mSelfStatus;
    }

    public void setSelfStatus(final int selfStatus) {
        mSelfStatus = selfStatus;
    }

    /**
     * Never returns null, but the empty fallback is immutable, so callers must add through
     * addAttendee rather than through the returned list.
     */
    @NonNull
    public List<CalDavAttendee> getAttendees() {
        return mAttendees != null
                ? mAttendees : (List<CalDavAttendee>) Collections.EMPTY_LIST;
    }

    public void setAttendees(final List<CalDavAttendee> attendees) {
        mAttendees = attendees;
    }

    /**
     * The list is created lazily. After setAttendees, this adds into the caller's list.
     */
    public void addAttendee(final CalDavAttendee attendee) {
        if (mAttendees == null) {
            mAttendees = new LinkedList<>();
        }
        mAttendees.add(attendee);
    }

    @NonNull
    public List<CalDavAlarm> getAlarms() {
        return mAlarms != null
                ? mAlarms : (List<CalDavAlarm>) Collections.EMPTY_LIST;
    }

    public void setAlarms(final List<CalDavAlarm> alarms) {
        mAlarms = alarms;
    }

    public void addAlarm(final CalDavAlarm alarm) {
        if (mAlarms == null) {
            mAlarms = new LinkedList<>();
        }
        mAlarms.add(alarm);
    }

    /**
     * An event with no organizer counts as organized by any address. The comparison ignores case.
     */
    public boolean isOrganizer(final String checkEmailAddress) {
        return mOrganizer == null || mOrganizer.equalsIgnoreCase(checkEmailAddress);
    }

    /**
     * Mutates this event first, because fixupTimeValues may rewrite start, end and timezone.
     * Throws IllegalStateException when there is no start, or when both end and duration are
     * missing. _ID is never written, hence capacity COL_COUNT - 1.
     */
    public ContentValues toContentValues() throws IllegalStateException {
        final ContentValues cv = new ContentValues(COL_COUNT - 1);

        if (!fixupTimeValues()) {
            throw new IllegalStateException("Invalid date/time values");
        }

        // Null string fields are stored as nulls, so an update clears those columns.
        cv.put(Events._SYNC_ID, mHref);
        cv.put(COLUMN_ETAG, mEtag);
        cv.put(COLUMN_UID, mUid);
        cv.put(Events.DURATION, mDuration);
        cv.put(Events.ALL_DAY, mAllDay ? 1 : 0);
        cv.put(Events.ORGANIZER, mOrganizer);
        cv.put(Events.TITLE, mSummary);
        cv.put(Events.DESCRIPTION, mDescription);
        cv.put(Events.EVENT_LOCATION, mLocation);
        cv.put(COLUMN_SEQUENCE, mSequence);
        cv.put(Events.STATUS, mStatus);
        cv.put(Events.ACCESS_LEVEL, mAccess);
        cv.put(Events.AVAILABILITY, mTransparency);

        // These are written only when set, so an update with a null value keeps the stored column.
        if (mStamp != null) cv.put(COLUMN_DTSTAMP, mStamp.getTime());
        if (mStart != null) cv.put(Events.DTSTART, mStart.getTime());
        if (mEnd != null) cv.put(Events.DTEND, mEnd.getTime());

        if (mTimeZone != null) cv.put(Events.EVENT_TIMEZONE, mTimeZone.getID());
        if (mOriginalTimeZone != null) cv.put(COLUMN_ORIG_TZ, mOriginalTimeZone.getID());

        // These flags are only ever written as 1, never 0, so an update does not clear a flag
        // stored earlier.
        if (mAttendees != null && mAttendees.size() > 0) {
            cv.put(Events.HAS_ATTENDEE_DATA, 1);
        }
        if (mAlarms != null && mAlarms.size() > 0) {
            cv.put(Events.HAS_ALARM, 1);
        }

        return cv;
    }

    /**
     * Returns false, changing nothing, when there is no start or when both end and duration are
     * missing. Otherwise it defaults the timezone to UTC and, for all-day events, converts the
     * times to UTC all-day values.
     */
    public boolean fixupTimeValues() {
        if (mStart == null || (mEnd == null && mDuration == null)) return false;

        if (mTimeZone == null) mTimeZone = TimeZone.getTimeZone("UTC");
        if (mAllDay) {
            mStart = new Date(CalendarUtils.getUtcAllDayCalendarTime(
                    mStart.getTime(), mTimeZone));
            if (mEnd != null) {
                mEnd = new Date(CalendarUtils.getUtcAllDayCalendarTime(
                        mEnd.getTime(), mTimeZone));
            }
            // all-day events are stored in UTC; a non-UTC timezone is kept as the
            // original timezone
            final TimeZone utcTz = TimeZone.getTimeZone("UTC");
            // This runs only when the zone is not yet UTC. A second call therefore keeps the
            // original zone instead of overwriting it with UTC.
            if (!utcTz.equals(mTimeZone)) {
                mOriginalTimeZone = mTimeZone;
                mTimeZone = utcTz;
            }
        }
        return true;
    }

    /**
     * Determines a hash-code based on all of the 'attendee sensitive' fields that require
     * particular care from the attendee-processing logic
     *
     * @return the hash-code value for the fields in the event that are significant to attendees
     */
    public int getAttendeeFacingValuesHash() {
        // Covers only fields that attendees see; etag, sequence, organizer, attendees and alarms
        // are excluded. mTimeZone is included, and fixupTimeValues can change it, so a non-UTC
        // all-day event hashes differently before and after fixup. Equal hashes do not prove that
        // nothing changed.
        return Objects.hashCode(mTimeZone,
                mStart, mEnd, mDuration, mAllDay, mSummary, mDescription, mLocation, mStatus);
    }
}
