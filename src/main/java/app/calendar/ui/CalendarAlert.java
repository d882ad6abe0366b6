/*
 * Maps calendar alert rows onto plain CalendarAlert objects and builds the queries that fetch
 * them. PROJECTION fixes the column order, and the COL_ constants index into it, so readAlerts
 * reads each cursor row by position. buildLocalQuery and buildAccountsQuery both pass that
 * projection to buildQuery; they differ only in the source URI and in whether an account list
 * extends the selection. sortAlerts then orders a combined list by begin time and title.
 */
package app.calendar.ui;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import app.util2.ArrayUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import query.QueryBuilder;

import calendarquery.CalendarTimeZones;

import provider.CalendarAttendeeUris;
import com.jalvidor.common.calendar.contract.CalendarUris;

import support.NonNull;
import support.Nullable;

/**
 * Meeting alert data.
 */
public class CalendarAlert {

    // projection array
    public static final String[] PROJECTION = {
            "_id",
            "event_id",
            "state",
            "title",
            "eventLocation",
            "selfAttendeeStatus",
            "allDay",
            "alarmTime",
            "minutes",
            "begin",
            "end",
            "description",
            "calendar_color",
            "rrule"
    };

    // column indices to read values
    public static final int COL_ID = 0;
    /**
     * Each index must equal the position of its column in PROJECTION; reordering one without the
     * other makes readAlerts read the wrong column.
     */
    public static final int COL_EVENT_ID = 1;
    public static final int COL_STATE = 2;
    public static final int COL_TITLE = 3;
    public static final int COL_EVENT_LOCATION = 4;
    public static final int COL_SELF_ATTENDEE_STATUS = 5;
    public static final int COL_ALL_DAY = 6;
    public static final int COL_ALARM_TIME = 7;
    public static final int COL_MINUTES = 8;
    public static final int COL_BEGIN = 9;
    public static final int COL_END = 10;
    public static final int COL_DESCRIPTION = 11;
    public static final int COL_CALENDAR_COLOR = 12;
    public static final int COL_RRULE = 13;

    public String title;
    public String eventLocation;
    public String description;
    public long beginTime;
    public long endTime;
    public long eventId;
    public long alarmTime;
    public long alertId;
    public int minutes;
    public int selfAttendeeStatus;
    public int calendarColor;
    public int state;
    public boolean allDay;
    /**
     * eventUri and alertUri are filled in only by readAlerts, from the base URI's authority plus
     * the row's ids; on instances built any other way they stay null.
     */
    public Uri eventUri;
    public Uri alertUri;
    public String rrule;

    // Reads alerts from the cursor and builds their alert and event uris
    static public void readAlerts(@NonNull final Cursor cursor,
                                  @NonNull final Uri base,
                                  @NonNull final Collection<CalendarAlert> results) {
        // Reads from the cursor's current position onward, so rows already passed are skipped. The
        // cursor is left after its last row and is not closed here; an empty cursor adds nothing
        // to results.
        CalendarAlert alert;
        while (cursor.moveToNext()) {
            alert = new CalendarAlert();

            // Set the alert id and uri
            alert.alertId = cursor.getLong(COL_ID);
            // The id is appended to a URI derived from base's authority, so alerts read from
            // different sources get URIs under their own source's authority.
            alert.alertUri = ContentUris.withAppendedId(
                    CalendarAttendeeUris.getAlertUri(base.getAuthority()),
                    alert.alertId);
            // Set the event id and uri (of the parent event)
            alert.eventId = cursor.getLong(COL_EVENT_ID);
            alert.eventUri = ContentUris.withAppendedId(
                    CalendarAttendeeUris.getEventUri(base.getAuthority()),
                    alert.eventId);
            alert.minutes = cursor.getInt(COL_MINUTES);
            alert.title = cursor.getString(COL_TITLE);
            alert.description = cursor.getString(COL_DESCRIPTION);
            alert.eventLocation = cursor.getString(COL_EVENT_LOCATION);
            alert.selfAttendeeStatus = cursor.getInt(COL_SELF_ATTENDEE_STATUS);
            alert.beginTime = cursor.getLong(COL_BEGIN);
            alert.endTime = cursor.getLong(COL_END);
            alert.alarmTime = cursor.getLong(COL_ALARM_TIME);
            alert.state = cursor.getInt(COL_STATE);
            // Stored as an integer flag where any nonzero value means all-day; for example 1 gives
            // true and 0 gives false.
            alert.allDay = cursor.getInt(COL_ALL_DAY) != 0;
            alert.calendarColor = cursor.getInt(COL_CALENDAR_COLOR);
            alert.rrule = cursor.getString(COL_RRULE);
            results.add(alert);
        }
    }

    /**
     * Skips reading if the signal is already canceled.
     */
    static public void readAlertsIfNotCanceled(@NonNull Cursor cursor,
                                               @NonNull final Uri base,
                                               @NonNull final Collection<CalendarAlert> results,
                                               @Nullable final CancellationSignal signal)
    {
        // Cancellation is checked only once, before reading starts; a cancel that arrives while
        // readAlerts is looping does not stop it. A null signal always reads.
        if(signal != null && signal.isCanceled())
            return;
        readAlerts(cursor, base, results);
    }

    static public QueryBuilder buildQuery(@NonNull final Uri uri,
                                          @Nullable final String[] projection,
                                          @Nullable final String selection,
                                          @Nullable String[] selectionArgs,
                                          @Nullable final String order,
                                          @Nullable final List<String> boxerAccountsList)
    {
        // A null list gives a count of 0, so the selection is built for zero accounts and no
        // account arguments are added.
        final int accountsCount = (boxerAccountsList != null)? boxerAccountsList.size() : 0;
        final String properSelection = CalendarTimeZones.buildSelection(uri, selection, accountsCount);
        // Account names become extra selection arguments in list order, passed to
        // ArrayUtils.concat after the caller's own arguments.
        final String[] accountsSelectionArgs = (accountsCount > 0)?
                boxerAccountsList.toArray(new String[accountsCount]) : null;
        final String[] properSelectionArgs = ArrayUtils.concat(selectionArgs, accountsSelectionArgs);
        // buildUpon followed immediately by build yields a URI equal to uri; nothing is appended
        // to it.
        final Uri.Builder builder = uri.buildUpon();
        return new QueryBuilder()
                .setUri(builder.build())
                .setProjection(projection)
                .setSelection(properSelection)
                .setSelectionArgs(properSelectionArgs)
                .setOrderBy(order);
    }

    @NonNull
    public static QueryBuilder buildLocalQuery(
            @Nullable final String selection, @Nullable final String[] selectionArgs)
    {
        // Local source: the alerts URI from CalendarUris, the full PROJECTION, no sort order and
        // no account filter.
        return buildQuery(CalendarUris.getBoxerCalendarAlertsUri(),
                PROJECTION,
                selection,
                selectionArgs,
                null,
                null);
    }

    @NonNull
    public static QueryBuilder buildAccountsQuery(
            @Nullable final String selection, @Nullable final String[] selectionArgs,
            @Nullable final List<String> boxerAccountsList)
    {
        // Same as the local query but against the native alerts URI, with the account list passed
        // through to extend the selection.
        return buildQuery(CalendarUris.getNativeCalendarAlertsUri(),
                PROJECTION,
                selection,
                selectionArgs,
                null,
                boxerAccountsList);
    }

    /**
     * Sorts in place, so the caller's list is reordered. Earlier begin time comes first, and ties
     * are broken by title, with titled alerts ahead of untitled ones. Example: (100, "B"), (100,
     * "A"), (50, null) sorts as (50, null), (100, "A"), (100, "B").
     */
    static public void sortAlerts(@NonNull final List<CalendarAlert> alerts) {
        Collections.sort(alerts, new Comparator<CalendarAlert>() {
            @Override
            public int compare(CalendarAlert lhs, CalendarAlert rhs) {
                if (lhs.beginTime != rhs.beginTime) {
                    // Only the sign of the long difference is used, mapped to -1 or 1, because the
                    // comparator must return an int.
                    return (lhs.beginTime - rhs.beginTime < 0) ? -1 : 1;
                } else if (lhs.title != null && rhs.title != null) {
                    // String.compareTo is case-sensitive, so for example "Zoom" sorts before
                    // "agenda" at the same begin time.
                    return lhs.title.compareTo(rhs.title);
                } else if (lhs.title != null) {
                    return -1;
                } else if (rhs.title != null) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

}
