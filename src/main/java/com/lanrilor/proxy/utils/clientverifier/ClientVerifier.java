package com.lanrilor.proxy.utils.clientverifier;

import java.net.SocketAddress;

/**
 * Decides whether a client that connects to the local proxy may use it (the implementation checks
 * that the connection comes from this app's own process uid).
 */
public interface ClientVerifier {

    /**
     * @param socketAddress remote address of the connecting client.
     * @return true if the client may send its request through the proxy.
     */
    boolean isClientValid(SocketAddress socketAddress);
}
