package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.lanrilor.tunnelsdk.TunnelSdk;

import tunnel.core.NetworkUtil2;
import tunnel.core.TunnelLog;

/**
 * The network callback that ConnectivityUpdateReceiver registers while the device is offline: when a network with
 * internet becomes available it reports the device online to TunnelSdk.
 */
public class AppType extends ConnectivityManager.NetworkCallback {

    private final Context context;

    public AppType(Context context) {
        this.context = context;
    }

    @Override
    public void onAvailable(Network network) {
        NetworkInfo networkInfo = NetworkUtil2.getActiveNetworkInfo2(context);
        TunnelLog.debug("CUR: network available: " + network + ", active network info: " + networkInfo);
        if (networkInfo != null && networkInfo.isConnected()) {
            TunnelSdk.getInstance().networkConnectivityChanged(true);
        }
    }
}
