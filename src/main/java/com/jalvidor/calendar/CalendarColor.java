package com.jalvidor.calendar;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.util.ArrayUtils;
import app.calendar3.CalendarTimeZones;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.database.QueryInfo;

import java.util.Collection;
import java.util.List;

/**
 * CalendarColor instances represent calendar colors on a device.
 */
public class CalendarColor {

    /**
     * Order here must match the *_INDEX constants below. COLOR_INDEX 3 reads "color", while
     * COLOR_INDEX_INDEX 4 reads "color_index".
     */
    static final String[] projection = {
            "_id",
            "account_name",
            "account_type",
            "color",
            "color_index"
    };

    static final int ID_INDEX = 0;
    static final int ACCOUNT_NAME_INDEX = 1;
    static final int ACCOUNT_TYPE_INDEX = 2;
    static final int COLOR_INDEX = 3;
    static final int COLOR_INDEX_INDEX = 4;

    public long id;
    public Uri uri;
    public String accountName;
    public String accountType;
    public int color;
    public int colorIndex;

    /**
     * Creates a {@link QueryInfo} for the calendar colors of all accounts on the device.
     *
     * @param selection the selection string for the query
     * @param selectionArgs the selection arguments for the query
     * @return a {@link QueryInfo}
     */
    static QueryInfo createQuery(@Nullable final String selection, @Nullable final String[] selectionArgs) {
        // Managed colors are queried for every account, with no account filter and no sort order.
        return buildQuery(CalendarUris.getBoxerColorsUri(),
                          projection,
                          selection,
                          selectionArgs,
                          null,
                          null);
    }

    /**
     * Creates a {@link QueryInfo} for Calendar colors for the account names in the account name list on the device.
     *
     * @param selection the selection string for the query
     * @param selectionArgs the selection arguments for the query
     * @param accountNames the filter list of account names
     * @return a {@link QueryInfo}
     */
    static QueryInfo createFilteredQuery(@Nullable final String selection,
                                         @Nullable final String[] selectionArgs,
                                         @Nullable final List<String> accountNames) {
        // Native colors are limited to the given account names. A null or empty list leaves the
        // caller's selection without an account condition.
        return buildQuery(CalendarUris.getNativeColorsUri(),
                          projection,
                          selection,
                          selectionArgs,
                          null,
                          accountNames);
    }

    /**
     * Appends one CalendarColor per remaining row, starting from the cursor's current position.
     * Cancellation is checked only before the loop; once reading starts, every row is read. With
     * an already cancelled signal, colors is left untouched.
     */
    static void readColors(@NonNull final Cursor cursor,
                           @NonNull final Uri baseUri,
                           @NonNull final Collection<CalendarColor> colors,
                           @Nullable final CancellationSignal cancellationSignal) {


        if (cancellationSignal == null || !cancellationSignal.isCanceled()) {

            while (cursor.moveToNext()) {

                final CalendarColor color = new CalendarColor();

                color.id = cursor.getLong(ID_INDEX);
                // The entry's uri is baseUri with its row id appended.
                color.uri = ContentUris.withAppendedId(baseUri, color.id);
                color.accountName = cursor.getString(ACCOUNT_NAME_INDEX);
                color.accountType = cursor.getString(ACCOUNT_TYPE_INDEX);
                color.color = cursor.getInt(COLOR_INDEX);
                color.colorIndex = cursor.getInt(COLOR_INDEX_INDEX);

                colors.add(color);
            }
        }
    }

    /**
     * Creates a {@link QueryInfo} for calendar colors.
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

        // Selection text and arguments are both derived from this count, so they stay in step.
        final int nameListSize = accountNames != null ? accountNames.size() : 0;
        final String newSelection = CalendarTimeZones.buildAccountSelection(uri, selection, nameListSize);
        final String[] newSelectionArgs = ArrayUtils.concat(selectionArgs, nameListSize > 0 ? accountNames.toArray(new String[nameListSize]) : null);

        final Uri.Builder builder = uri.buildUpon();

        return new QueryInfo()
                .setUri(builder.build())
                .setProjection(projection)
                .setSelection(newSelection)
                .setSelectionArgs(newSelectionArgs)
                .setSortOrder(sortOrder);
    }
}
