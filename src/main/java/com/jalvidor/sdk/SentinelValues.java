package com.jalvidor.sdk;

/**
 * Both sentinels are -1, so the value alone cannot tell an invalid ID from an invalid index.
 */
public final class SentinelValues {

    /**
     * Sentinel for an invalid ID.
     */
    public static final int INVALID_ID = -1;

    /**
     * Sentinel for an invalid index.
     */
    public static final int INVALID_INDEX = -1;
}
