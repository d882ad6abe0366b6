/*
 * Holds one minute in milliseconds: 60 × 1000 = 60000.
 */
package com.ws1.wha;

public final class RecurrentSchedulerKt {
    private static final long ONE_MINUTE_IN_MS = 60000L;
}
