/*
 * Tracks network connectivity for the app and announces changes on an EventAggregator. The
 * constructor stores its collaborators and registers a broadcast receiver for the connectivity and
 * Wi-Fi state actions. Each broadcast re-reads the state through NetworkUtils. Only when the
 * connected flag differs from the cached one does it refresh the cached type and publish a
 * ConnectivityStatus. dispose unregisters that receiver.
 */
package app.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanrilor.contentsdk.enums.NetworkConnectionType;

import app.logging.Logger2;
import app.util2.NetworkUtils;

import annotation2.Keep2;

import common.delivery.EventAggregator;

public class EnvironmentInfoImpl implements EnvironmentInfo
{
    public final String logTag = "EnvironmentInfo";
    public EventAggregator eventAggregator;
    /**
     * Starts false, so the first broadcast that finds a connection publishes a status.
     */
    public boolean connected;
    public NetworkConnectionType connectionType = NetworkConnectionType.UNKNOWN;
    public Logger2 logger;
    public Context context;
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final boolean isConnected = EnvironmentInfoImpl.this.isConnectedToInternet();
            EnvironmentInfoImpl.this.logger.info("EnvironmentInfo", "ContentSDK connectivity status: received status changed to " + isConnected);
            // A change of connection type with no change in the connected flag publishes nothing.
            if (EnvironmentInfoImpl.this.connected != isConnected) {
                EnvironmentInfoImpl.this.connected = isConnected;
                EnvironmentInfoImpl.this.connectionType = EnvironmentInfoImpl.this.getConnectionType();
                ConnectivityStatus status = new ConnectivityStatus(isConnected,EnvironmentInfoImpl.this.connectionType);
                EnvironmentInfoImpl.this.eventAggregator.publish(status);
            }
        }
    };

    public EnvironmentInfoImpl(EventAggregator eventAggregator, Logger2 logger, Context context) {
        this.eventAggregator = eventAggregator;
        this.logger = logger;
        this.context = context;
        // Runs after the field initializers, so connectivityReceiver already exists here; with a
        // null context nothing is registered.
        registerConnectivityReceiver();
    }

    @Keep2
    public boolean hasNetworkConnection() {
        return NetworkUtils.isNetworkConnected(getContext());
    }

    @Keep2
    public int getNetworkType() {
        return NetworkUtils.getNetworkType(this.getContext());
    }

    public final void registerConnectivityReceiver() {
        if (this.context != null) {
            final IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            this.context.registerReceiver(this.connectivityReceiver, filter);
        }
    }

    public final void unregisterConnectivityReceiver() {
        if (this.getContext() != null) this.getContext().unregisterReceiver(this.connectivityReceiver);
    }

    @Override
    public void dispose() {
        this.unregisterConnectivityReceiver();
        this.logger.info("EnvironmentInfo", "dispose");
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
    }

    @Override
    public NetworkConnectionType getConnectionType() {
        // The int from NetworkUtils is used as a position in the enum's declaration order, so 0
        // maps to the first constant. A value such as -1 falls outside values(), the array access
        // throws, and UNKNOWN is returned.
        int ordinal = this.getNetworkType();

        try {
            NetworkConnectionType result = NetworkConnectionType.values()[ordinal];
            return result;
        } catch (Exception ignore) {
            return NetworkConnectionType.UNKNOWN;
        }
    }

    @Override
    public boolean isConnectedToInternet() {
        return this.hasNetworkConnection();
    }
}
