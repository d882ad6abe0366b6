/*
 * Holds private constants for a not-started time marker and a five-second limit.
 */
package com.bradaria.websdk.webview;

public final class SpinnerTimeTrackerKt {

    private static final long INVALID_TIME = -1L;

    private static final int MAX_DURATION_ALLOWED_FOR_SPINNER_IN_SEC = 5;
}
