package com.lanrilor.proxy.utils.clientverifier;

import app.util2.Logger2;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * This class is used for client verification.
 */

public class ClientVerifierImpl implements ClientVerifier {

    //proc file path for ipv4
    public final static String TCP_PATH = "/proc/net/tcp";

    //proc file path for ipv6
    public final static String TCP6_PATH = "/proc/net/tcp6";

    public final static String TAG = "ClientVerifierImpl";

    public static RemotePortUidVerifier verifier = new RemotePortUidVerifier();

    /**
     * Verifies processes authenticity
     * @param socketAddress remote address of the connecting client.
     * @return true if process is valid to allow request to this service.
     */
    @Override
    public boolean isClientValid(final SocketAddress socketAddress){
        long start = System.currentTimeMillis();
        InetSocketAddress inetSocketAddress = (InetSocketAddress)socketAddress;
        int remotePort = inetSocketAddress.getPort();
        int connMadeByUid = android.os.Process.myUid();

        boolean isVerified = verifier.verifyRemotePortUid(remotePort, connMadeByUid, TCP_PATH, TCP6_PATH);
        Logger2.verbose(TAG, "Validation for remote port "+remotePort+": "+isVerified+"  time taken: " + (System.currentTimeMillis() - start));
        return isVerified;
    }
}
