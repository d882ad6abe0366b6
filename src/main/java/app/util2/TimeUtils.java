/*
 * Provides time-unit constants, two fixed Dates and helpers that turn days or minutes into
 * milliseconds using long arithmetic.
 */
package app.util2;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    public static final long HOURS_PER_DAY = 24L;
    public static final long MILLIS_PER_SECOND = 1000L;
    public static final long MINUTES_PER_HOUR = 60L;
    public static final long SECONDS_PER_MINUTE = 60L;

    public static final Date EPOCH = new Date(0L);
    public static final Date MAX_DATE = new Date(253402214400000L);

    public TimeUtils() {
    }

    /**
     * Days are first turned into minutes, e.g. 1 day gives 1440 minutes, and then 1440 × 1000 × 60
     * = 86,400,000 ms.
     */
    public static long daysToMillis(long days) {
        return minutesToMillis(days * 24L * 60L);
    }

    public static long minutesToMillis(long min) {
        return min * MILLIS_PER_SECOND * SECONDS_PER_MINUTE;
    }

    public static Date toDefaultTimeZone(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setTimeZone(TimeZone.getDefault());
        return calendar.getTime();
    }
}
