/*
 * Checks a main-looper scheduler's timing under simulated time: one callback per interval, one at
 * once on restart, and none after cancel.
 */
package com.lanrilor.login.schedular;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repeating tick behind the SDK's periodic checks: every interval, at once on restart, never after cancel. */
@RunWith(RobolectricTestRunner.class)
public class HandlerSchedulerTest {

    /**
     * Runs every main-looper task that falls due within the given span of simulated time.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private final AtomicInteger ticks = new AtomicInteger();
    /** Held here: the scheduler keeps its callback only weakly. */
    private final HandlerScheduler.ICallback callback = ticks::incrementAndGet;

    @Test
    public void ticksRepeatEachIntervalRestartTicksAtOnceAndCancelStops() {
        HandlerScheduler scheduler = new HandlerScheduler(callback);
        scheduler.start(1000L);
        advance(999L);
        assertEquals(0, ticks.get());
        advance(1L);
        assertEquals(1, ticks.get());
        advance(1000L);
        assertEquals(2, ticks.get());

        scheduler.restart(5000L);
        // Idling for zero runs only what is already due, which shows the restart tick is posted
        // without delay.
        advance(0L);
        assertEquals(3, ticks.get());
        // After the restart, the next tick comes a full new interval later, not on the old 1000 ms
        // rhythm.
        advance(4999L);
        assertEquals(3, ticks.get());
        advance(1L);
        assertEquals(4, ticks.get());

        scheduler.cancel();
        advance(60_000L);
        assertEquals(4, ticks.get());
    }
}
