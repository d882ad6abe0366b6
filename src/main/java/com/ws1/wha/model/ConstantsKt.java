package com.ws1.wha.model;

/**
 * The value fits easily in an int: 30 * 60 * 1000 = 1,800,000.
 */
public final class ConstantsKt {
    public static final int OUT_SYNC_GRACE_PERIOD_MS = 30 * 60 * 1000; // 30 minutes in milliseconds
}
