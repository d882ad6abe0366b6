/*
 * Holds one connectivity snapshot: whether the device is connected and which NetworkConnectionType
 * it uses. EnvironmentInfoImpl builds one and publishes it each time its cached connected flag
 * flips.
 */
package app.connectivity;

import com.lanrilor.contentsdk.enums.NetworkConnectionType;

import annotation2.Keep2;

@Keep2(otherwise = 3)
public class ConnectivityStatus
{

    public boolean connected;
    public NetworkConnectionType connectionType;

    public ConnectivityStatus(boolean isConnectedToInternet, NetworkConnectionType networkConnectionType) {
        this.connected = isConnectedToInternet;
        this.connectionType = networkConnectionType;
    }

    public NetworkConnectionType getConnectionType() {
        return connectionType;
    }

    public boolean isConnected() {
        return connected;
    }
}
