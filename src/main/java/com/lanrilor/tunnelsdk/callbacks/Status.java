package com.lanrilor.tunnelsdk.callbacks;

/**
 * State of the tunnel that the tunnel SDK reports to its ITunnelStatusCallback listeners
 * (TunnelSdkCallback maps the native status codes 1 to 7 onto these; any other code is UNKNOWN).
 */
public enum Status {
    UNKNOWN,
    STARTING,
    START_FAILED,
    STARTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED
}
