/*
 * Queues two runnables on a main-looper handler and cancels one before the looper runs. It then
 * checks that only the other one runs when the looper is idled.
 */
package com.jalvidor.emailcommon.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Work put off to the UI thread's queue: each piece runs once, later, unless it was cancelled. */
@RunWith(RobolectricTestRunner.class)
public class DelayedOperationsTest {
    private final List<String> ran = new ArrayList<>();
    /**
     * Robolectric's main looper is paused, so posted work waits until the test idles it.
     */
    private final DelayedOperations operations = new DelayedOperations(new Handler(Looper.getMainLooper()));

    private Runnable op(String name) {
        return () -> ran.add(name);
    }

    @Test
    public void queuedWorkRunsLaterAndCancelledWorkNever() {
        Runnable first = op("first");
        Runnable second = op("second");
        operations.enqueue(first);
        operations.enqueue(second);
        operations.cancel(first);
        // Enqueueing only posts the work, so nothing has run yet.
        assertEquals(Collections.emptyList(), ran);
        shadowOf(Looper.getMainLooper()).idle();
        // The cancelled first runnable never runs.
        assertEquals(Collections.singletonList("second"), ran);
    }
}
