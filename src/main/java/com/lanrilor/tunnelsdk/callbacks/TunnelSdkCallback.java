/*
 * Fans tunnel status changes and proxy requests out to listeners held in one process-wide
 * instance. The int notifyStatus maps numeric codes to Status and hands off to the Status
 * overload, while notifyPromptForCredentials and notifyProxyDetailsInfo address the proxy
 * listeners. A single static lock guards both listener lists, and listeners run while it is held,
 * so every notification is serialized with registration changes.
 */
package com.lanrilor.tunnelsdk.callbacks;

import androidx.annotation.Keep;

import com.lanrilor.tunnelsdk.util.GeneralUtil;

import tunnel.core.TunnelLog;

import java.util.ArrayList;

public class TunnelSdkCallback {
    private static final int TSDK_STS_STARTING = 1;
    private static final int TSDK_STS_START_FAILED = 2;
    private static final int TSDK_STS_STARTED = 3;
    private static final int TSDK_STS_CONNECTING = 4;
    private static final int TSDK_STS_CONNECTED = 5;
    private static final int TSDK_STS_DISCONNECTING = 6;
    private static final int TSDK_STS_DISCONNECTED = 7;

    /**
     * Static so that registration and notification through any reference share one monitor.
     */
    private static Object lock = new Object();

    private static TunnelSdkCallback callbacks = new TunnelSdkCallback();

    private ArrayList<ITunnelStatusCallback> registeredCallbacks = new ArrayList<>();

    private ArrayList<IProxyInfoCallback> registeredCredentialsCallbacks = new ArrayList<>();


    /**
     * Listeners are called on the notifying thread in registration order, and one registered twice
     * is called twice. A listener must not register or unregister from inside this call: the lock
     * is reentrant, so the list would change mid-iteration and ArrayList's iterator throws
     * ConcurrentModificationException.
     */
    public void notifyStatus(Status status) {
        synchronized (lock) {
            TunnelLog.debug("notifyStatus: " + status);
            for(ITunnelStatusCallback cb : registeredCallbacks) {
                cb.statusCallback(status);
            }
        }
    }

    @SuppressWarnings("unused")
    @Keep
    public void notifyStatus(int status) {
        TunnelLog.debug("notifyStatus: " + status);
        Status st = Status.UNKNOWN;
        // Codes 1 to 7 map in order onto STARTING through DISCONNECTED; for example 5 becomes
        // CONNECTED, while 0 or 8 stay UNKNOWN and are still delivered.
        switch (status) {
            case TSDK_STS_STARTING:
                st = Status.STARTING;
                break;
            case TSDK_STS_START_FAILED:
                st = Status.START_FAILED;
                break;
            case TSDK_STS_STARTED:
                st = Status.STARTED;
                break;
            case TSDK_STS_CONNECTING:
                st = Status.CONNECTING;
                break;
            case TSDK_STS_CONNECTED:
                st = Status.CONNECTED;
                break;
            case TSDK_STS_DISCONNECTING:
                st = Status.DISCONNECTING;
                break;
            case TSDK_STS_DISCONNECTED:
                st = Status.DISCONNECTED;
                break;
            default:
                break;
        }

        notifyStatus(st);
    }
    /**
     * Returns the instance created at class load; the lock only orders this read against other
     * holders.
     */
    public static TunnelSdkCallback getTunnelSdkCallback() {
        TunnelSdkCallback tunnelSdkCallback;
        synchronized (lock) {
            tunnelSdkCallback = callbacks;
        }

        return tunnelSdkCallback;
    }

    @Keep
    public void notifyPromptForCredentials(String pacUrl, String proxyHost, int proxyPort) {
        synchronized (lock) {
            TunnelLog.debug("notifyPromptForCredentials: " + pacUrl + " " + proxyHost + ":" + proxyPort);
            // Every proxy listener is prompted, in registration order, with the same three values.
            for(IProxyInfoCallback cb : registeredCredentialsCallbacks) {
                cb.credentialsForProxy(pacUrl, proxyHost, proxyPort);
            }
        }
    }

    @SuppressWarnings("unused")
    @Keep
    public String notifyProxyDetailsInfo(String url) {
        synchronized (lock) {
            TunnelLog.debug("notifyProxyDetailsInfo: " + url);
            // Only the first registered callback is asked.
            for(IProxyInfoCallback cb : registeredCredentialsCallbacks) {
                return cb.proxyDetailsForDomainOrIP(url);
            }
        }
        // Reached only when no proxy listener is registered.
        return "";
    }

    public void registerCallback(ITunnelStatusCallback cb) {
        synchronized (lock) {
            // Checked through GeneralUtil before the list changes; duplicates are not filtered.
            GeneralUtil.checkArgument(cb != null);

            registeredCallbacks.add(cb);
        }
    }

    public void registerProxyCredentialsCallback(IProxyInfoCallback cb) {
        synchronized (lock) {
            GeneralUtil.checkArgument(cb != null);

            registeredCredentialsCallbacks.add(cb);
        }
    }

    public void unregisterCallback(ITunnelStatusCallback cb) {
        synchronized (lock) {
            GeneralUtil.checkArgument(cb != null);

            // remove drops only the first matching entry, so a listener added twice stays
            // registered once.
            registeredCallbacks.remove(cb);
        }
    }

    public void unregisterProxyCredentialsCallback(IProxyInfoCallback cb) {
        synchronized (lock) {
            GeneralUtil.checkArgument(cb != null);

            // Same rule for proxy listeners; removing one that is not registered leaves the list
            // unchanged.
            registeredCredentialsCallbacks.remove(cb);
        }
    }
}
