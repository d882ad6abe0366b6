package app.network;

import java.net.NetworkInterface;

/**
 * A network interface with the connection type it was picked for (NetworkUtils.getLocalIpAddress
 * reads the addresses of the picked interfaces).
 */
public final class InterfaceEntry {
    private final NetworkInterface networkInterface;
    private final int type;

    public InterfaceEntry(NetworkInterface networkInterface, int type) {
        this.networkInterface = networkInterface;
        this.type = type;
    }

    public NetworkInterface getNetworkInterface() {
        return networkInterface;
    }

    public int getType() {
        return type;
    }
}
