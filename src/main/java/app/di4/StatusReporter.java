package app.di4;

import app.logging11.Logger2;

/**
 * The graph's status reporter (LanriLorAccountSetupService reports its set-up's end with
 * report(1)). What a status code means, and to whom it goes, is stated nowhere in the tree, so
 * the report is a write-only record: logged, nothing reads it (as the EAS failure record).
 */
public final class StatusReporter {

    private static final String TAG = "StatusReporter";

    /** Records the given status code in the log. */
    public void report(final int status) {
        Logger2.info(TAG, "status reported: " + status);
    }
}
