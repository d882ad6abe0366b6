package com.jalvidor.email;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

import network2.NetworkSwitchTracker;

/**
 * Watches the device's connectivity for one screen or service (named by its tag): tells its
 * listener (or its subclass) when the connection is lost and when it comes back, and answers
 * whether the device is connected. The static methods answer for the device at once.
 */
public class EmailConnectivityManager extends BroadcastReceiver {

    /** The type of no network, as {@link #getActiveNetworkType(Context)} answers it. */
    public static final int NO_ACTIVE_NETWORK = -1;

    /** Told when the connection is lost and when it comes back. */
    public interface ConnectivityListener {
        void onConnectivityLost();

        void onConnectivityRestored();
    }

    /** The managers that are registered, by their tag, so that {@link #release} finds them. */
    private static final Map<String, EmailConnectivityManager> REGISTERED = new HashMap<>();

    /** Told of each network change while a manager is registered; the object graph fills it. */
    public NetworkSwitchTracker networkHandOverTracker;

    private final Context context;
    private final String name;
    private final ConnectivityListener listener;
    private final ConnectivityManager connectivityManager;
    private final boolean trackNetworkSwitches;
    private boolean registered;
    private boolean wasConnected;

    /** A manager that watches at once, counts for the network switch tracking, and calls its own callbacks. */
    public EmailConnectivityManager(Context context, String name) {
        this(context, name, true, null);
    }

    public EmailConnectivityManager(Context context, String name, boolean trackNetworkSwitches) {
        this(context, name, trackNetworkSwitches, null);
    }

    /**
     * Starts watching at once.
     *
     * @param trackNetworkSwitches whether the network switches seen while this manager watches
     *     are reported (see NetworkSwitchTracker)
     * @param listener told of the changes besides the subclass's callbacks; may be null
     */
    public EmailConnectivityManager(Context context, String name, boolean trackNetworkSwitches,
            ConnectivityListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.listener = listener;
        this.trackNetworkSwitches = trackNetworkSwitches;
        this.connectivityManager =
                (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.wasConnected = hasConnectivity(this.context);
        register();
    }

    /** Starts watching; a second call does nothing. */
    public synchronized void register() {
        if (registered) {
            return;
        }
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
        synchronized (REGISTERED) {
            REGISTERED.put(name, this);
        }
        if (trackNetworkSwitches && networkHandOverTracker != null) {
            networkHandOverTracker.getActiveCounter().increment();
        }
    }

    /** Stops watching; a manager that does not watch is left as it is. */
    public synchronized void unregister() {
        if (!registered) {
            return;
        }
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // The receiver was already gone (the context unregistered it with its component).
        }
        registered = false;
        synchronized (REGISTERED) {
            if (REGISTERED.get(name) == this) {
                REGISTERED.remove(name);
            }
        }
        if (trackNetworkSwitches && networkHandOverTracker != null) {
            networkHandOverTracker.getActiveCounter().decrement();
        }
    }

    public void stop() {
        unregister();
    }

    /** Whether the device is connected now. */
    public boolean isConnected() {
        NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean connected = hasConnectivity(context);
        int networkType = getActiveNetworkType(context);
        if (networkHandOverTracker != null) {
            networkHandOverTracker.onNetworkChanged(networkType);
        }
        if (connected == wasConnected) {
            return;
        }
        wasConnected = connected;
        if (connected) {
            onConnectivityRestored(networkType);
            if (listener != null) {
                listener.onConnectivityRestored();
            }
        } else {
            onConnectivityLost();
            if (listener != null) {
                listener.onConnectivityLost();
            }
        }
    }

    /** The connection came back, over the network of this type. */
    public void onConnectivityRestored(int networkType) {
    }

    /** The connection was lost. */
    public void onConnectivityLost() {
    }

    /** Stops the registered manager of this tag, if there is one. */
    public static void release(Context context, String name) {
        EmailConnectivityManager manager;
        synchronized (REGISTERED) {
            manager = REGISTERED.get(name);
        }
        if (manager != null) {
            manager.unregister();
        }
    }

    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    /** Whether the device has a connected network. */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean hasConnectivity(Context context) {
        return isConnected(context);
    }

    /** Whether the device has a network that is connected or connecting. */
    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /** Whether the device has an active network at all. */
    public static boolean hasActiveNetwork(Context context) {
        return activeNetworkInfo(context) != null;
    }

    /**
     * The type of the active network (a ConnectivityManager.TYPE_ value: 0 mobile, 1 Wi-Fi ...),
     * or {@link #NO_ACTIVE_NETWORK}.
     */
    public static int getActiveNetworkType(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected() ? info.getType() : NO_ACTIVE_NETWORK;
    }

    /** A name of the network type, for logs and analytics. */
    public static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case NO_ACTIVE_NETWORK:
                return "none";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_WIMAX:
                return "wimax";
            case ConnectivityManager.TYPE_BLUETOOTH:
                return "bluetooth";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_VPN:
                return "vpn";
            default:
                return "other(" + networkType + ")";
        }
    }
}
