package app.model;

import v.n0_2;

import app.connectivity.ConnectivityStatus;

import cache.CacheContract;

/**
 * <p>
 * Listener interface for network connection status changes.
 * </p>
 *
 */
public interface NetworkStatusListener extends CacheContract {
    /**
     * <p>
     * Callback that is triggered upon change to the network connection status.
     * <p>
     *
     * @param connectionStatus the new connecting status.
     */
    void handleNetworkStatusChange(@n0_2 ConnectivityStatus connectionStatus);
}
