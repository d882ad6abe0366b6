/*
 * Tests DayOfMonthCursor, which tracks a selected cell in a month grid whose weeks start on a
 * given weekday. Moves by day or by week return true when they cross into another month, and the
 * grid then follows the new month. setPosition picks a cell whose day may belong to the month
 * before or after, reported by getMonthOffset.
 */
package com.jalvidor.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Moving the selected day through the month grid, across month edges (May 2024, weeks from Sunday). */
@RunWith(RobolectricTestRunner.class)
public class DayOfMonthCursorTest {

    private static DayOfMonthCursor may2024(int day) {
        // Calendar months are zero-based constants, and SUNDAY makes Sunday the first column of
        // each grid row.
        return new DayOfMonthCursor(2024, Calendar.MAY, day, Calendar.SUNDAY);
    }

    @Test
    public void theNextDayAfterTheLastOfTheMonthIsTheFirstOfTheNext() {
        DayOfMonthCursor cursor = may2024(31);
        assertTrue(cursor.moveToNextDay());
        assertEquals(Calendar.JUNE, cursor.getMonth());
        assertEquals(1, cursor.getDay());
        // After crossing into the next month the grid follows it, so its first day sits in row 0,
        // column 6, the last column of the first row.
        assertTrue(cursor.isAtPosition(0, 6));

        assertTrue(cursor.moveToPreviousDay());
        assertEquals(Calendar.MAY, cursor.getMonth());
        assertEquals(31, cursor.getDay());
    }

    @Test
    public void weeksMoveWithinTheMonthOrOnToTheSameWeekdayOfTheNext() {
        DayOfMonthCursor cursor = may2024(15);
        // A week forward within the month returns false: 15 plus 7 is 22, still in the month.
        assertFalse(cursor.moveToNextWeek());
        assertEquals(22, cursor.getDay());

        cursor.setDayOfMonth(29);
        // 29 plus 7 passes the month's 31 days by 5, which gives day 5 of the next month and true.
        assertTrue(cursor.moveToNextWeek());
        assertEquals(Calendar.JUNE, cursor.getMonth());
        assertEquals(5, cursor.getDay());

        assertTrue(cursor.moveToPreviousWeek());
        assertEquals(Calendar.MAY, cursor.getMonth());
        assertEquals(29, cursor.getDay());
    }

    @Test
    public void cellsOutsideTheMonthBelongToTheMonthBeforeOrAfter() {
        DayOfMonthCursor cursor = may2024(1);
        cursor.setPosition(0, 0);
        // The top-left cell lies before the 1st, so it shows a day of the previous month and
        // offset -1.
        assertEquals(28, cursor.getDay());
        assertEquals(-1, cursor.getMonthOffset());
        // Row 5, column 0 lies after the month's last day, so its offset is 1.
        cursor.setPosition(5, 0);
        assertEquals(1, cursor.getMonthOffset());
        // Row 0, column 3 already falls within the month, so its offset is 0.
        cursor.setPosition(0, 3);
        assertEquals(0, cursor.getMonthOffset());
    }
}
