/*
 * Holds one process-wide P2PTimeoutConfig, creating a DefaultP2PTimeoutConfig from the first
 * caller's context on demand; setTimeoutConfig replaces it for every later caller.
 */
package app.channel;

import android.content.Context;

/**
 * Provides handling to override the default P2P timeout configuration.
 */

public class TimeoutConfigProvider {
    public static P2PTimeoutConfig timeoutConfig;

    public static synchronized P2PTimeoutConfig getTimeoutConfig(Context context) {
        if (timeoutConfig == null)
            timeoutConfig = new DefaultP2PTimeoutConfig(context);
        return timeoutConfig;
    }

    public static void setTimeoutConfig(P2PTimeoutConfig config) {
        timeoutConfig = config;
    }
}
