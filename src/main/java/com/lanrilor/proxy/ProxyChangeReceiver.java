/*
 * Listens for the system PROXY_CHANGE broadcast, reads the new proxy from the intent's ProxyInfo
 * extra by reflection and records it with ProxyDeterminer. A reset is scheduled only when four
 * conditions hold. The broadcast must show the proxy was cleared, the API level must be above P,
 * the app type must allow resets, and the gateway must be running. The reset runs
 * setSystemProxyToLocal 500 ms later on a named task queue, pointing the system proxy back at the
 * local proxy port. ProxyUtility registers the single shared instance returned by getInstance.
 */
package com.lanrilor.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanrilor.gateway.GatewayException;
import com.lanrilor.gateway.GatewayManager;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.net.ProxyDeterminer;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;

import apptype.AppType;

import annotation2.Annotated;

import app.task.TaskScheduler;

public class ProxyChangeReceiver extends BroadcastReceiver {

    public static final String TAG = "ProxyReceiver";
    public static final Long DELAY_MS = 500L;
    public static final String TASK_QUEUE_NAME = "ProxySettingTaskQueue";

    public static ProxyChangeReceiver instance;

    private ProxyChangeReceiver() {
    }

    public static ProxyChangeReceiver getInstance() {
        if (instance == null) {
            instance = new ProxyChangeReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger2.info(TAG, "Received proxy change broadcast");

        if (intent.getAction().equals("android.intent.action.PROXY_CHANGE")) {
            ProxyAddress proxy = extractProxy(intent);
            Logger2.debug(TAG, "Received proxy change broadcast with proxy change action");

            // Example: a broadcast with host "" and port 0 on API 30, with a permitting app type
            // and a running gateway, passes every check and schedules the reset.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && (AppType.INSTANCE.isProxyResetEnabled() || AppType.INSTANCE.isProxyResetAllowed()) && isGatewayRunning(context) && shouldResetProxy(proxy)) {
                Logger2.info(TAG, "schedule the task with delay");
                TaskScheduler.getInstance().postDelayed(TASK_QUEUE_NAME,
                        () -> resetProxyTask(context), DELAY_MS);

            } else {
                Logger2.info(TAG, "Not resetting system proxy settings to local proxy on proxy change broadcast.");
            }
            // Runs whether or not a reset was scheduled, so the recorded upstream proxy follows
            // every broadcast.
            applyProxy(proxy);
        }
    }

    /**
     * A GatewayException is logged and treated as not running, which skips the reset.
     */
    public final boolean isGatewayRunning(final Context context) {
        try {
            return GatewayManager.getInstance(context).isRunning();
        } catch (GatewayException e) {
            Logger2.error(TAG, "Unable to check if Local Proxy is running", e);
            return false;
        }
    }

    /**
     * True only for a broadcast that carried proxy info with an empty host or port 0; a missing
     * extra gives null here and therefore false, so no reset.
     */
    public final boolean shouldResetProxy(final ProxyAddress proxy) {
        return proxy != null && (TextUtils.isEmpty(proxy.host) || (proxy.port == 0));
    }

    public final void resetProxyTask(final Context context) {
        setSystemProxyToLocal(context);
    }

    @Annotated
    public final void setSystemProxyToLocal(final Context context) {
        Logger2.debug(TAG, "Proxy Setter Task");

        final GatewayConfigManager gatewayConfigManager = GatewayConfigManager.getInstance();
        if (gatewayConfigManager == null) {
            return;
        }
        // The port is stored by LocalProxyServer.start(); 0 or less means no local proxy port is
        // known, so nothing is changed.
        int localProxyPort = gatewayConfigManager.getLocalProxyPort();
        if (localProxyPort > 0) {
            if (ProxyUtility.isSystemProxySetToLocal(localProxyPort)) {
                Logger2.info(TAG, "Proxy config already set.");
                return;
            }
            Logger2.info(TAG, "Resetting system proxy settings to local proxy.");
        } else {
            Logger2.info(TAG, "Not resetting system proxy settings to local proxy. Local proxy value is not positive.");
            return;
        }

        ProxyUtility.setProxy(context, localProxyPort);

    }

    public final void applyProxy(final ProxyAddress proxy) {
        final Proxy newProxy;
        if (proxy != null && proxy.port != 0 && !TextUtils.isEmpty(proxy.host)) {
            // createUnresolved keeps the host as a name and does no DNS lookup on the broadcast
            // thread.
            newProxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxy.host, proxy.port));
            if (!"127.0.0.1".equalsIgnoreCase(proxy.host)) {
                ProxyDeterminer.setWifiProxy(newProxy);
            }
        } else {
            newProxy = null;
            ProxyDeterminer.setWifiProxy(newProxy);
        }
    }

    public ProxyAddress extractProxy(Intent intent) {
        try {
            // A missing extras bundle throws NullPointerException here, which the catch below
            // turns into null.
            Object proxyProperties = intent.getExtras().get("android.intent.extra.PROXY_INFO");
            if (proxyProperties == null) {
                return null;
            }
            // Calls ProxyInfo.getHost and getPort on the extra by reflection rather than through a
            // typed reference.
            Class<?> proxyPropertiesClass = Class.forName("android.net.ProxyInfo");
            Method getHost = proxyPropertiesClass.getDeclaredMethod("getHost");
            Method getPort = proxyPropertiesClass.getDeclaredMethod("getPort");
            String host = (String) getHost.invoke(proxyProperties);
            // Any failure in the reflective lookup or calls falls into the catch and yields null,
            // which callers treat as no proxy.
            int port = (Integer) getPort.invoke(proxyProperties);
            return new ProxyAddress(host, port);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException |
                 IllegalAccessException | NullPointerException e) {
            Log.e(TAG, "Using no proxy configuration due to exception:" + e);
            return null;
        }
    }

    /**
     * Immutable host and port pair; the host may be null or empty and the port 0 when the
     * broadcast carries no usable proxy.
     */
    public static class ProxyAddress {
        public final String host;
        public final int port;

        public ProxyAddress(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }
}
