package com.lanrilor.sdk.p2p;

import android.content.Context;

/**
 * Hands out the timer configuration of the P2P channels (timeouts, their unit and retries).
 */
public final class P2PTimerFactory {

    private P2PTimerFactory() {
    }

    /**
     * @param context any context of the app; its application context must implement P2PContext
     * @return the timer configuration for the app's P2P channels
     */
    public static P2PTimerConfig getTimerConfig(Context context) {
        return new P2PTimerConfigImpl(context);
    }
}
