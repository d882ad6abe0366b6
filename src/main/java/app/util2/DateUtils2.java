package app.util2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the SDK: parsing server date headers, comparing a date against a time window,
 * and the text forms of a date used in logs, preferences and reports.
 */
public final class DateUtils2 {

    /** The form of the (deprecated) Date.toGMTString(): "d MMM yyyy HH:mm:ss GMT". */
    private static final String GMT_FORMAT = "d MMM yyyy HH:mm:ss 'GMT'";

    /** ISO-8601 in UTC, with milliseconds. */
    private static final String UTC_ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private DateUtils2() {
    }

    /**
     * Parses a date in the given pattern (English month and day names, as in HTTP headers).
     *
     * @return the date, or null when the text does not match the pattern
     */
    @Nullable
    public static Date parseDateSafely(@NonNull String dateString, @NonNull String format) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        try {
            return dateFormat.parse(dateString);
        } catch (ParseException | IllegalArgumentException e) {
            Logger2.warn("DateUtils2", "Date '" + dateString + "' does not match " + format);
            return null;
        }
    }

    /**
     * @return true when the two dates lie more than {@code thresholdMillis} apart (either way);
     *         false when the second date is missing
     */
    public static boolean exceedsThreshold(@NonNull Date date, @Nullable Date otherDate, long thresholdMillis) {
        if (otherDate == null) {
            return false;
        }
        return Math.abs(otherDate.getTime() - date.getTime()) > thresholdMillis;
    }

    /** The date in GMT, e.g. "5 Mar 2024 14:02:07 GMT". */
    @NonNull
    public static String toGmtString(@NonNull Date date) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(GMT_FORMAT, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(date);
    }

    /** The date as ISO-8601 in UTC, e.g. "2024-03-05T14:02:07.123Z". */
    @NonNull
    public static String toUtcIsoString(@NonNull Date date) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(UTC_ISO_FORMAT, Locale.US);
        dateFormat.setTimeZone(UTC);
        return dateFormat.format(date);
    }

    /**
     * The date for display in the device's locale and time zone: in the given pattern, or, when
     * the pattern is null, in the locale's medium date and time form. A missing date gives "".
     */
    @NonNull
    public static String formatDisplayTime(@Nullable Date date, @Nullable String pattern) {
        if (date == null) {
            return "";
        }
        final DateFormat dateFormat = pattern != null
                ? new SimpleDateFormat(pattern, Locale.getDefault())
                : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
        return dateFormat.format(date);
    }
}
