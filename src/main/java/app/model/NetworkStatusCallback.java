package app.model;

import app.connectivity.ConnectivityStatus;

/**
 * Callback interface that includes a notification of ConnectivityStatus
 */
public interface NetworkStatusCallback {
    /**
     * Receives the new status; unlike NetworkStatusListener, this does not extend CacheContract.
     */
    public void onNetworkStatusChange(ConnectivityStatus connectivityStatus);
}
