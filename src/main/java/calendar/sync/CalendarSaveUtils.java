package calendar.sync;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateUtils;

import com.jalvidor.common.logging.LogTags;

import java.util.TimeZone;

import androidx.annotation.VisibleForTesting;
import app.logging11.Logger2;
import app.calendar3.CalendarTimeZones;

/**
* General utilities for saving to Android storage
*/
public class CalendarSaveUtils
{
    /** Column holding the original time zone of all-day events */
    public static final String syncData1Column = "sync_data1";

    /**
     * Zone whose ID replaces eventTimezone on all-day events.
     */
    @VisibleForTesting
    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    public static String TAG = LogTags.prefixTag("CalSaveUtils");

    /** Boilerplate to add the sync adapter account parameters */
    public static Uri addSyncAdapterParams(final Uri uri, final String acctEmail, final String acctName) {
        // Marks the caller as the sync adapter for this account. The provider reads these query
        // parameters for sync-adapter writes.
        return uri.buildUpon()
               .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, ("true"))
               .appendQueryParameter(("account_name"), acctEmail)
               .appendQueryParameter(("account_type"), acctName)
               .build();
    }

    /**
     * Create an instance id
     *
     * @param parentUid the parent event's syncId
     * @param instanceTs the timestamp for the instance, as a String
     * @return an instance _sync_id in the form  {UID}_{TS}
     */
    public static String buildInstanceSyncId(final String parentUid, final String instanceTs) {
        // For example, "UID1" and "12345" give "UID1_12345".
        return parentUid + "_" + instanceTs;
    }

    /**
    * Create ContentValues for the organizer, given name and email
    *
    * @param name the organizer's name
    * @param email the organizer's email address
    * @return the ContentValues for the organizer
    */
    public static ContentValues buildOrganizerValues(final String name, final String email) {
        // Null is returned only when both inputs are null. Otherwise only the non-null fields are
        // set.
        if (name == null && email == null) {
            return null;
        }
        ContentValues organizerValues = new ContentValues();
        if (name != null) {
            organizerValues.put(("attendeeName"), name);
        }
        if (email != null) {
            organizerValues.put(("attendeeEmail"), email);
        }
        organizerValues.put(("attendeeRelationship"), 2);
        organizerValues.put(("attendeeType"), 1);
        organizerValues.put(("attendeeStatus"), 1);
        return organizerValues;
    }

    /**
    * Some providers require fields to be present; tests these in the ContentValues
    *
    * @param eventValues the ContentValues for the Event
    * @return whether or not mandatory fields are present in the ContentValues
    */
    public static boolean isValidEventValues(final ContentValues eventValues) {
        String key = ("originalInstanceTime");
        // A present originalInstanceTime marks an exception, which has its own requirement set
        // below.
        final boolean isExGroupEntity = eventValues.containsKey(key);

        key = ("dtstart");
        if (!eventValues.containsKey(key)) {
            Logger2.error(TAG, "DTSTART missing");
            return false;
        }
        // Non-exceptions need sync_data2, and either dtend or duration.
        key = ("sync_data2");
        if (!isExGroupEntity && !eventValues.containsKey(key)) {
            Logger2.error(TAG, "_SYNC_DATA missing");
            return false;
        }
        key = ("dtend");
        if (!isExGroupEntity && !eventValues.containsKey(key)) {
            if (!eventValues.containsKey(("duration"))) {
                Logger2.error(TAG, "DTEND/DURATION missing");
                return false;
            }
        }
        // Exceptions must carry dtend. A duration does not substitute.
        if (isExGroupEntity && !eventValues.containsKey(key)) {
            Logger2.error(TAG, "Exception missing DTEND");
            return false;
        }

        // Any recurring event needs a non-null duration, whether or not dtend is also present.
        String rrule = ("rrule");
        if (eventValues.containsKey(rrule)) {
            String duration = eventValues.getAsString(("duration"));
            if (duration == null) {
                Logger2.error(TAG, "Recurring event missing DURATION");
                return false;
            }
            key = ("allDay");
            if (eventValues.containsKey(key)) {
                Integer allDayObj = eventValues.getAsInteger(key);
                boolean allDay = (allDayObj != null) && (allDayObj != 0);
                if (allDay) {
                    // Ensure we're using the appropriate duration format
                    if (!duration.endsWith("D")) {
                        // Matches the "P<n>D" form that setTimeFields writes for all-day recurring
                        // events.
                        Logger2.error(TAG, "All day recurring event DURATION not in days");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
    * Calculate event TZ and start/end timestamps and stores them in the event values
    *
    * @param eventValues the ContentValues for the event
    * @param startTs the start timestamp
    * @param endTs the end timestamp
    * @param zone the desired TimeZone for the event
    * @param allDayMode the int for the AllDay state
    */
    public static void setTimeFields(final ContentValues eventValues, final long startTs, final long endTs,
                                     final TimeZone zone, final int allDayMode) {
        // A start time of -1 means none was found
        if (startTs == -1) {
            // A start of -1 leaves eventValues untouched.
            Logger2.warn(TAG, "Start time was not found in event");
            return;
        }
        long endTime = endTs;
        // Any negative end gets a 30-minute default. For example, a start of 1,000,000 ms gives an
        // end of 2,800,000 ms.
        if (endTs < 0) {
            // 30 minute default for events
            endTime = startTs + (30 * 60 * 1000);
        }
        long startTime = startTs;
        boolean allDay = (allDayMode != 0);
        if (allDay) {
            // If An all-day event, we must adjust the time to UTC, convert the zone and
            // record the original zone in data1
            startTime = CalendarTimeZones.toUtcTime(startTime, zone);
            endTime = CalendarTimeZones.toUtcTime(endTime, zone);
            // The original zone is copied to sync_data1 before eventTimezone is overwritten with
            // UTC. Reversing the order would store UTC there.
            String saved = eventValues.getAsString(("eventTimezone"));
            eventValues.put(syncData1Column, saved);
            eventValues.put(("eventTimezone"), utcZone.getID());
        }
        CalendarTimeZones.normalizeOriginalInstanceTime(eventValues, zone);
        // This will be a recurring event if we have an RRULE
        eventValues.put(("dtstart"), startTime);
        String rrule = ("rrule");
        if (eventValues.containsKey(rrule)) {
            if (allDay) {
                // Whole days, truncated. For example, a span of 172,800,000 ms gives "P2D".
                eventValues.put(("duration"), "P" + ((endTime - startTime) / DateUtils.DAY_IN_MILLIS) + "D");
            } else {
                // Whole minutes, truncated. For example, a span of 5,430,000 ms gives "P90M".
                eventValues.put(("duration"), "P" + ((endTime - startTime) / DateUtils.MINUTE_IN_MILLIS) + "M");
            }
        } else {
            // Only non-recurring events get dtend and lastDate. Recurring ones carry the duration
            // instead.
            eventValues.put(("dtend"), endTime);
            eventValues.put(("lastDate"), endTime);
        }
    }
}
