package com.jalvidor.unified.analytics;

import android.app.Activity;
import android.app.ActivityManager;

/**
 * Singleton wrapper providing access to the analytics tracker.
 */
public final class Analytics {
    /**
     * Created lazily by getTracker and never replaced once set.
     */
    private static Tracker tracker;

    /**
     * Private, so access is only through the static members.
     */
    private Analytics() {
    }

    /***
     * Get the analytics tracker, creating it on first use.
     * @return The analytics tracker.
     */
    public static Tracker getTracker() {
        // The lock keeps concurrent first calls from each creating their own tracker.
        synchronized(Analytics.class) {
            if (tracker == null) {
                tracker = new StubTracker();
            }
        }

        return tracker;
    }

    /***
     * @return <code>true</code> if the app is neither driven by a monkey nor running in a test harness.
     */
    public static boolean isRealUserSession() {
        // Both checks are static platform calls, so no Context is needed.
        return !ActivityManager.isUserAMonkey()
                && !ActivityManager.isRunningInTestHarness();
    }

    /***
     * Tracker implementation that does nothing.
     */
    private final static class StubTracker implements Tracker {

        /**
         * Every callback here is a no-op, so callers can invoke the tracker without checking
         * whether tracking is enabled.
         */
        @Override
        public void onActivityStart(Activity activity) {
        }

        @Override
        public void onActivityStop(Activity activity) {
        }

        @Override
        public void trackScreen(String screenName) {
        }

        @Override
        public void trackEvent(String category, String action, String label, long value) {
        }

        @Override
        public void trackEventIntValue(String category, int dimensionIndex, String label, long value) {
        }

        @Override
        public void setDimension(int dimensionIndex, String value) {
        }
    }
}
