package com.jalvidor.calendar;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.util.ArrayUtils;
import com.jalvidor.calendar.event.EditEventHelper;
import app.calendar3.CalendarTimeZones;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.database.QueryInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Calendar instances represent calendars on a device.
 */

public class Calendar {

    /**
     * Column order here fixes the cursor positions read through the *_INDEX constants below.
     * Adding, removing or reordering a column means updating those constants too.
     */
    static final String[] projection = {
            "_id",
            "account_name",
            "account_type",
            "ownerAccount",
            "calendar_displayName",
            "calendar_color",
            "visible",
            "sync_events",
            "maxReminders",
            "allowedReminders",
            "allowedAvailability",
            "allowedAttendeeTypes"
    };

    /**
     * Each index is a position in projection; for example, COLOR_INDEX 5 reads "calendar_color".
     */
    static final int ID_INDEX = 0;
    static final int ACCOUNT_NAME_INDEX = 1;
    static final int ACCOUNT_TYPE_INDEX = 2;
    static final int OWNER_ACCOUNT_INDEX = 3;
    static final int DISPLAY_NAME_INDEX = 4;
    static final int COLOR_INDEX = 5;
    static final int VISIBLE_INDEX = 6;
    static final int SYNC_EVENTS_INDEX = 7;
    static final int MAX_REMINDERS_INDEX = 8;
    static final int ALLOWED_REMINDERS_INDEX = 9;
    static final int ALLOWED_AVAILABILITY_INDEX = 10;
    static final int ALLOWED_ATTENDEE_TYPES_INDEX = 11;

    public long id;
    public String accountName;
    public String accountType;
    public String ownerAccount;
    public String displayName;
    public Uri uri;
    public int color;
    public boolean visible;
    public boolean syncEvents;
    public int maxReminders;
    public String allowedReminders;
    public String allowedAvailability;
    public String allowedAttendeeTypes;
    public boolean editable;

    /**
     * Creates a {@link QueryInfo} for all Calendars for all accounts on the device.
     *
     * @param selection the selection string for the query
     * @param selectionArgs the selection arguments for the query
     * @return a {@link QueryInfo}
     */
    static QueryInfo createQuery(@Nullable final String selection, @Nullable final String[] selectionArgs) {
        // Managed calendars are queried without an account filter and with no sort order.
        // CalendarLoader sorts the merged list itself.
        return buildQuery(CalendarUris.getBoxerCalendarsUri(),
                          projection,
                          selection,
                          selectionArgs,
                          null,
                          null);
    }

    /**
     * Creates a {@link QueryInfo} for all Calendars for the account names in the account name list on the device.
     *
     * @param selection the selection string for the query
     * @param selectionArgs the selection arguments for the query
     * @param accountNames the filter list of account names
     * @return a {@link QueryInfo}
     */
    static QueryInfo createFilteredQuery(@Nullable final String selection,
                                         @Nullable final String[] selectionArgs,
                                         @Nullable final List<String> accountNames) {
        // Native calendars are limited to the given account names. A null or empty list adds no
        // account-name arguments.
        return buildQuery(CalendarUris.getNativeCalendarsUri(),
                          projection,
                          selection,
                          selectionArgs,
                          null,
                          accountNames);
    }

    /**
     * Appends one Calendar per remaining row, so the cursor must be positioned before the first
     * row to read. Cancellation is checked once, before the loop; a signal raised mid-read does
     * not stop it. An already cancelled signal leaves calendars unchanged.
     */
    static void readCalendars(@NonNull final Cursor cursor,
                              @NonNull final Uri baseUri,
                              @NonNull final Collection<Calendar> calendars,
                              @Nullable final CancellationSignal cancellationSignal) {

        if (cancellationSignal == null || !cancellationSignal.isCanceled()) {

            while (cursor.moveToNext()) {

                final Calendar calendar = new Calendar();

                calendar.id = cursor.getLong(ID_INDEX);
                // Each uri is baseUri with the row id appended, so id 42 gives baseUri/42.
                calendar.uri = ContentUris.withAppendedId(baseUri, calendar.id);
                calendar.accountName = cursor.getString(ACCOUNT_NAME_INDEX);
                calendar.accountType = cursor.getString(ACCOUNT_TYPE_INDEX);
                calendar.ownerAccount = cursor.getString(OWNER_ACCOUNT_INDEX);
                calendar.displayName = cursor.getString(DISPLAY_NAME_INDEX);
                calendar.color = cursor.getInt(COLOR_INDEX);
                // Only an exact 1 counts as true; 0 or any other value gives false.
                calendar.visible = cursor.getInt(VISIBLE_INDEX) == 1;
                calendar.syncEvents =  cursor.getInt(SYNC_EVENTS_INDEX) == 1;

                calendar.maxReminders = cursor.getInt(MAX_REMINDERS_INDEX);
                calendar.allowedReminders = cursor.getString(ALLOWED_REMINDERS_INDEX);
                calendar.allowedAvailability = cursor.getString(ALLOWED_AVAILABILITY_INDEX);
                calendar.allowedAttendeeTypes = cursor.getString(ALLOWED_ATTENDEE_TYPES_INDEX);
                // editable is worked out from the account type and name, not read from the cursor.
                calendar.editable = EditEventHelper.canModifyCalendar(calendar.accountType, calendar.accountName);
                calendars.add(calendar);
            }
        }
    }

    /**
     * Sorts the calendars alphabetically by account name.
     * @param calendars the calendars to sort by account name
     */
    static void sortByName(@NonNull final List<Calendar> calendars) {
        // Every accountName must be non-null, or compareTo throws. The order is case-sensitive
        // String order, so "Zed" sorts before "alice".
        Collections.sort(calendars, (lhs, rhs) -> lhs.accountName.compareTo(rhs.accountName));
    }

    /**
     * Creates a {@link QueryInfo} for all Calendars.
     *
     * @param uri the Uri to use for the query
     * @param projection the projections to use for the query
     * @param selection the selection string for the query
     * @param selectionArgs the selection arguments for the query
     * @param sortOrder the sort order for the query
     * @param accountNames the filter list of account names
     * @return a {@link QueryInfo}
     */
    private static QueryInfo buildQuery(@NonNull final Uri uri,
                                        @Nullable final String[] projection,
                                        @Nullable final String selection,
                                        @Nullable final String[] selectionArgs,
                                        @Nullable final String sortOrder,
                                        @Nullable final List<String> accountNames) {

        // The selection and its arguments are both driven by this count, which keeps the
        // account-name arguments in step with the selection built from it.
        final int nameListSize = accountNames != null ? accountNames.size() : 0;
        final String newSelection = CalendarTimeZones.buildAccountSelection(uri, selection, nameListSize);
        // A null or empty list passes null here, so only the caller's selection arguments remain.
        final String[] newSelectionArgs = ArrayUtils.concat(selectionArgs, nameListSize > 0 ? accountNames.toArray(new String[nameListSize]) : null);

        // Rebuilding yields an equal Uri; no query parameters are added.
        final Uri.Builder builder = uri.buildUpon();

        return new QueryInfo()
                .setUri(builder.build())
                .setProjection(projection)
                .setSelection(newSelection)
                .setSelectionArgs(newSelectionArgs)
                .setSortOrder(sortOrder);
    }

    /**
     * Whether one of the calendars has this URI (the whole URI string compared, as
     * CalendarTimeZones.containsCalendarUri compares the calendar records).
     */
    public static boolean containsCalendar(@NonNull final String calendarUri,
                                           @NonNull final List<Calendar> calendars) {
        for (Calendar calendar : calendars) {
            if (calendar.uri != null && calendarUri.equals(calendar.uri.toString())) {
                return true;
            }
        }
        return false;
    }
}
