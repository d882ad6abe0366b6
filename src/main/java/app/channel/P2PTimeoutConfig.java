package app.channel;

import java.util.concurrent.TimeUnit;

/**
 * Provides timeout configuration for making P2P calls on various channels.
 */

public interface P2PTimeoutConfig {
    int getTimeoutMillis(String channelId);

    TimeUnit getTimeUnit(String channelId);

    int getRetryCount(String channelId);

    void setTimedOut(boolean lastP2PCallTimedOut);

    boolean isTimedOut();
}
