package com.lanrilor.sdk.p2p;

import java.util.concurrent.TimeUnit;

/***
 * Timeout settings for P2P channels.
 */
public interface P2PTimerConfig {
    /**
     * Timeout, time unit and retry count for the channel registered under key.
     */
    int getTimeout(String key);
    TimeUnit getTimeUnit(String key);
    int getMaxRetries(String key);
}
