/*
 * Checks that free-time slots, each made from a Julian day, an hour and a minute, sort by day and
 * then by clock time. It also checks that isAdjacentTo accepts two slots exactly one gap apart, in
 * either order and across midnight, and refuses slots further apart and null.
 */
package com.jalvidor.calendar.availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Free-time slots of a meeting's attendees: in time order, and joined when they follow each other. */
@RunWith(RobolectricTestRunner.class)
public class AvailabilitySlotTest {
    /**
     * Thirty minutes in milliseconds (1,800,000), the gap that makes two slots adjacent.
     */
    private static final long HALF_HOUR = 30 * 60 * 1000L;
    /** 2024-06-10, a Monday without a clock change. */
    private static final int DAY = Time.getJulianDay(1717977600000L, 0);

    @Test
    public void slotsSortByDayThenTimeAndFollowEachOtherAcrossMidnight() {
        AvailabilitySlot late = new AvailabilitySlot(DAY, 23, 30);
        AvailabilitySlot nextMorning = new AvailabilitySlot(DAY + 1, 0, 0);
        AvailabilitySlot nine = new AvailabilitySlot(DAY, 9, 0);
        AvailabilitySlot nineThirty = new AvailabilitySlot(DAY, 9, 30);
        List<AvailabilitySlot> slots = new ArrayList<>(Arrays.asList(nextMorning, nineThirty, late, nine));
        // The list starts shuffled, so this passes only if compareTo weighs the day before the
        // hour.
        Collections.sort(slots);
        assertEquals(Arrays.asList(nine, nineThirty, late, nextMorning), slots);

        // 23:30 plus thirty minutes is 00:00 on the next Julian day.
        assertTrue(late.isAdjacentTo(nextMorning, HALF_HOUR));
        assertTrue(nineThirty.isAdjacentTo(nine, HALF_HOUR));
        assertFalse(nine.isAdjacentTo(late, HALF_HOUR));
        assertFalse(nine.isAdjacentTo(null, HALF_HOUR));
    }
}
