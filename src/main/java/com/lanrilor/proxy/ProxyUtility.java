package com.lanrilor.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.lanrilor.net.ProxyDeterminer;

import app.util2.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;

import com.jalvidor.email.R;

public class ProxyUtility {
    /**
     * Receiver classes whose names contain this text are among those broadcastProxyChange calls
     * directly.
     */
    public static final String PROXY_CHANGE_LISTENER_TAG = "ProxyChangeListener";

    public static void registerProxyChangeReceiver(Context context) {
        Logger2.info("Proxy", "Registering for proxy change broadcast");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PROXY_CHANGE");
        ProxyChangeReceiver instance = ProxyChangeReceiver.getInstance();
        // Called from every applyProxy, so the same receiver instance is registered again on each
        // proxy change.
        context.registerReceiver(instance, intentFilter);
    }

    public static boolean applyProxy(Context appContext, String newProxyHost, int newProxyPort) {
        final Proxy existingSystemProxy = ProxyDeterminer.getSystemProxy();
        if (existingSystemProxy != null && newProxyHost != null) {
            InetSocketAddress address = (InetSocketAddress) existingSystemProxy.address();
            if (address != null) {
                String ipHostName = address.getHostName();
                if (!newProxyHost.equalsIgnoreCase(ipHostName)) {
                    ProxyDeterminer.setWifiProxy(existingSystemProxy);
                }
            }
        }
        ProxyDeterminer.setOriginalProxySet(true);
        registerProxyChangeReceiver(appContext);
        setSystemProperties(newProxyHost, newProxyPort);
        // The return value reflects only the reflective receiver walk; the property writes above
        // are not part of it.
        boolean isSuccess = broadcastProxyChange(appContext, newProxyHost, newProxyPort, PROXY_CHANGE_LISTENER_TAG);
        Logger2.debug("Proxy", "Proxy Set to = " + isSuccess);
        return isSuccess;
    }

    public static void setSystemProperties(String newProxyHost, int newProxyPort) {
        // Setting needs both a non-null host and a nonzero port; a null host or port 0, as sent by
        // removeProxyConfiguration, clears all four properties.
        if (newProxyHost != null && newProxyPort != 0) {
            Logger2.info("Proxy", "Setting system proxy");
            System.setProperty("http.proxyHost", newProxyHost);
            System.setProperty("http.proxyPort", String.valueOf(newProxyPort));
            System.setProperty("https.proxyHost", newProxyHost);
            System.setProperty("https.proxyPort", String.valueOf(newProxyPort));
        } else {
            Logger2.info("Proxy", "Clearing system proxy");
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    public static void showProxyToast(Context appContext, String newProxyHost, int newProxyPort) {
        // The resource string takes host and port as its two format arguments, with the port
        // passed as text.
        String toastMsg = String.format(appContext.getString(R.string.local_proxy_setting_failed), newProxyHost, Integer.toString(newProxyPort));
        Toast.makeText(appContext, toastMsg, Toast.LENGTH_SHORT).show();
    }

    public static boolean broadcastProxyChange(Context context, String newProxyHost, int newProxyPort, String proxyChangeListenerTag) {
        Logger2.verbose("Proxy", String.format("Setting proxy (%s, %s)", newProxyHost, newProxyPort));

        boolean proxySet = false;
        try {
            Logger2.info("Proxy", "Triggering a proxy change broadcast to WebView");
            final Context appContext = context.getApplicationContext();
            // Application.mLoadedApk and LoadedApk.mReceivers are private framework fields opened
            // with setAccessible; if any lookup fails, the exception is caught and false is
            // returned.
            final Class<?> applicationClass = Class.forName("android.app.Application");
            final Field mLoadedApkField = applicationClass.getDeclaredField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            final Object loadedApk = mLoadedApkField.get(appContext);
            final Class<?> loadedApkClass = Class.forName("android.app.LoadedApk");
            final Field mReceiversField = loadedApkClass.getDeclaredField("mReceivers");
            mReceiversField.setAccessible(true);
            // Each value in this map is itself a map whose keys are the registered receiver
            // objects iterated below.
            Map<?, ?> receivers = (Map<?, ?>) mReceiversField.get(loadedApk);
            for (Object receiverMap : receivers.values()) {
                for (Object receiver : ((Map<?, ?>) receiverMap).keySet()) {
                    Class<?> clazz = receiver.getClass();
                    // Matching is by class name substring, so several receivers can be called; if
                    // none match, the walk still counts as a success.
                    if (clazz.getName().contains(proxyChangeListenerTag) || clazz.getName().contains("bMh")) {
                        Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
                        final Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
                        // The PROXY_INFO extra is explicitly null, and onReceive runs
                        // synchronously on this thread rather than being delivered by the system.
                        intent.putExtra("android.intent.extra.PROXY_INFO", (String) null);
                        onReceiveMethod.invoke(receiver, appContext, intent);
                    }
                }
            }
            // Reached only if the whole walk and every invocation completed; any exception skips
            // this line and leaves false.
            proxySet = true;
            Logger2.info("Proxy", "proxy change broadcast to WebView - success");
        } catch (Exception e) {
            Logger2.error("Proxy", "Exception while setting Proxy", e);
        }
        return proxySet;
    }

    @SuppressWarnings("all")
    // Check whether system proxy is set to local proxy or not
    public static boolean isSystemProxySetToLocal(int localProxyPort) {
        Proxy systemProxy = ProxyDeterminer.getSystemProxy();
        Logger2.debug("Proxy", "System Proxy= " + systemProxy);
        if (systemProxy == null) return false;

        Proxy localProxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("127.0.0.1", localProxyPort));
        boolean localProxyMatchedWithSystem = systemProxy.equals(localProxy);

        Logger2.debug("Proxy", "System proxy and local proxy match= " + localProxyMatchedWithSystem);

        return localProxyMatchedWithSystem;
    }

    public static void removeProxyConfiguration(final Context context) {
        // A null host and port 0 make setSystemProperties clear the properties; the receiver walk
        // still runs.
        boolean result = applyProxy(context.getApplicationContext(), null, 0);
        if (result) {
            Logger2.debug("Proxy", "Proxy removed successfully.");
        } else {
            Logger2.debug("Proxy", "Removing proxy failed.");
        }
    }

    /**
     * Logs and returns the fixed value false.
     */
    public static boolean isWithProxyAuthenticator() {
        boolean proxyAuthEnabled = false;
        Logger2.info("Proxy", "Proxy Authenticator state - " + proxyAuthEnabled);
        return proxyAuthEnabled;
    }

    // sets local proxy in WebView
    public static void setProxy(Context context, int port) {
        // Port -1 short-circuits to failure without changing any proxy setting; on failure a toast
        // appears only when the context is an Activity.
        boolean result = port != -1 && applyProxy(context.getApplicationContext(), "127.0.0.1", port);
        if (result) {
            Logger2.debug("Proxy", String.format("Local Proxy '%s:%s' set successfully.", "127.0.0.1", port));
        } else {
            Logger2.debug("Proxy", String.format("Local Proxy '%s:%s' setting failed.", "127.0.0.1", port));

            // If Activity Context then showing toast to user
            if (context instanceof Activity) {
                showProxyToast(context, "127.0.0.1", port);
            }
        }
    }
}
