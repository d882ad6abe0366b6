/*
 * Holds a private tag, the public FLOW_INIT string and two private numeric limits.
 */
package com.bradaria.websdk.hub;

import ucc.k_2;

public final class HubToWebMsgHandlerKt {
    @k_2
    private static final String TAG = "HubMsgHandler";

    @k_2
    public static final String FLOW_INIT = "flow_init";
    private static final int LATCH_COUNT = 1;
    /**
     * 120000 milliseconds is 120 seconds, or two minutes.
     */
    private static final long PROCESSING_TIMEOUT_MS = 120000;
}
