package com.jalvidor.calendar;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Time;

import com.jalvidor.R;
import app.calendar3.CalendarTimeZones;
import com.jalvidor.common.calendar.contract.CalendarContract;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.database.QueryInfo;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.injection.ObjectGraphController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Information about a single calendar entry.
 */
public class Event {

    private int column;

    private int maxColumns;

    public Event nextEvent;

    public Event previousEvent;

    public Event linkedEvent;

    /**
     * Pixel bounds are written by EventGeometry.computeGeometry. They are read back by intersects
     * and distanceTo for hit testing.
     */
    public float left;

    public float right;

    public float top;

    public float bottom;

    /**
     * The uri for this event
     */
    public Uri uri;

    /**
     * The event id (from the event table) associated with this entry.
     */
    public long eventId;

    /**
     * The instance id (from the instances table) associated with this entry.
     */
    public long instanceId;

    /**
     * The title of the entry.
     */
    public CharSequence title;

    /**
     * The display color of the entry.
     */
    public int color;

    /**
     * The location of the entry.
     */
    public CharSequence location;

    /**
     * {@code true} if the entry does not occur at a particular time of day
     * ({@code false} otherwise).
     */
    public boolean allDay;

    /**
     * The organizer of this event.
     */
    public String organizer;

    /*
     * {@code true} if the event organizer matches the calendar account owner.
     */
    public boolean isOrganizer;

    /**
     * {@code true} if the guests of the event can modify it.
     */
    public boolean guestsCanModify;

    /**
     * The start day of the entry, in Julian days.
     */
    public int startDay;

    /**
     * The end day of the entry, in Julian days.
     */
    public int endDay;

    /**
     * The start time of the entry in minutes from midnight.
     */
    public int startMinute;

    /**
     * The end time of the entry in minutes from midnight.
     */
    public int endMinute;

    /**
     * The start time of the entry in UTC millis since the epoch.
     */
    public long beginTime;

    /**
     * The end time of the entry in UTC millis since the epoch.
     */
    public long endTime;

    /**
     * {@code true} if the entry has an alarm ({@code false} otherwise).
     */
    public boolean hasAlarm;

    /**
     * {@code true} if the event repeats ({@code false} otherwise).
     */
    public boolean isRepeating;

    /**
     * The email address of the account the entry belongs to.
     */
    public String ownerAccount;

    public Event relatedEvent;

    /**
     * The guest's response status to the event.
     */
    public int selfAttendeeStatus = 0;

    /**
     * Defines the columns that this entry will display at. A value of 0 is the first column, 1 is
     * the 2nd column, etc.
     *
     * @param column The column.
     */
    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * Gets the column that this entry will display at. A value of 0 is the first column, 1 is the
     * 2nd column, etc.
     *
     * @return The column.
     */
    public int getColumn() {
        return column;
    }

    /**
     * Sets the maximum number of columns needed to display simultaneous, overlapping events.
     *
     * @param totalColumns The max number of columns.
     */
    public void setMaxColumns(int totalColumns) {
        this.maxColumns = totalColumns;
    }

    /**
     * Gets the maximum number of columns needed to display simultaneous, overlapping events.
     *
     * @return The max number of columns.
     */
    public int getMaxColumns() {
        return maxColumns;
    }

    /**
     * Set's the begin time for this event in UTC milliseconds.
     * @param millis Begin time for this event in UTC milliseconds.
     */
    public void setBeginTime(long millis) {
        beginTime = millis;
    }

    /**
     * Get's the begin time for this event in UTC milliseconds.
     *
     * @return Begin time for this event in UTC milliseconds.
     */
    public long getBeginTime() {
        return beginTime;
    }

    /**
     * Sets the end time for this event in UTC milliseconds.
     * @param millis Time in UTC milliseconds.
     */
    public void setEndTime(long millis) {
        endTime = millis;
    }

    /**
     * Get's the end time for this event.
     *
     * @return End time for this event in UTC milliseconds.
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Whether or not this event is a multiple day event.
     * @return {@code true} if this is a multiple day event.
     */
    public boolean isMultiDay() {
        // All-day events always count as multi-day, and so does a timed event lasting 24 hours or
        // more. An event of exactly 86400000 ms qualifies, so it is laid out in the all-day pass
        // of assignColumns and computeGeometry returns false for it.
        return allDay || endTime - beginTime >= 86400000L;
    }

    /**
     * Copies the event's fields to another event object.
     *
     * @param event The event to copy to.
     */
    public void copyTo(Event event) {
        // Only the data fields are copied. Column, max columns, the left/right/top/bottom geometry
        // and the event links are left unchanged on the target.
        event.uri = this.uri;
        event.eventId = this.eventId;
        event.instanceId = this.instanceId;
        event.title = this.title;
        event.color = this.color;
        event.location = this.location;
        event.allDay = this.allDay;
        event.startDay = this.startDay;
        event.endDay = this.endDay;
        event.startMinute = this.startMinute;
        event.endMinute = this.endMinute;
        event.beginTime = this.beginTime;
        event.endTime = this.endTime;
        event.hasAlarm = this.hasAlarm;
        event.isRepeating = this.isRepeating;
        event.selfAttendeeStatus = this.selfAttendeeStatus;
        event.organizer = this.organizer;
        event.isOrganizer = this.isOrganizer;
        event.guestsCanModify = this.guestsCanModify;
        event.ownerAccount = this.ownerAccount;
    }

    @NonNull
    public static QueryInfo queryBoxerInstances(@NonNull Context context, int startDay,
            int numDays, boolean hideDeclined) {

        // The day range is inclusive, so startDay 100 with numDays 7 gives endDay 106. A numDays
        // of 0 gives an endDay one before startDay.
        final int endDay = startDay + numDays - 1;
        return buildQuery(context, CalendarContract.BoxerInstances.getContentByDayUri(),
                startDay, endDay, null, hideDeclined, null, null);
    }

    @NonNull
    public static QueryInfo queryNativeInstances(@NonNull Context context, int startDay,
            int numDays, boolean hideDeclined, List<String> allowedAccounts) {

        // Same inclusive range as above. allowedAccounts is passed on to restrict which accounts'
        // rows are returned.
        final int endDay = startDay + numDays - 1;
        return buildQuery(context, CalendarContract.NativeInstances.getContentByDayUri(),
                startDay, endDay, null, hideDeclined, null, allowedAccounts);
    }

    @NonNull
    public static QueryInfo queryBoxerInstancesBySearch(@NonNull Context context,
            int startDay, int numDays, @NonNull String query, boolean hideDeclined) {

        final int endDay = startDay + numDays - 1;
        return buildQuery(context, CalendarContract.BoxerInstances.getSearchByDayUri(),
                startDay, endDay, query, hideDeclined, null, null);
    }

    @NonNull
    public static QueryInfo queryNativeInstancesBySearch(@NonNull Context context,
            int startDay, int numDays, @NonNull String query, boolean hideDeclined, List<String> allowedAccounts) {

        final int endDay = startDay + numDays - 1;
        return buildQuery(context, CalendarContract.NativeInstances.getSearchByDayUri(),
                startDay, endDay, query, hideDeclined, null, allowedAccounts);
    }

    /**
     * Creates a {@link QueryInfo} object that provides the necessary information for querying the
     * calendar provider via a {@link android.support.v4.app.LoaderManager}.
     *
     * @param context The context used for retrieving preference information.
     * @param startDay The starting Julian day to query events for, inclusive.
     * @param endDay The ending Julian day to query events for, inclusive.
     * @param hideDeclined If {@code true} events that the user has declined will be filtered out.
     * @return A {@link QueryInfo} object that can be fed to a
     * {@link android.support.v4.app.LoaderManager} to query the calendar provider.
     */
    @SuppressWarnings("unused")
    public static QueryInfo queryEvents(@NonNull final Context context, final long startDay,
            final long endDay, final boolean hideDeclined) {
        // This two-column projection does not match the COLUMN_ indices that fromCursor reads, so
        // a cursor from it cannot be fed to fromCursor.
        return buildQuery(context, CalendarUris.getBoxerInstancesUri(), startDay, endDay, null,
                hideDeclined, new String[] {"startDay", "endDay"}, null);
    }

    /**
     * Creates a {@link QueryInfo} object that provides the necessary information for querying the
     * calendar provider via a {@link android.support.v4.app.LoaderManager}.
     *
     * @param context The context used for retrieving preference information.
     * @param startDay The starting Julian day to query events for, inclusive.
     * @param endDay The ending Julian day to query events for, inclusive.
     * @param hideDeclined If {@code true} events that the user has declined will be filtered out.
     * @return A {@link QueryInfo} object that can be fed to a
     * {@link android.support.v4.app.LoaderManager} to query the calendar provider.
     */
    public static QueryInfo queryEventsWithFilter(@NonNull final Context context, final long startDay,
            final long endDay, final boolean hideDeclined, List<String> allowedAccounts) {
        return buildQuery(context, CalendarUris.getNativeInstancesUri(), startDay, endDay, null,
                hideDeclined, new String[] {"startDay", "endDay"}, allowedAccounts);
    }

    /**
     * Creates a {@link QueryInfo} that can be used to query the calendar provider via a
     * {@link android.support.v4.app.LoaderManager}.
     *
     * @param context The context to use for retrieving shared preferences.
     * @param uri The uri to query.
     * @param startDay The starting Julian Day to query for, inclusive.
     * @param endDay The ending Julian Day to query for, inclusive.
     * @param query The query string to filter on, or {@code null} if no query.
     * @param hideDeclined If {@code true} events that the user has declined will not be returned.
     * @param projection The projection of the query that defines what columns will be returned.
     * If {@code null}, {@link #DEFAULT_PROJECTION} will be used.
     * @return A {@link QueryInfo} object that can be used to query the calendar provider via a
     * {@link android.support.v4.app.LoaderManager}.
     */
    @NonNull
    private static QueryInfo buildQuery(@NonNull final Context context, @NonNull final Uri uri,
            final long startDay, final long endDay, @Nullable final String query,
            boolean hideDeclined, @Nullable final String[] projection,
            @Nullable final List<String> allowedAccounts) {
        // The stored preference can only add hiding. When the caller passes true, declined events
        // are hidden whatever the preference says.
        final SharedPreferences prefs = com.jalvidor.calendar.CalendarUtils.getSharedPreferences(context);
        String where = "visible=1";
        hideDeclined = hideDeclined || prefs.getBoolean("preferences_hide_declined", false);

        // When declined events are hidden, events whose self attendee status is "declined"
        // should not be returned.
        if (hideDeclined) {
            where += " AND selfAttendeeStatus!=2";
        }

        // A null projection means DEFAULT_PROJECTION, whose order the COLUMN_ constants depend on.
        String[] defaultProjection = projection == null ? DEFAULT_PROJECTION : projection;

        // A null or empty account list counts as no filter. In that case no selection arguments
        // are produced.
        final int accountFilterSize = (allowedAccounts != null) ? allowedAccounts.size() : 0;
        where = CalendarTimeZones.buildAccountSelection(uri, where, accountFilterSize);
        // The account names become the "?" arguments, in list order, for the filter that
        // buildAccountSelection added for accountFilterSize entries.
        final String[] selectionArgs = accountFilterSize > 0 ? allowedAccounts.toArray(new String[accountFilterSize]) : null;

        // No sort order is ever requested, so row order is whatever the provider returns. Callers
        // sort afterwards with sortByStart.
        return buildQueryInfo(uri, defaultProjection, startDay, endDay, query, where, selectionArgs, null);
    }

    /**
     * Creates a {@link QueryInfo} object that provides the necessary information for querying the
     * calendar provider via a {@link android.support.v4.app.LoaderManager}.
     *
     * @param uri The uri to query.
     * @param projection The projection of the query.
     * @param startDay The starting Julian Day to query for, inclusive.
     * @param endDay The ending Julian Day to query for, inclusive.
     * @param query A string if this will be a search query {@code null} otherwise.
     * @param selection An optional SQL WHERE string.
     * @param selectionArgs Any selection arguments to fill in any "?" elements in the WHERE string
     * @param sortOrder An optional SQL ORDER BY string.
     * @return A {@link QueryInfo} object that can be used to query the calendar provider via a
     * {@link android.support.v4.app.LoaderManager}.
     */
    private static QueryInfo buildQueryInfo(@NonNull Uri uri, @Nullable String[] projection,
            long startDay, long endDay, @Nullable String query, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The resulting uri has the shape base/startDay/endDay, with the search string as one
        // further path segment when query is set. The order of the appends matters to the
        // provider's path matching.
        Uri.Builder builder = uri.buildUpon();
        ContentUris.appendId(builder, startDay);
        ContentUris.appendId(builder, endDay);

        if (query != null) {
            builder.appendPath(query);
        }

        return new QueryInfo()
                .setUri(builder.build())
                .setProjection(projection)
                .setSelection(selection)
                .setSelectionArgs(selectionArgs)
                .setSortOrder(sortOrder);
    }

    /**
     * Adds the events who appear between a start and end Julian day.
     *
     * @param context The context to use for retrieving resources.
     * @param events The collection of events to add to.
     * @param cursor The cursor to parse and add to the list.
     * @param uri The Uri this cursor is loading events from. This is used to build
     * {@link Event#uri}.
     * @param startDay The start Julian day, inclusive.
     * @param endDay The end Julian day, inclusive.
     * @param signal A cancellation signal that can be used to cancel this operation
     * during a long running calculation.
     */
    static void addEventsInRange(@NonNull final Context context,
            @NonNull final Collection<Event> events, @NonNull final Cursor cursor,
            @NonNull final Uri uri, final int startDay, final int endDay,
            @Nullable final CancellationSignal signal) {
        // A build cancelled before it begins leaves the collection untouched.
        if (signal != null && signal.isCanceled()) {
            return;
        }

        // An empty cursor adds nothing. The label and default colour are resolved once per cursor,
        // not once per row.
        if (cursor.moveToFirst()) {
            final Resources res = context.getResources();
            final String noTitleLabel = res.getString(R.string.no_title_label);
            final int defaultColor = res.getColor(R.color.event_center);
            do {
                final Event event = fromCursor(cursor, uri, noTitleLabel, defaultColor);
                // This is an inclusive overlap test. For a range of 100–106, an event spanning
                // 98–100 is kept and one spanning 95–99 is dropped.
                if (event.startDay <= endDay && event.endDay >= startDay) {
                    events.add(event);
                }
            } while ((signal == null || !signal.isCanceled()) && cursor.moveToNext());
        }
    }

    /**
     * Adds all of the events in the cursor.
     */
    public static void addAllEventsFromCursor(@NonNull final Context context,
            @NonNull final Collection<Event> events, @NonNull final Cursor cursor,
            @NonNull final Uri uri, @Nullable android.support.v4.os.CancellationSignal signal) {
        // Cancellation is checked after each row is read. A cancelled build leaves a partial list
        // in the collection. This variant applies no day-range filter.
        if (cursor.moveToFirst() && (signal == null || !signal.isCanceled())) {
            Resources res = context.getResources();
            String noTitleLabel = res.getString(R.string.no_title_label);
            int defaultColor = res.getColor(R.color.event_center);
            do {
                // At this point we need to build the Event object and add it
                Event event = fromCursor(cursor, uri, noTitleLabel, defaultColor);
                events.add(event);
            } while (cursor.moveToNext() && (signal == null || !signal.isCanceled()));
        }
    }

    /**
     * Resolves all of the required, and most commonly used, display attributes of an event from the
     * associated cursor.
     *
     * @param cursor The database cursor.
     * @param uri The Uri that is used to build the {@link #uri} field.
     * @param noTitleLabel A string label to set as the title if the event has no title.
     * @param defaultColor A default color to set the {@link #color} field to in the event of a
     * {@code null} display color.
     * @return A {@link Event} populated with all of the necessary, and most used attributes, of the
     * event.
     */
    @NonNull
    private static Event fromCursor(@NonNull final Cursor cursor,
            @NonNull final Uri uri, @NonNull final String noTitleLabel, final int defaultColor) {
        // The cursor must come from DEFAULT_PROJECTION, because every read below uses the fixed
        // COLUMN_ indices.
        Event event = new Event();
        event.eventId = cursor.getLong(COLUMN_EVENT_ID);
        // The uri is built from the event id, not the instance id, so every instance of a
        // recurring event shares one uri.
        event.uri = ContentUris.withAppendedId(uri, event.eventId);
        event.instanceId = cursor.getLong(COLUMN_INSTANCE_ID);
        event.title = cursor.getString(COLUMN_TITLE);
        event.location = cursor.getString(COLUMN_EVENT_LOCATION);
        event.allDay = cursor.getInt(COLUMN_ALL_DAY) != 0;
        event.organizer = cursor.getString(COLUMN_ORGANIZER);
        event.guestsCanModify = cursor.getInt(COLUMN_GUESTS_CAN_MODIFY) != 0;

        // Null and empty titles both get the label. This keeps title non-null for sortByStart and
        // getTitleWithLocation.
        if (TextUtils.isEmpty(event.title)) {
            event.title = noTitleLabel;
        }

        // A null display colour falls back to the default. A non-null raw value always goes
        // through CalendarUtils.getDisplayColor.
        if (!cursor.isNull(COLUMN_DISPLAY_COLOR)) {
            event.color = com.jalvidor.calendar.CalendarUtils.getDisplayColor(cursor.getInt(COLUMN_DISPLAY_COLOR));
        } else {
            event.color = defaultColor;
        }

        final long startTime = cursor.getLong(COLUMN_BEGIN);
        final long endTime = cursor.getLong(COLUMN_END);

        event.beginTime = startTime;
        event.startMinute = cursor.getInt(COLUMN_START_MINUTE);
        event.startDay = cursor.getInt(COLUMN_START_DAY);
        event.endTime = endTime;
        event.endMinute = cursor.getInt(COLUMN_END_MINUTE);
        event.endDay = cursor.getInt(COLUMN_END_DAY);

        event.hasAlarm = cursor.getInt(COLUMN_HAS_ALARM) != 0;
        final String rrule = cursor.getString(COLUMN_RRULE);
        final String rdate = cursor.getString(COLUMN_RDATE);
        // An event repeats if it has either an rrule or an rdate. Empty strings count the same as
        // null.
        event.isRepeating = !(TextUtils.isEmpty(rrule) && TextUtils.isEmpty(rdate));
        event.selfAttendeeStatus = cursor.getInt(COLUMN_SELF_ATTENDEE_STATUS);
        event.ownerAccount = cursor.getString(COLUMN_OWNER_ACCOUNT);
        // Organizer status is worked out here with a case-insensitive comparison of account and
        // organizer, and is false if either is null. The isOrganizer column is not read.
        event.isOrganizer = event.ownerAccount != null && event.organizer != null &&
                event.ownerAccount.equalsIgnoreCase(event.organizer);
        return event;
    }

    public static void sortByStart(@NonNull final List<Event> events) {
        // The time zone is resolved once per sort. The same Time instance is then reused for every
        // comparison.
        final Context context = ObjectGraphController.getObjectGraph().getContext();
        final String timezone = com.jalvidor.calendar.CalendarUtils.getTimeZone(context, (Runnable) null);
        final Time time = new Time(timezone);

        Collections.sort(events, new Comparator<Event>() {
            @Override
            public int compare(Event arg0, Event arg1) {
                return compareEvents(arg0, arg1);
            }

            // Events are ordered by start, then by end, then by title. The comparator returns only
            // -1, 1, or the title comparison result.
            public int compareEvents(Event e1, Event e2) {
                final long start1 = com.jalvidor.calendar.CalendarUtils.getEventStartMillis(time, e1, timezone);
                final long start2 = com.jalvidor.calendar.CalendarUtils.getEventStartMillis(time, e2, timezone);
                if (start1 != start2) {
                    return (start1 - start2 < 0) ? -1 : 1;
                }

                final long end1 = com.jalvidor.calendar.CalendarUtils.getEventEndMillis(time, e1, timezone);
                final long end2 = com.jalvidor.calendar.CalendarUtils.getEventEndMillis(time, e2, timezone);
                if (end1 != end2) {
                    return (end1 - end2 < 0) ? -1 : 1;
                }

                // Titles are compared with plain String order, which is case-sensitive.
                return e1.title.toString().compareTo(e2.title.toString());
            }
        });
    }

    /**
     * Partition the events into columns
     *
     * @param columnSortedEvents a list of events sorted on demand
     * @param minimumDuration the minimum time, in milliseconds, that a timed event is treated as
     * occupying its column
     */
    public static void computeColumns(Collection<Event> columnSortedEvents, long minimumDuration) {
        // A null collection is ignored.
        if (columnSortedEvents == null) {
            return;
        }

        // Timed and multi-day events are laid out in separate passes. Each pass has its own column
        // bitmask, so a timed event never competes with an all-day event for a column.
        assignColumns(columnSortedEvents, minimumDuration, false);
        assignColumns(columnSortedEvents, minimumDuration, true);
    }

    /**
     * Expects events in start order. Each column is one bit of a long, so at most 64 columns
     * exist.
     */
    private static void assignColumns(Collection<Event> columnSortedEvents, long minimumDuration,
            boolean allDay) {
        ArrayList<Event> activeEvents = new ArrayList<Event>();
        ArrayList<Event> eventGroup = new ArrayList<Event>();
        int maxColumns = 0;

        long columnFlag = 0;

        // A negative minimum is treated as 0.
        minimumDuration = minimumDuration < 0 ? 0 : minimumDuration;

        for (Event event : columnSortedEvents) {
            // Each pass only handles events whose isMultiDay matches it.
            if (event.isMultiDay() != allDay) {
                continue;
            }
            // Find existing columns that are no longer active
            if (!allDay) {
                // The check event is not all day
                // Release events that have finished even in a day with all day events
                columnFlag = releaseEndedColumns(event, activeEvents.iterator(), minimumDuration,
                        columnFlag);
            } else {
                // The check event is on an all day event, release anything no longer in the day
                columnFlag = releaseFinishedColumns(event, activeEvents.iterator(), columnFlag);
            }

            // Now check active events and clear from start. If activeEvents is empty
            // it means that we've had an entire set of overlapping events and we back fill it with
            // geometry using MaxColumn. Then clear it and move on.
            if (activeEvents.isEmpty()) {
                // No event is active here, so the previous overlapping group is closed. Every
                // event in it gets the group's peak concurrency as its max columns, and the
                // bitmask starts fresh.
                for (Event ev : eventGroup) {
                    ev.setMaxColumns(maxColumns);
                }
                maxColumns = 0;
                columnFlag = 0;
                eventGroup.clear();
            }

            // Add to event group set
            int col = firstFreeColumn(columnFlag);
            // When all 64 bits are taken, further events all share column 63 rather than shifting
            // past the long.
            if (col == 64) {
                col = 63;
            }
            columnFlag |= (1L << col);
            event.setColumn(col);
            activeEvents.add(event);
            eventGroup.add(event);
            int groupSize = activeEvents.size();
            // The peak count of simultaneously active events becomes the group's column count.
            // Because placement uses the first free bit, a placed column is always below this
            // count.
            maxColumns = groupSize > maxColumns ? groupSize : maxColumns;
        }
        // The last group never meets an empty active list inside the loop, so it is closed here.
        for (Event ev : eventGroup) {
            ev.setMaxColumns(maxColumns);
        }
    }

    // Find any columns with events that have ended between the currentEvent and the previous event
    private static long releaseFinishedColumns(Event currentEvent, Iterator<Event> iter,
            long columnFlag) {
        while (iter.hasNext()) {
            Event col = iter.next();
            // All-day columns are freed by day only. An event ending on the same day the current
            // one starts still holds its column.
            if (col.endDay < currentEvent.startDay) {
                columnFlag = columnFlag & ~(1L << col.getColumn());
                iter.remove();
            }
        }
        return columnFlag;
    }

    // Find any columns with events that have ended between the currentEvent and the previous event
    private static long releaseEndedColumns(Event currentEvent, Iterator<Event> iter,
            long minimumDuration, long columnFlag) {
        // Timed columns are freed by milliseconds. An event ending exactly when the current one
        // starts frees its column, so back-to-back events can reuse it.
        long currentEventStart = currentEvent.getBeginTime();
        while (iter.hasNext()) {
            Event col = iter.next();
            // Treat the event as lasting at least the minimum duration
            long effectiveEnd = Math.max(col.getEndTime() - col.getBeginTime(), minimumDuration);
            effectiveEnd = effectiveEnd + col.getBeginTime();
            // Short events occupy at least minimumDuration. With a 15-minute minimum, a 9:00–9:05
            // event holds its column until 9:15, so an event starting at 9:10 goes beside it.
            if (effectiveEnd <= currentEventStart) {
                columnFlag = columnFlag & ~(1L << col.getColumn());
                iter.remove();
            }
        }
        return columnFlag;
    }

    /**
     * Returns the lowest clear bit, scanning 0 to 63.
     */
    public static int firstFreeColumn(long columnFlag) {
        for (int col = 0; col < 64; col++) {
            if (((1L << col) & columnFlag) == 0) {
                return col;
            }
        }
        // A return of 64 means every column is taken.
        return 64;
    }

    /**
     * Logs the main fields of this event.
     */
    public final void logEvent() {
        LogUtils.error("Cal", "+-----------------------------------------+");
        LogUtils.error("Cal", "+        id = " + eventId);
        LogUtils.error("Cal", "+     color = " + color);
        LogUtils.error("Cal", "+     title = " + title);
        LogUtils.error("Cal", "+  location = " + location);
        LogUtils.error("Cal", "+    allDay = " + allDay);
        LogUtils.error("Cal", "+  startDay = " + startDay);
        LogUtils.error("Cal", "+    endDay = " + endDay);
        LogUtils.error("Cal", "+ startTime = " + startMinute);
        LogUtils.error("Cal", "+   endTime = " + endMinute);
        LogUtils.error("Cal", "+ organizer = " + organizer);
        LogUtils.error("Cal", "+ isOrganizer = " + isOrganizer);
        LogUtils.error("Cal", "+  guestwrt = " + guestsCanModify);
    }

    /**
     * Determines if the event is displayed within the bounds set by a start minute and end minute
     * on a given day. The event will not be considered to be displayed if it ends at the exact
     * start minute boundary, unless it starts and ends at that same minute on a single day.
     *
     * @param day The day to check.
     * @param startMinute The start minute boundary.
     * @param endMinute The end minute boundary.
     * @return {@code true} if the event displays on the given day in the given bounds.
     */
    public final boolean isVisibleOnDay(final int day, final int startMinute,
            final int endMinute) {
        // For example, an event on day 10 from 540 to 600 is not visible on day 10 for the window
        // 600–720, because it ends exactly at the window start. A single-day event from 600 to 600
        // is visible for that same window.
        return endDay >= day && startDay <= day &&
                (endDay != day || this.endMinute >= startMinute &&
                        (this.endMinute != startMinute || this.startMinute == this.endMinute && startDay == endDay)) &&
                (startDay != day || this.startMinute <= endMinute);
    }

    /**
     * Format the title such that it is a combination of the event title and location.
     *
     * @return The title with location formatting applied.
     */
    public String getTitleWithLocation() {
        // title must be non-null here. fromCursor guarantees this by substituting the label.
        String titleLocation = title.toString();
        if (location != null) {
            String locationString = location.toString();
            // The location is not repeated if the title already ends with it. An empty location
            // always matches, so nothing is appended for it.
            if (!titleLocation.endsWith(locationString)) {
                titleLocation += ", " + locationString;
            }
        }

        return titleLocation;
    }

    /**
     * The projection to use when querying the calendar provider for events. This defines which
     * columns are available via the cursor, and how their data is parsed from the cursor
     * when building {@link Event} objects.
     */
    public static final String[] DEFAULT_PROJECTION = new String[] {
            "title",               // 0
            "eventLocation",       // 1
            "allDay",              // 2
            "displayColor",        // 3
            "event_id",            // 4
            "begin",               // 5
            "end",                 // 6
            "_id",                 // 7
            "startDay",            // 8
            "endDay",              // 9
            "startMinute",         // 10
            "endMinute",           // 11
            "hasAlarm",            // 12
            "rrule",               // 13
            "rdate",               // 14
            "selfAttendeeStatus",  // 15
            "organizer",           // 16
            "isOrganizer",         // 17
            "guestsCanModify",     // 18
            "ownerAccount"         // 19
    };

    /**
     * These indices must match the positions in DEFAULT_PROJECTION. Reordering either one without
     * the other makes fromCursor read the wrong columns. Index 7, "_id", holds the instance id.
     */
    private static final int COLUMN_TITLE = 0;
    private static final int COLUMN_EVENT_LOCATION = 1;
    private static final int COLUMN_ALL_DAY = 2;
    private static final int COLUMN_DISPLAY_COLOR = 3;
    private static final int COLUMN_EVENT_ID = 4;
    private static final int COLUMN_BEGIN = 5;
    private static final int COLUMN_END = 6;
    private static final int COLUMN_INSTANCE_ID = 7;
    private static final int COLUMN_START_DAY = 8;
    private static final int COLUMN_END_DAY = 9;
    private static final int COLUMN_START_MINUTE = 10;
    private static final int COLUMN_END_MINUTE = 11;
    private static final int COLUMN_HAS_ALARM = 12;
    private static final int COLUMN_RRULE = 13;
    private static final int COLUMN_RDATE = 14;
    private static final int COLUMN_SELF_ATTENDEE_STATUS = 15;
    private static final int COLUMN_ORGANIZER = 16;
    private static final int COLUMN_IS_ORGANIZER = 17;
    private static final int COLUMN_GUESTS_CAN_MODIFY = 18;
    private static final int COLUMN_OWNER_ACCOUNT = 19;
}
