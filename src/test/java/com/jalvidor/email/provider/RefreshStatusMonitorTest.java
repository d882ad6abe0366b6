/*
 * Drives a refresh monitor on Robolectric's paused main looper, advancing fake time and recording
 * what the listener hears. One test starts two mailboxes and marks only the first as started
 * within the minute. The other removes the active network, so the first check reports a connection
 * failure.
 */
package com.jalvidor.email.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pull-to-refresh waits a minute for its sync to start, and gives up at once when offline. */
@RunWith(RobolectricTestRunner.class)
public class RefreshStatusMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each callback appends one line holding the event kind and its arguments, so order and count
     * are compared as a whole.
     */
    private final List<String> events = new ArrayList<>();
    private final RefreshStatusMonitor.RefreshListener listener = new RefreshStatusMonitor.RefreshListener() {
        @Override
        public void onTimeout(long mailboxId) {
            events.add("timeout " + mailboxId);
        }

        @Override
        public void onConnectionFailed(long mailboxId, int result) {
            events.add("offline " + mailboxId + " " + result);
        }
    };

    @Test
    public void onlyAMailboxWhoseSyncNeverStartsTimesOutAfterAMinute() {
        RefreshStatusMonitor monitor = new RefreshStatusMonitor(context);
        monitor.startMonitoring(1L, listener);
        monitor.startMonitoring(2L, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        monitor.setSyncStarted(1L);
        // One plus 58 seconds is 59, still inside the minute, so nothing has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals(Collections.emptyList(), events);
        // At 61 seconds mailbox 2 times out; mailbox 1 doesn't, because its sync was marked
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Collections.singletonList("timeout 2"), events);
    }

    @Test
    public void withoutANetworkTheRefreshFailsAtTheFirstCheck() {
        // With no active network info the device counts as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        new RefreshStatusMonitor(context).startMonitoring(3L, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 300 ms is enough for the first check; the listener gets mailbox 3 and result code 1.
        assertEquals(Collections.singletonList("offline 3 1"), events);
    }
}
