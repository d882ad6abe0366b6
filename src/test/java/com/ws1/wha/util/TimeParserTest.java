/*
 * Checks TimeParser's conversions: HH:mm to an HHMM integer or null, window end times from a start
 * plus a duration, and date strings to start-of-day and next-day epoch milliseconds in a named
 * zone.
 */
package com.ws1.wha.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Work-hours access windows: clock times as HHMM, window ends, and policy dates in the policy's zone. */
public class TimeParserTest {

    private final TimeParser parser = TimeParser.INSTANCE;

    @Test
    public void clockTimesReadAsHoursAndMinutes() {
        assertEquals(Integer.valueOf(930), parser.covert24HourTimeToInt("09:30"));
        // A string not in HH:mm form gives null, not an exception.
        assertNull(parser.covert24HourTimeToInt("9h30"));
    }

    @Test
    public void aWindowEndsItsDurationAfterItsStartWrappingPastMidnight() {
        assertEquals(1730, parser.getEndTimeFromDuration("09:00", "08:30"));
        assertEquals(1015, parser.getEndTimeFromDuration("08:45", "01:30"));
        // 22:30 plus 2:45 is 25:15, which wraps to 01:15 and reads as 115.
        assertEquals(115, parser.getEndTimeFromDuration("22:30", "02:45"));
        // A zero duration is reported as 2359 rather than 0.
        assertEquals(2359, parser.getEndTimeFromDuration("00:00", "00:00"));
    }

    @Test
    public void policyDatesCoverTheWholeDayInTheirZone() {
        // 2024-03-05 00:00 in Tokyo (UTC+9) is 2024-03-04T15:00Z.
        assertEquals(1709564400000L,
                parser.getEpochTimeMilliSecondsStartDate("2024-03-05", "Asia/Tokyo", "yyyy-MM-dd"));
        assertEquals(1709564400000L + 86_400_000L,
                parser.getEpochTimeMilliSecondsEndDate("2024-03-05", "Asia/Tokyo", "yyyy-MM-dd"));
    }

    @Test
    public void missingBoundsLeaveTheWindowOpen() {
        assertEquals(true, parser.parseAllTimeConstraints(null, null, null, null, null, "UTC"));
    }
}
