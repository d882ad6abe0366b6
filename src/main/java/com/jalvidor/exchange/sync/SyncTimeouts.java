package com.jalvidor.exchange.sync;

/**
 * The Sync command timeouts SyncOperation steps through as an account's timeout count grows (index
 * 0 is the base timeout, which it takes itself). They run from the base EAS request timeout
 * (EasConnection.DEFAULT_TIMEOUT, 30 s) in steps of that size up to the timeout of an initial sync
 * (SyncOperation.DEFAULT_TIMEOUT_MS, 120 s), the longest one the tree gives a Sync.
 */
public final class SyncTimeouts {

    private static final long STEP_MS = 30 * 1000L;

    public static final long[] TIMEOUTS = {STEP_MS, 2 * STEP_MS, 3 * STEP_MS, 4 * STEP_MS};

    private SyncTimeouts() {
    }
}
