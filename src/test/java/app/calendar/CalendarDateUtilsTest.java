/*
 * Checks CalendarDateUtilsKtKt's day and time-of-day helpers around one instant that falls on
 * different calendar days in UTC and in Berlin. Each helper must therefore use the zone it is
 * given.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** Calendar day and time-of-day arithmetic in a given time zone. */
public class CalendarDateUtilsTest {

    private static final TimeZone BERLIN = TimeZone.getTimeZone("Europe/Berlin");
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /** 2024-06-30T23:30:00Z, which is 01:30 on July 1st in Berlin (UTC+2). */
    private static final long LATE_JUNE_30_UTC = 1719790200000L;

    @Test
    public void minutesOfDayAreCountedInTheGivenZone() {
        // In UTC this is 23 * 60 + 30 = 1410 minutes, but in Berlin it is 1 * 60 + 30 = 90, and a
        // null time counts as 0.
        assertEquals(23 * 60 + 30, CalendarDateUtilsKtKt.getMinutesOfDay(LATE_JUNE_30_UTC, UTC));
        assertEquals(90, CalendarDateUtilsKtKt.getMinutesOfDay(LATE_JUNE_30_UTC, BERLIN));
        assertEquals(0, CalendarDateUtilsKtKt.getMinutesOfDay(null, BERLIN));
    }

    @Test
    public void minutesAreAddedToLocalMidnightAndRollIntoTheNextDay() {
        Date date = new Date(LATE_JUNE_30_UTC);
        // Berlin midnight of July 1st is 2024-06-30T22:00Z.
        assertEquals(1719784800000L + 90 * 60_000L,
                CalendarDateUtilsKtKt.startOfDayPlusMinutes(date, 90, BERLIN).getTime());
        // 1500 minutes is 25 hours, so the result is 01:00 on July 2nd in Berlin: the minutes are
        // added to midnight with no cap at one day.
        assertEquals(1719784800000L + 1500 * 60_000L,
                CalendarDateUtilsKtKt.startOfDayPlusMinutes(date, 1500, BERLIN).getTime());
    }

    @Test
    public void theLocalDateBecomesMidnightUtcOfThatSameDate() {
        Calendar berlin = Calendar.getInstance(BERLIN);
        berlin.setTimeInMillis(LATE_JUNE_30_UTC);

        Calendar utcMidnight = CalendarDateUtilsKtKt.toUtcMidnight(berlin);
        // The instant's UTC date is June 30th, so landing on midnight of July 1st shows that the
        // Berlin date is kept.
        assertEquals(1719792000000L, utcMidnight.getTimeInMillis()); // 2024-07-01T00:00Z
        assertEquals(UTC.getID(), utcMidnight.getTimeZone().getID());
        assertEquals(1, utcMidnight.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void sameDayComparesTheCalendarDate() {
        Calendar morning = Calendar.getInstance(BERLIN);
        morning.setTimeInMillis(LATE_JUNE_30_UTC);
        Calendar evening = Calendar.getInstance(BERLIN);
        // Plus 20 hours is 21:30 on July 1st in Berlin, the same day, while plus 23 hours is 00:30
        // on July 2nd.
        evening.setTimeInMillis(LATE_JUNE_30_UTC + 20 * 3_600_000L);
        Calendar nextDay = Calendar.getInstance(BERLIN);
        nextDay.setTimeInMillis(LATE_JUNE_30_UTC + 23 * 3_600_000L);

        assertTrue(CalendarDateUtilsKtKt.isSameDay(morning, evening));
        assertFalse(CalendarDateUtilsKtKt.isSameDay(morning, nextDay));
        // A null calendar is never the same day.
        assertFalse(CalendarDateUtilsKtKt.isSameDay(morning, null));
    }
}
