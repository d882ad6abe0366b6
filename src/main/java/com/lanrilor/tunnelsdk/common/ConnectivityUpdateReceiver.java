/*
 * Watches connectivity broadcasts and turns changes of the active network into offline and online
 * reports to TunnelSdk. isNetworkChanged compares the active network's state, type, local IP and,
 * on Wi-Fi, SSID with the values kept in the public fields, and overwrites them when any differs.
 * onReceive then reads currentState and previousState to pick a report. While offline, a
 * ConnectivityManager network callback is registered to watch for a usable network, and it is
 * removed again on reconnect. registerReceiver starts the broadcasts; unregisterReceiver stops
 * both the broadcasts and the callback.
 */
package com.lanrilor.tunnelsdk.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import network.AppType;

import com.lanrilor.tunnelsdk.TunnelSdk;
import com.lanrilor.tunnelsdk.util.GeneralUtil;

import tunnel.core.NetworkUtil2;
import tunnel.core.TunnelLog;

public class ConnectivityUpdateReceiver extends BroadcastReceiver
{
    public NetworkInfo.State previousState;
    public NetworkInfo.State currentState;
    public String networkSsid = "";
    public String networkId = "";
    /**
     * Same type value isNetworkChanged uses when no network is active, so a first check with no
     * network differs only by state (UNKNOWN versus DISCONNECTED).
     */
    public int networkType = 0x08;
    /**
     * Both flags make register and unregister idempotent; they are plain fields, not synchronized.
     */
    public boolean receiverRegistered = false;
    public boolean networkCallbackRegistered = false;
    public Context appContext = null;

    // Used for monitoring network changes through network callbacks.
    public AppType networkCallback = null;

    public ConnectivityUpdateReceiver(Context context) {
        previousState = NetworkInfo.State.UNKNOWN;
        currentState = NetworkInfo.State.UNKNOWN;

        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }

        // The application context outlives the caller's context and is the one registerReceiver
        // and unregisterReceiver both use, so unregistration matches registration.
        this.appContext = context.getApplicationContext();

        this.networkCallback = new AppType(appContext);
    }

    /**
     * Check if current network is changed or not.
     * @return true if current network is changed, false otherwise.
     */
    public final boolean isNetworkChanged() {
        NetworkInfo networkInfo = NetworkUtil2.getActiveNetworkInfo2(this.appContext);

        TunnelLog.debug("CUR: isNetworkChanged: Active Network Info: " + networkInfo);

        try {
            NetworkInfo.State state;
            int typeId;
            String wifiSsid = "";
            String localIp = "";

            // No active network counts as disconnected, with empty SSID and local IP.
            if (networkInfo == null) {
                state = NetworkInfo.State.DISCONNECTED;
                typeId = 0x08;

                wifiSsid = "";
            } else {
                state = networkInfo.getState();
                wifiSsid = NetworkUtil2.getWifiSsid(this.appContext);
                localIp = NetworkUtil2.getLocalIpAddress(this.appContext);
                typeId = networkInfo.getType();
            }

            // Check for network connectivity changes.
            if(this.currentState != state
                    || this.networkType != typeId
                    || !GeneralUtil.equalsNullSafe(this.networkId, localIp) ||
                    (typeId == ConnectivityManager.TYPE_WIFI &&
                            !GeneralUtil.equalsNullSafe(this.networkSsid, wifiSsid))) {
                TunnelLog.debug("CUR: isNetworkChanged: true");

                // Connectivity changed
                this.previousState = this.currentState;
                this.currentState = state;
                this.networkType = typeId;
                this.networkId = localIp;
                this.networkSsid = wifiSsid;

                return true;
            }

        } catch(NullPointerException npe) {
            TunnelLog.error("CUR: Got null pointer exception while checking for network connectivity change. Exc: " +
                    npe, npe);
            // The stored fields are left as they were, so the next call compares against the old
            // network again.
            return true;
        }

        TunnelLog.debug("CUR: isNetworkChanged: false");

        return false;
    }

    /**
     * Handle connectivity change to or from offline state.
     */
    public final synchronized void processConnectivityChange(boolean internetOnline) {
        TunnelLog.debug("CUR: processNetworkConnectivityChange, connected: " +
                internetOnline);
        // Synchronized on this receiver, so reports from overlapping callers reach TunnelSdk one
        // at a time.
        TunnelSdk.getInstance().networkConnectivityChanged(internetOnline);
    }

    /**
     * Register network callback.
     */
    public final void registerNetworkCallback(Context context) {
        TunnelLog.debug("CUR: registerNetworkCallback, isRegistered: " + this.networkCallbackRegistered);
        if (!this.networkCallbackRegistered)
        {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest.Builder builder = new NetworkRequest.Builder();

            // With several transport types a network matches if it has any one of them, and it
            // must also offer the internet capability.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            connMgr.registerNetworkCallback(builder.build(),
                    this.networkCallback);

            // Set only after registration returns, so a failed call leaves the flag false and a
            // later call retries.
            this.networkCallbackRegistered = true;
        }
    }

    /**
     * Register receiver.
     */
    public void registerReceiver() {
        TunnelLog.debug("CUR: Registering receiver. Current State: " + this.receiverRegistered);

        if (!this.receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            // The system connectivity-change broadcast action, the value of
            // ConnectivityManager.CONNECTIVITY_ACTION.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registers on appContext rather than a passed context, matching unregisterReceiver.
            appContext.registerReceiver(this, filter);
            this.receiverRegistered = true;
        }
    }

    /**
     * Unregister network callback.
     */
    public final void unregisterNetworkCallback2(Context context) {
        TunnelLog.debug("CUR: unregisterNetworkCallback, isRegistered: " + this.networkCallbackRegistered);
        if (this.networkCallbackRegistered) {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            connMgr.unregisterNetworkCallback(this.networkCallback);
            this.networkCallbackRegistered = false;
        }
    }

    /**
     * Unregister receiver.
     */
    public void unregisterReceiver() {
        TunnelLog.debug("CUR: Unregistering receiver. Current State: " + this.receiverRegistered);

        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            appContext.unregisterReceiver(this);
        }

        // Runs whether or not the receiver was registered; it does nothing when
        // networkCallbackRegistered is false.
        unregisterNetworkCallback2(this.appContext);
    }


    /**
     * The Android system calls the Broadcast Receiver to receive notifications.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        TunnelLog.debug("CUR::onReceive() IN " + action);

        if (action != null)
        {
            // isNetworkChanged overwrites currentState and previousState, so it must run before
            // the branches below read them.
            if(isNetworkChanged()) {
                // Connected both before and after a change means the network itself was swapped,
                // for example Wi-Fi to cellular or a new local IP.
                if(NetworkInfo.State.CONNECTED == this.currentState && NetworkInfo.State.CONNECTED == this.previousState) {
                    // We had a transition to another network,
                    // so send a connectivity-changed to TSDK to report offline
                    // immediately followed by an online notification.
                    processConnectivityChange(false);
                    processConnectivityChange(true);
                } else if(NetworkInfo.State.CONNECTED == this.currentState &&
                        (NetworkInfo.State.DISCONNECTED == this.previousState || NetworkInfo.State.UNKNOWN == this.previousState)) {
                    // Process it as an online change and unregister Network Callback.
                    processConnectivityChange(true);
                    // Drops the callback registered at the last offline transition; it does
                    // nothing if none is registered.
                    unregisterNetworkCallback2(context);
                } else if(NetworkInfo.State.DISCONNECTED == this.currentState) {
                    // Network is off. Report offline and register network callback
                    // to get notified of online status.
                    processConnectivityChange(false);
                    // Registered only while offline, and a later CONNECTED broadcast from
                    // DISCONNECTED removes it. New states other than CONNECTED and DISCONNECTED,
                    // such as CONNECTING, fall through all three branches and send no report,
                    // though the stored fields are still updated.
                    registerNetworkCallback(context);
                }
            }
            else {
                TunnelLog.debug("CUR: Network didn't change");
            }
        }
    }
}
