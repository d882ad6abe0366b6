package com.jalvidor.calendar;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.util.ArrayUtils;
import app.calendar3.CalendarTimeZones;
import com.jalvidor.common.calendar.CalendarUtils;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.calendar.contract.CalendarUrisByAuthority;
import com.jalvidor.common.database.QueryInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The set of attributes of an alert and its event that are needed for event alerting, read from
 * a query using {@link #PROJECTION}.
 */
public class Alert {
    /**
     * The index of the alert ID.
     */
    static final int ID_INDEX = 0;
    /**
     * The index of the event ID.
     */
    static final int EVENT_ID_INDEX = 1;
    /**
     * The index of the alarm state.
     */
    static final int STATE_INDEX = 2;
    /**
     * The index of the title.
     */
    static final int TITLE_INDEX = 3;
    /**
     * The index of the location.
     */
    static final int EVENT_LOCATION_INDEX = 4;
    /**
     * The index of the response status of the user.
     */
    static final int SELF_ATTENDEE_STATUS_INDEX = 5;
    /**
     * The index of all-day flag.
     */
    static final int ALL_DAY_INDEX = 6;
    /**
     * The index of the alarm time.
     */
    static final int ALARM_TIME_INDEX = 7;
    /**
     * Index of alarm.minutes
     */
    static final int MINUTES_INDEX = 8;
    /**
     * The index of the event start time.
     */
    static final int BEGIN_INDEX = 9;
    /**
     * The index of the event end time.
     */
    static final int END_INDEX = 10;
    /**
     * The index of the event description.
     */
    static final int DESCRIPTION_INDEX = 11;
    /**
     * The index of the calendar color.
     */
    static final int CALENDAR_COLOR_INDEX = 12;
    /**
     * The index of the recurrence rule.
     */
    static final int RRULE_INDEX = 13;

    /**
     * Order must match the *_INDEX constants, because readAlerts reads columns by position.
     * Reordering one without the other reads the wrong columns.
     */
    public static final String[] PROJECTION = new String[] {
            "_id",                  // 0  ID_INDEX
            "event_id",             // 1  EVENT_ID_INDEX
            "state",                // 2  STATE_INDEX
            "title",                // 3  TITLE_INDEX
            "eventLocation",        // 4  EVENT_LOCATION_INDEX
            "selfAttendeeStatus",   // 5  SELF_ATTENDEE_STATUS_INDEX
            "allDay",               // 6  ALL_DAY_INDEX
            "alarmTime",            // 7  ALARM_TIME_INDEX
            "minutes",              // 8  MINUTES_INDEX
            "begin",                // 9  BEGIN_INDEX
            "end",                  // 10 END_INDEX
            "description",          // 11 DESCRIPTION_INDEX
            "calendar_color",       // 12 CALENDAR_COLOR_INDEX
            "rrule",                // 13 RRULE_INDEX
    };

    /**
     * The alert row id.
     */
    public long id;

    /**
     * The event row id.
     */
    public long eventId;

    /**
     * The event start time.
     */
    public long begin;

    /**
     * The event end time.
     */
    public long end;

    /**
     * The event title.
     */
    public String title;

    /**
     * The event location.
     */
    public String eventLocation;

    /**
     * The event description/notes.
     */
    public String description;

    /**
     * The minutes setting for the alert.
     */
    public int minutes;

    /**
     * The time to fire the alert.
     */
    public long alarmTime;

    /**
     * The alarm state.
     */
    public int state;

    /**
     * for all-day events
     */
    public boolean allDay;

    /**
     * The calendar color.
     */
    public int calendarColor;

    /**
     * The recurrence rule of the event.
     */
    public String rrule;

    /**
     * Builds the alerts query on the native calendar, restricted to the given ids.
     *
     * @param selection the query selection without the id placeholders.
     * @param selectionArgs the arguments for {@code selection}.
     * @param ids the ids appended as extra selection arguments.
     * @return a QueryInfo object which contains query information for alarms.
     */
    static QueryInfo buildQueryWithIds(@Nullable String selection, @Nullable String[] selectionArgs,
            @Nullable List<String> ids) {
        // The ids are appended after selectionArgs, so any ? in selection binds first and the id
        // placeholders bind last.
        final Uri uri = CalendarUris.getNativeCalendarAlertsUri();
        return createQueryInfo(uri, PROJECTION, selection, selectionArgs, null, ids);
    }

    /**
     * Builds the alerts query on the Boxer calendar.
     *
     * @param selection the query selection.
     */
    static QueryInfo buildQuery(@Nullable final String selection, @Nullable String[] selectionArgs) {
        // Unlike buildQueryWithIds, this query has no id filter.
        final Uri uri = CalendarUris.getBoxerCalendarAlertsUri();
        return createQueryInfo(uri, PROJECTION, selection, selectionArgs, null, null);
    }

    /**
     * Utility method for reading all of the data from the received cursor into Alert objects
     * and adding them to the received {@code allAlerts} collection.
     *
     * @param cursor the cursor to read the data from.
     * @param allAlerts the collection to add the Alerts to.
     * @param authority the Uri used to make the {@code cursor} query; its authority is used to
     *                  build the alert and event Uris.
     */
    public static void readAlerts(@NonNull Cursor cursor, @NonNull Uri authority,
            @NonNull Collection<Alert> allAlerts) {

        // Reads from the cursor's current position onward. A fresh cursor sits before the first
        // row, so it yields every row.
        while (cursor.moveToNext()) {
            Alert alert = new Alert();
            alert.id = cursor.getLong(Alert.ID_INDEX);
            // The alert and event Uris take the authority of the queried Uri, so each one points
            // back to the provider its row came from.
            alert.alertUri = ContentUris.withAppendedId(
                    CalendarUrisByAuthority.getCalendarAlertsUri(authority.getAuthority()),
                    alert.id);
            alert.eventId = cursor.getLong(Alert.EVENT_ID_INDEX);
            alert.eventUri = ContentUris.withAppendedId(
                    CalendarUrisByAuthority.getEventsUri(authority.getAuthority()),
                    alert.eventId);
            alert.minutes = cursor.getInt(Alert.MINUTES_INDEX);
            alert.title = cursor.getString(Alert.TITLE_INDEX);
            alert.description = cursor.getString(Alert.DESCRIPTION_INDEX);
            alert.eventLocation = cursor.getString(Alert.EVENT_LOCATION_INDEX);
            alert.selfAttendeeStatus = cursor.getInt(Alert.SELF_ATTENDEE_STATUS_INDEX);
            alert.begin = cursor.getLong(Alert.BEGIN_INDEX);
            alert.end = cursor.getLong(Alert.END_INDEX);
            alert.alarmTime = cursor.getLong(Alert.ALARM_TIME_INDEX);
            alert.state = cursor.getInt(Alert.STATE_INDEX);
            // Any nonzero stored value marks the event as all-day.
            alert.allDay = cursor.getInt(Alert.ALL_DAY_INDEX) != 0;
            alert.calendarColor = cursor.getInt(Alert.CALENDAR_COLOR_INDEX);
            alert.rrule = cursor.getString(Alert.RRULE_INDEX);
            allAlerts.add(alert);
        }
    }

    /**
     * Reads the alerts from the cursor unless the signal has been canceled.
     *
     * @param managedCursor
     * @param allAlerts
     */
    static void readAlertsUnlessCanceled(@NonNull Cursor managedCursor,
                                         @NonNull Uri uri,
                                         @NonNull Collection<Alert> allAlerts,
                                         @Nullable final CancellationSignal cancelSignal)
    {
        // Read the alerts unless we have received the cancel
        if (cancelSignal == null || !cancelSignal.isCanceled()) {
            // Cancellation is checked only once, before reading starts. A cancel that arrives
            // mid-read does not stop the loop.
            readAlerts(managedCursor, uri, allAlerts);
        }
    }

    /**
     * Sort the list of alarms by start time, then by title.
     */
    public static void sortAlerts(@NonNull List<Alert> alerts) {
        // Sorts by begin ascending, then by title. Alerts with a title come before untitled ones
        // at the same begin.
        Collections.sort(alerts, (a1, a2) -> {
            if (a1.begin != a2.begin) {
                // Only the sign is returned, because the long difference does not fit the int
                // result. Example: begins 1000 and 3000 give -1.
                return a1.begin - a2.begin >= 0 ? 1 : -1;
            } else if (a1.title != null && a2.title != null) {
                return a1.title.compareTo(a2.title);
            } else if (a1.title == null) {
                // Two null titles compare equal. If only a1 has no title, it sorts after a2.
                return a2.title != null ? 1 : 0;
            } else {
                // Here a1 has a title and a2 does not, so a1 comes first.
                return -1;
            }
        });
    }

    /**
     * Builds a query on {@code uri}, adding a placeholder to the selection and a selection
     * argument for each of the {@code ids}.
     *
     * @param uri the {@link Uri} that we are building off of.
     * @param selection the query selection without id params - if any
     * @param ids the ids to add as selection arguments
     * @return the query information
     */
    private static QueryInfo createQueryInfo(@NonNull Uri uri,
                                             @Nullable String[] projection,
                                             @Nullable String selection,
                                             @Nullable String[] selectionArgs,
                                             @Nullable String sortOrder,
                                             @Nullable List<String> ids)
    {
        // Add a placeholder to the selection for each id
        final int idCount = ids != null ? ids.size() : 0;
        // When ids is null or empty, idCount is 0 and no id arguments are appended to
        // selectionArgs.
        String idSelection = CalendarTimeZones.buildAccountSelection(uri, selection, idCount);

        // Append the ids to the selection arguments
        String[] idArgs = ArrayUtils.concat(selectionArgs, idCount > 0 ? ids.toArray(new String[idCount]) : null);

        // buildUpon().build() produces an equal Uri; nothing is added to it.
        final Uri queryUri = uri.buildUpon().build();
        // Build the query
        return new QueryInfo()
                .setUri(queryUri)
                .setProjection(projection)
                .setSelection(idSelection)
                .setSelectionArgs(idArgs)
                .setSortOrder(sortOrder);
    }

    /**
     * readAlerts derives alertUri and eventUri from the query authority. selfAttendeeStatus comes
     * from column 5.
     */
    public Uri alertUri;
    public Uri eventUri;
    public int selfAttendeeStatus;
}
