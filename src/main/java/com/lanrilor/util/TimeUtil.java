package com.lanrilor.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    private static final long MILLIS_PER_SECOND = 1000;

    /**
     * Seconds in a minute.
     */
    public static final long SECONDS_PER_MINUTE = 60;

    /**
     * Minutes in hour.
     */
    public static final long MINUTES_PER_HOUR = 60;

    /**
     * 9999-12-31 00:00 UTC.
     */
    public static final Date MAX_DATE = new Date(253402214400000L);

    /**
     * The Unix epoch, 1970-01-01 00:00 UTC.
     */
    public static final Date MIN_DATE = new Date(0L);

    /**
     * Hours in day.
     */
    public static final long HOURS_PER_DAY = 24;

    /**
     * Converts minutes to milliseconds
     *
     * @param minutes the minutes to convert
     * @return the value converted into milliseconds
     */
    public static long minutesToMillis(long minutes) {
        // For example, 5 minutes gives 5 * 60 * 1000 = 300000. Inputs too large for a long wrap
        // around without warning.
        return minutes * SECONDS_PER_MINUTE * MILLIS_PER_SECOND;
    }

    /**
     * Converts days to milliseconds
     *
     * @param days the days to convert
     * @return the value converted into milliseconds
     */
    public static long daysToMillis(long days) {
        // For example, 2 days gives 2880 minutes, which is 172800000 ms.
        return minutesToMillis(days * HOURS_PER_DAY * MINUTES_PER_HOUR);
    }

    /**
     * Takes a Date object as an argument. Creates a calendar with the date argument passed in and
     * calls setTimeZone with the device's default time zone TimeZone.getDefault()
     * @param dateWithoutTimeZone Date to call setTimeZone on
     * @return Date with default time zone
     */
    public static Date withDefaultTimeZone(Date dateWithoutTimeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateWithoutTimeZone);
        calendar.setTimeZone(TimeZone.getDefault());

        return calendar.getTime();
    }
}
