/*
 * Persists the monitor's deadline (wall-clock ms, 0 for none), expired flag, timeout in ms and
 * user-changed flag.
 */
package com.jalvidor.common.app;

interface InactivityMonitorStorage {
    long getExpiration();
    void setExpiration(long expiration);
    boolean isExpired();
    void setExpired(boolean expired);
    int getTimeout();
    void setTimeout(int timeout);
    boolean isUserChangedTimeout();
    void setUserChangedTimeout(boolean changed);
}
