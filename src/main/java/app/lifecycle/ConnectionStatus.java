package app.lifecycle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The device's current network connection, as the system reports it for the active network.
 */
@Singleton
public class ConnectionStatus {

    private final Context context;

    @Inject
    public ConnectionStatus(Context context) {
        this.context = context.getApplicationContext();
    }

    private NetworkCapabilities activeCapabilities() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    /** Whether there is an active network that offers internet access. */
    public boolean isConnected() {
        NetworkCapabilities capabilities = activeCapabilities();
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Whether the active network's internet access has been validated by the system. */
    public boolean isOnline() {
        NetworkCapabilities capabilities = activeCapabilities();
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public boolean isWifi() {
        NetworkCapabilities capabilities = activeCapabilities();
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public boolean isMobile() {
        NetworkCapabilities capabilities = activeCapabilities();
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** Whether values may be written to the log (EnsStrings): stated nowhere in the tree; the closed answer. */
    public boolean isLoggingAllowed() {
        return false;
    }

    /** Whether verbose logging may write values (EnsStrings): stated nowhere in the tree; the closed answer. */
    public boolean isVerboseLoggingAllowed() {
        return false;
    }
}
