/*
 * Drives the dormant-account tracker against a failure-count store installed in AppRestrictions
 * for each test. The store round-trips counts through Gson JSON, so every load yields new objects
 * and the tracker sees only what was saved. The test checks the dormant and was-dormant answers
 * after one failure, after three, for another account, and after recovery.
 */
package exchange.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import iofailure.IoFailureInfo;
import iofailure.IoFailureStore;

import java.util.HashMap;

import network.detection.AppRestrictions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Accounts put to sleep after failed connections, poor after three in a row, awake again once one works. */
@RunWith(RobolectricTestRunner.class)
public class DormantStateTrackerTest {
    private static final String JANE = "jane@example.com";

    /** Keeps the counts as JSON, as the app's preferences do. */
    private String storedJson = "{}";

    @Before
    public void installStore() {
        // The store is set through a static setter, so it outlives this test unless it is removed.
        AppRestrictions.setConnectionFailureCache(new IoFailureStore() {
            @Override
            public HashMap<String, IoFailureInfo> loadIoFailedCounts() {
                return new Gson().fromJson(storedJson, new TypeToken<HashMap<String, IoFailureInfo>>() { }.getType());
            }

            @Override
            public void saveIoFailedCounts(HashMap<String, IoFailureInfo> failedMap) {
                storedJson = new Gson().toJson(failedMap);
            }
        });
    }

    @After
    public void removeStore() {
        // Clears the static store so that later tests in the same JVM do not see this test's
        // counts.
        AppRestrictions.setConnectionFailureCache(null);
    }

    @Test
    public void anAccountIsDormantFromItsFirstFailureAndPoorAfterTheThirdUntilItConnects() {
        DormantStateTracker tracker = new DormantStateTracker();
        assertFalse(tracker.isDormant(JANE));
        tracker.enterDormant(JANE);
        assertTrue(tracker.isDormant(JANE));
        assertFalse(tracker.wasDormant(JANE));
        tracker.enterDormant(JANE);
        tracker.enterDormant(JANE);
        // A brand-new tracker reports was-dormant after the third failure, so the count is not
        // held only by the first tracker instance.
        assertTrue(new DormantStateTracker().wasDormant(JANE));
        assertFalse(tracker.isDormant("bob@example.com"));
        tracker.exitDormantState(JANE);
        // One successful connection clears both answers.
        assertFalse(tracker.isDormant(JANE));
        assertFalse(tracker.wasDormant(JANE));
    }
}
