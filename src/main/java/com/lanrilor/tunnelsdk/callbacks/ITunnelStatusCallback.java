package com.lanrilor.tunnelsdk.callbacks;

/**
 * Listener for the tunnel's state; registered with TunnelSdkCallback, which calls it on every
 * status the tunnel reports.
 */
public interface ITunnelStatusCallback {

    void statusCallback(Status status);
}
