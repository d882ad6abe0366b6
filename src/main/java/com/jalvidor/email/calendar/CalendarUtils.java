package com.jalvidor.email.calendar;

import biweekly.util.ICalDateFormat;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Utility methods for iCalendar date strings, DST transitions and all-day times
 */
@SuppressWarnings("WeakerAccess")
public class CalendarUtils {

    /**
     * The PRODID property for the VCALENDAR and VEVENT components we generate.
     */
    public static final String ICAL_PRODUCT_ID = "-//Example Mail//Example Mail for Android//EN";

    /**
     * A simple class that encapsulates an RRULE
     *
     * Rules based on dates look like this:
     * "FREQ=YEARLY;BYMONTH=9;BYMONTHDAY=21"
     *
     * Rules based on day/week/month look like this:
     * "FREQ=YEARLY;BYMONTH=10;BYDAY=4WE"
     */
    public static class RRule {
        /**
         * Values for type. RRULE_NONE is only the field default, since both constructors set one
         * of the other two.
         */
        public static final int RRULE_NONE = 0;
        public static final int RRULE_DAY_WEEK = 1;
        public static final int RRULE_DATE = 2;
        private static final String[] sRruleDayTokens =
            {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

        public int type = RRULE_NONE;
        public int date;
        public int month;
        public int dayOfWeek;
        public int week;

        /**
         * Date rule: month is 1-12 as written into BYMONTH, and date is the day of the month.
         */
        public RRule(int _month, int _date) {
            type = RRULE_DATE;
            month = _month;
            date = _date;
        }

        /**
         * Weekday rule: dayOfWeek runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), and week
         * is the occurrence within the month, or -1 for the last one.
         */
        public RRule(int _month, int _dayOfWeek, int _week) {
            type = RRULE_DAY_WEEK;
            month = _month;
            dayOfWeek = _dayOfWeek;
            week = _week;
        }

        /**
         * Generate a string (e.g. "FREQ=YEARLY;BYMONTH=10;BYDAY=4WE") for this RRule
         */
        @Override
        public String toString() {
            if (type == RRULE_DAY_WEEK) {
                // dayOfWeek - 1 indexes sRruleDayTokens, so a value outside 1..7 throws. Week 4
                // with Wednesday (4) gives "BYDAY=4WE", and week -1 with Sunday (1) gives
                // "BYDAY=-1SU".
                return "FREQ=YEARLY;BYMONTH=" + month + ";BYDAY=" + week +
                        sRruleDayTokens[dayOfWeek - 1];
            } else {
                // Any type other than RRULE_DAY_WEEK, including RRULE_NONE, is written as a date
                // rule.
                return "FREQ=YEARLY;BYMONTH=" + month + ";BYMONTHDAY=" + date;
            }
        }
    }

    /**
     * Generate an iCalendar UTC date-time string in basic form, e.g. 20151131T162021Z, from a time
     * in milliseconds
     *
     * @param millis epoch milliseconds (UTC) of the date/time to be represented
     * @return a String in yyyyMMddTHHmmssZ format
     */
    public static String millisToIcalDateString(final long millis) {
        return millisToIcalDateString(millis, TimeZone.getTimeZone("UTC"), true);
    }

    /**
     * Generate an iCalendar date string in one of two basic forms for a time in a given timezone;
     * if time is false, produce a whole-date form, e.g. "20151131"; if time is true produce a
     * date-time form, e.g. "20151131T162021", with the date and time given in the specified
     * timezone (or a UTC form, e.g. "20151131T162021Z", if the timezone is UTC or GMT)
     *
     * @param millis epoch milliseconds (UTC) of the date/time to be represented
     * @param tz     the timezone for the date/time
     * @param time   if true, a date-time is returned, otherwise a date ("whole-day") format
     * @return a String in one of the above formats
     */
    public static String millisToIcalDateString(final long millis, final TimeZone tz,
            final boolean time) {
        final Date date = new Date(millis);
        if (!time) {
            return ICalDateFormat.DATE_BASIC.format(date, tz);
        } else {
            // If the timezone is UTC or GMT, then make a UTC String instead of a local one
            if (TimeZone.getTimeZone("UTC").equals(tz) || TimeZone.getTimeZone("GMT").equals(tz)) {
                // The UTC form carries a trailing Z and is complete on its own. Any other zone
                // gives local digits with no zone marker, so the zone has to travel separately.
                return ICalDateFormat.UTC_TIME_BASIC.format(date);
            } else {
                return ICalDateFormat.DATE_TIME_BASIC_WITHOUT_TZ.format(date, tz);
            }
        }
    }

    /**
     * Parse a UTC extended iCalendar date-time string (e.g. 2013-09-17T20:30:55Z) into an epoch
     * time in milliseconds
     *
     * @param date a UTC extended iCalendar date-time String
     * @return a long epoch time in milliseconds, or 0 if the string can't be parsed
     */
    public static long icalDateStringToMillis(final String date) {
        // 0 doubles as the failure value, so a string for the epoch itself can't be told apart
        // from a parse error. Only ParseException is caught.
        long result = 0;
        try {
            final Date calendar = ICalDateFormat.UTC_TIME_EXTENDED.getDateFormat().parse(date);
            if (calendar != null) {
                result = calendar.getTime();
            }
        } catch (final ParseException e) {
            LogUtils.e(Logging.LOG_TAG, e, "An exception occurred parsing an iCalednar date/time string");
        }
        return result;
    }

    /**
     * A simple method that finds the two times a year that DST transitions (for those time zones
     * that use DST, of course!)
     *
     * @param tz TimeZone to be evaluated for DST
     * @param toDaylightCalendars an array of GregorianCalendar to be filled in for transitions to
     * daylight time
     * @param toStandardCalendars an array of GregorianCalendar to be filled in for transitions to
     * standard time
     * @return true if we found daylight transitions for all the 'years' in our arrays
     */
    @SuppressWarnings("NumericOverflow")
    public static boolean getDSTCalendars(final TimeZone tz,
                                          final GregorianCalendar[] toDaylightCalendars,
                                          final GregorianCalendar[] toStandardCalendars) {
        final int maxYears = toDaylightCalendars.length;
        if (toStandardCalendars.length != maxYears) {
            // dummy check for bad lengths; we use the same number of years for daylight
            return false;
        }

        // Index of the year being filled in
        int thisYear = 0;
        for (int i = 0; i < maxYears; i++) {
            GregorianCalendar c = new GregorianCalendar(tz);
            // This is midnight on 1 January of the current year (read in the default zone) plus i,
            // taken in tz. MILLISECOND is never reset, so the start may be up to 999 ms past
            // midnight, well inside the one-minute resolution of the search.
            c.set((new GregorianCalendar()).get(Calendar.YEAR) + i, Calendar.JANUARY, 1, 0, 0, 0);
            final long startOfThisYear = c.getTimeInMillis();
            // 365 days plus 6 hours is 31,557,600,000 ms. In a leap year this range ends at 06:00
            // on 31 December instead of reaching the next 1 January.
            final long startOfNextYear = startOfThisYear + (1000L * 60 * 60 * 24 * 365) +
                    (1000L * 60 * 60 * 6);
            final Date now = new Date(startOfThisYear);
            // The zone's state at the start of the year decides which search finds which
            // transition. A zone already in daylight time on 1 January meets the change to
            // standard time first.
            final boolean daylight = tz.inDaylightTime(now);
            // Binary search for the transitions to and from DST within this year
            c = findTransitionDate(tz, startOfThisYear, startOfNextYear, daylight);
            // A null here means tz shows no DST change in this year. This check must stay before
            // the second search, which in such a zone moves the end on every step and returns a
            // calendar anyway.
            if (c == null) {
                return false;
            }
            if (daylight) {
                toStandardCalendars[thisYear] = c;
            } else {
                toDaylightCalendars[thisYear] = c;
            }
            c = findTransitionDate(tz, startOfThisYear, startOfNextYear, !daylight);
            if (c == null) {
                return false;
            }
            if (daylight) {
                // thisYear advances only after both entries of a year are set, so it always equals
                // i. A false return can leave earlier years filled and later ones untouched.
                toDaylightCalendars[thisYear++] = c;
            } else {
                toStandardCalendars[thisYear++] = c;
            }
        }
        return true;
    }

    /**
     * Binary search within the range for the point where tz leaves the state given by lookForDst.
     * It assumes that state holds at the start. It returns a calendar 0 to 60 seconds before the
     * change, still on the old side, or null if no probe saw the other state. With two changes in
     * the range, the one found depends on where the first midpoints land.
     */
    public static GregorianCalendar findTransitionDate(final TimeZone tz, long startOfThisYear,
            long startOfNextYear, final boolean lookForDst) {
        final long originalEnd = startOfNextYear;
        // Narrow the range down to one minute around the change of daylight time
        while ((startOfNextYear - startOfThisYear) > 60000L) {
            // The +1 keeps halfway strictly above the start, and because the gap exceeds 60,000 ms
            // it also stays below the end.
            final long halfway = (startOfThisYear + startOfNextYear) / 2 + 1;
            final Date date = new Date(halfway);
            final boolean inDaylight = tz.inDaylightTime(date);
            if (inDaylight != lookForDst) {
                startOfNextYear = halfway;
            } else {
                startOfThisYear = halfway;
            }
        }
        GregorianCalendar calendar = null;
        // No transition was found if the end of the range never moved
        if (startOfNextYear != originalEnd) {
            calendar = new GregorianCalendar(tz);
            calendar.setTimeInMillis(startOfThisYear);
        }
        return calendar;
    }

    /**
     * Given arrays of GregorianCalendars defining year-by-year DST transitions from daylight to
     * standard and vice versa, infer the repeating rule used to generate them (if any)
     *
     * @param toDaylightCalendars array of dates of daylight transitions
     * @return an RRule, or null if repeating rule can't be inferred
     */
    public static RRule inferRRuleFromCalendars(final GregorianCalendar[] toDaylightCalendars) {
        // Get the first one
        final GregorianCalendar c1 = toDaylightCalendars[0];
        // An empty array throws ArrayIndexOutOfBoundsException, and a null first entry gives null.
        if (c1 != null) {
            // Set up the values we're looking for
            int month = c1.get(Calendar.MONTH);
            // MONTH is 0-based here and gets +1 when the RRule is built, since BYMONTH runs 1-12.
            int dayOfMonth = c1.get(Calendar.DATE);
            int dayOfWeek = c1.get(Calendar.DAY_OF_WEEK);
            int week = c1.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            // This is taken from the first year's month only; each later year's own maximum is
            // read below.
            final int lastWeekOfMonth = c1.getActualMaximum(Calendar.DAY_OF_WEEK_IN_MONTH);
            // Whether we have a day of week/week-of-month or a day-of-month
            boolean isWeekRule = false;
            boolean isDateRule = false;

            // With a single entry the loop does nothing, and a weekday rule is built from that
            // entry.
            for (int i = 1; i < toDaylightCalendars.length; i++) {
                final GregorianCalendar cN = toDaylightCalendars[i];
                if (cN == null) {
                    return null;
                }

                // Only variance allowed is year
                if (cN.get(Calendar.MONTH) != month) {
                    return null;
                }
                // Weekday is tested before date, so a year matching both counts toward a weekday
                // rule. Mixing the two kinds across years gives null.
                if (dayOfWeek == cN.get(Calendar.DAY_OF_WEEK)) {
                    if (isDateRule) {
                        return null;
                    }
                    isWeekRule = true;
                    final int wN = cN.get(Calendar.DAY_OF_WEEK_IN_MONTH);
                    // Watch for weeks that can be converted to -1 (i.e. last week)
                    if (week != wN) {
                        // A first occurrence that was the last of its month, or an already
                        // converted -1, may match a later year's last occurrence. For example, a
                        // 4th Sunday in one year and a 5th (also last) in another both become -1.
                        if (week < 0 || week == lastWeekOfMonth) {
                            final int lastWeek = cN.getActualMaximum(Calendar.DAY_OF_WEEK_IN_MONTH);
                            if (wN == lastWeek) {
                                week = -1;
                                continue;
                            }
                        }
                        return null;
                    }
                } else if (dayOfMonth == cN.get(Calendar.DATE)) {
                    if (isWeekRule) {
                        return null;
                    }
                    isDateRule = true;
                } else {
                    return null;
                }
            }
            if (isDateRule) {
                return new RRule(month + 1, dayOfMonth);
            } else {
                return new RRule(month + 1, dayOfWeek, week);
            }
        }
        return null;
    }

    /**
     * Return a representation of allDay (and all day-like "occasions") in the local UI time zone.
     * allDay dates are stored in UTC, but we want to display them in the local (UI) time
     * zone; so if the time zone isn't UTC, we adjust the time we return here.
     */
    public static long getLocalAllDayCalendarTime(final long allDayTime, final TimeZone localTimeZone) {
        // The stored value is midnight UTC, and the result is midnight of the same calendar date
        // in localTimeZone.
        final TimeZone utc = TimeZone.getTimeZone("UTC");
        if (!utc.equals(localTimeZone)) {
            return transposeAllDayTime(allDayTime, utc, localTimeZone);
        }
        return allDayTime;
    }

    /**
     * This is the inverse of getLocalAllDayCalendarTime: local midnight goes back to midnight UTC
     * of the same date.
     */
    public static long getUtcAllDayCalendarTime(final long allDayTime, final TimeZone localTimeZone) {
        final TimeZone utc = TimeZone.getTimeZone("UTC");
        if (!utc.equals(localTimeZone)) {
            return transposeAllDayTime(allDayTime, localTimeZone, utc);
        }
        return allDayTime;
    }

    // Moves an all day time from one time zone to another, keeping the same calendar date
    // at midnight
    public static long transposeAllDayTime(final long allDayTime, final TimeZone fromTimeZone, final TimeZone toTimeZone) {
        // Take the date as seen in the source time zone and set it as is in the target time zone
        final GregorianCalendar fromCalendar = new GregorianCalendar(fromTimeZone);
        // For example, midnight UTC of a day moved to a zone at UTC-8 gives that zone's midnight
        // of the same date, which is 8 hours (28,800,000 ms) later in epoch terms.
        fromCalendar.setTimeInMillis(allDayTime);
        final GregorianCalendar toCalendar = new GregorianCalendar(toTimeZone);

        toCalendar.set(fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH),
                fromCalendar.get(Calendar.DATE), 0, 0, 0);
        // The calendar starts at the current time and set(...) leaves MILLISECOND alone, so
        // without this the result would carry the current milliseconds.
        toCalendar.set(Calendar.MILLISECOND, 0);

        return toCalendar.getTimeInMillis();
    }
}
