/*
 * Feeds sync-event bundles to the trigger and captures what it reports through a proxied
 * ExceptionRecorder. Each recorder call is logged as the method name plus its first argument. The
 * expected list therefore shows, in order, which kinds of flow event the six sync events produce.
 */
package exchange.sync;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.jalvidor.emailcommon.provider.Mailbox;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import workspace.intelligence.ExceptionRecorder;

/** Which mailbox syncs are reported as the "Sync Mailbox" user flow. */
@RunWith(RobolectricTestRunner.class)
public class SyncTriggerTest {
    private final List<String> flows = new ArrayList<>();
    /**
     * A dynamic proxy answers every ExceptionRecorder method by logging the call and returning
     * null.
     */
    private final SyncTrigger trigger = new SyncTrigger((ExceptionRecorder) Proxy.newProxyInstance(
            ExceptionRecorder.class.getClassLoader(), new Class<?>[] {ExceptionRecorder.class},
            (proxy, method, args) -> {
                flows.add(method.getName() + " " + args[0]);
                return null;
            }));

    private static Bundle mailboxes(long... ids) {
        Bundle extras = new Bundle();
        // The IDs go under the multi-ID extra. The last event in the test uses the single-ID extra
        // instead.
        extras.putLongArray(Mailbox.SYNC_EXTRA_MAILBOX_IDS, ids);
        return extras;
    }

    @Test
    public void theInitialSyncAndSyncsOfUserMailboxesAreReportedOthersNot() {
        Bundle initial = new Bundle();
        initial.putBoolean("__initial_sync__", true);
        trigger.recordFirstSync(initial);
        trigger.recordSyncSuccess(mailboxes(2L, 8L));
        trigger.recordSyncFailure(mailboxes(2L, 40L));
        trigger.recordSyncStarted(mailboxes());
        trigger.recordSyncSuccess(null);
        Bundle single = new Bundle();
        single.putLong(Mailbox.SYNC_EXTRA_MAILBOX_ID, 41L);
        trigger.recordSyncStarted(single);
        // The six events yield just these three entries, in this order: a begin, then a fail, then
        // a cancel. The trigger stays silent for the other events.
        assertEquals(Arrays.asList("beginFlow Sync Mailbox", "failFlow Sync Mailbox", "cancelFlow Sync Mailbox"),
                flows);
    }
}
