package com.jalvidor.unified;

import android.content.Context;
import android.text.format.DateUtils;

import com.jalvidor.R;

import java.util.Calendar;
import java.util.Formatter;

/**
 * An object to format the Timestamp line. It reuses a single StringBuilder and Formatter
 * instead of allocating new ones for each call.
 *
 */
public class FormattedDateBuilder {
    private final Context mContext;
    /**
     * Shared buffer that each format call clears first, so one instance must not be used from
     * several threads at once.
     */
    private final StringBuilder mBuilder;
    private final Formatter mFormatter;

    public FormattedDateBuilder(Context context) {
        mContext = context;
        mBuilder = new StringBuilder();
        mFormatter = new Formatter(mBuilder);
    }

    private boolean isSameYear(long millis) {
        final Calendar now = Calendar.getInstance();
        final Calendar that = Calendar.getInstance();
        that.setTimeInMillis(millis);
        // Compared in the default time zone; only the calendar year matters, not the distance from
        // now.
        return now.get(Calendar.YEAR) == that.get(Calendar.YEAR);
    }

    /**
     * Format a date for use in the conversation list: the time if today, the month and day
     * if this year, otherwise a numeric date.
     */
    public CharSequence formatTimestamp(long timestamp) {
        if (DateUtils.isToday(timestamp)) {
            return formatDateRange(timestamp, DateUtils.FORMAT_SHOW_TIME);
        } else if (isSameYear(timestamp)) {
            return formatDateRange(timestamp, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE);
        }
        return formatDateRange(timestamp, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * Format a date relative to now, or as an absolute date if not in this year.
     */
    public CharSequence formatRelativeDate(long timestamp) {
        // If today, return just the time
        if (DateUtils.isToday(timestamp)) {
            return formatDateRange(timestamp, DateUtils.FORMAT_SHOW_TIME);
        }

        // If this year, return relative string
        else if (isSameYear(timestamp)) {
            // Under two weeks old, the day is given relative to now at day resolution plus the
            // time; older dates use the absolute format from these flags.
            return DateUtils.getRelativeDateTimeString(mContext, timestamp,
                    DateUtils.DAY_IN_MILLIS, 2 * DateUtils.WEEK_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        }

        // Otherwise, return a numeric date.
        return formatDateRange(timestamp, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * Format an "absolute" timestamp for a received message.  This is displayed on the expanded
     * message card and only cares about the date and time.
     */
    public CharSequence formatReceivedDate(long timestamp) {
        String result;
        // Must come before formatting, because the Formatter appends to mBuilder and leftover text
        // would be prefixed.
        mBuilder.setLength(0); // empties the buffer

        // If yesterday
        if (isYesterday(timestamp)) {
            DateUtils.formatDateRange(mContext, mFormatter, timestamp, timestamp,
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE);

            // The formatted date fills the placeholder of the yesterday string resource.
            result = mContext.getString(R.string.date_message_received_yesterday, mBuilder.toString());
        }

        // Otherwise, return date and time
        else {
            DateUtils.formatDateRange(mContext, mFormatter, timestamp, timestamp,
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR |
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME);
            result = mBuilder.toString();
        }

        return result;
    }

    /**
     * Format the string that appears in the message part of a print view to indicate
     * when the message was received.
     */
    public String formatPrintDate(long timestamp) {
        // Both arguments are copies taken with toString, so the second call clearing the buffer
        // leaves the first unchanged.
        return mContext.getString(R.string.date_message_received_print,
                formatDateRange(timestamp, DateUtils.FORMAT_SHOW_YEAR |
                        DateUtils.FORMAT_SHOW_WEEKDAY |
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL),
                formatDateRange(timestamp, DateUtils.FORMAT_SHOW_TIME));
    }

    private boolean isYesterday(long timestamp) {
        final Calendar now = Calendar.getInstance();
        final Calendar that = Calendar.getInstance();
        that.setTimeInMillis(timestamp);

        // Subtracting a day rolls the year back when needed, so on the first day of a year the
        // last day of the previous year counts.
        now.add(Calendar.DAY_OF_YEAR, -1);
        return that.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) &&
                that.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }

    private CharSequence formatDateRange(long timestamp, int flags) {
        mBuilder.setLength(0); // empties the buffer
        DateUtils.formatDateRange(mContext, mFormatter, timestamp, timestamp, flags);
        // Returns a copy, so later calls that reuse the buffer leave this result unchanged.
        return mBuilder.toString();
    }

}
