package app.debug;

import app.logging11.Logger2;

/**
 * Checks a condition the code relies on without stopping the app: a failed check is reported as
 * a "what a terrible failure" log (which also reaches the crash logger), and the caller goes on.
 */
public final class Asserts {

    private static final String TAG = "Asserts";

    private Asserts() {
    }

    public static void check(final boolean condition, final String message) {
        if (!condition) {
            Logger2.logWtf(TAG, "%s", message);
        }
    }
}
