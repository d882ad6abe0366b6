/*
 * Chooses an HTTP proxy from static state shared by all callers. getSystemProxy turns the
 * http.proxyHost and http.proxyPort system properties into an HTTP proxy, or null. resolveProxy
 * compares a current proxy with the stored wifi proxy and returns a replacement, or null when none
 * applies. The three setters fill the state that resolveProxy reads.
 */
package com.lanrilor.net;

import android.text.TextUtils;
import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxyDeterminer {
    public static boolean running = false;
    public static boolean originalProxySet = false;
    public static Proxy wifiProxy = null;

    public static Proxy getSystemProxy() {
        Proxy systemProxy = null;
        String address = System.getProperty("http.proxyHost");
        // A missing host returns null before the port is read.
        if (address == null) return systemProxy;

        try {
            String port = System.getProperty("http.proxyPort");
            if (TextUtils.isEmpty(port)) return systemProxy;

            int portInt = Integer.parseInt(port);
            // E.g. port 8080 builds a proxy; 0 or 70000 give null, and "abc" is logged as a
            // NumberFormatException and also gives null.
            if (portInt > 0 && portInt <= 65535) { // 16bit unsigned max value

                InetSocketAddress inetAddress = InetSocketAddress.createUnresolved(address, portInt);
                systemProxy = new Proxy(Proxy.Type.HTTP, inetAddress);
            }
        } catch (NumberFormatException ex) {
            Log.e("ProxyDeterminer", "Error reading system proxy: " + ex.getMessage());
        }

        return systemProxy;
    }

    public static Proxy resolveProxy(Proxy currentProxy) {
        Proxy proxy = null;

        // Any other state, including running set to true, returns null.
        if (!running && originalProxySet) {
            // Without a wifi proxy, clear any proxy that is currently set
            if (wifiProxy == null) {
                if (currentProxy != null)
                    proxy = Proxy.NO_PROXY;
            }
            // Use the wifi proxy unless the current proxy already has its address
            else if (currentProxy == null || !currentProxy.address().equals(wifiProxy.address())) {
                proxy = wifiProxy;

            }
        }
        return proxy;
    }

    public static void setRunning(boolean set) {
        running = set;
    }

    public static void setOriginalProxySet(boolean set) {
        originalProxySet = set;
    }

    public static void setWifiProxy(Proxy proxy) {
        wifiProxy = proxy;
    }
}
