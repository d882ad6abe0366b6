/*
 * Turns system proxy-change broadcasts into an HTTP proxy override. onReceive filters for the
 * proxy-change action. parseProxyConfig then reads host and port from the broadcast's proxy extra
 * by reflection. applyProxyConfig passes ProxyDeterminer.setOverrideProxy either a Proxy or null.
 * A missing extra, a reflection failure, an empty host or a zero port all end in null being
 * passed.
 */
package com.lanrilor.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxyChangeReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "ProxyReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only the proxy-change broadcast is handled; any other action delivered to this receiver
        // is dropped without effect.
        if (intent.getAction().equals("android.intent.action.PROXY_CHANGE")) {
            applyProxyConfig(parseProxyConfig(intent));
        }
    }

    private void applyProxyConfig(ProxyConfig config) {
        if (config == null || config.port == 0 || TextUtils.isEmpty(config.host)) {
            ProxyDeterminer.setOverrideProxy(null);
        } else {
            // createUnresolved keeps the host name as given without a DNS lookup, so no name
            // resolution happens while handling the broadcast.
            ProxyDeterminer.setOverrideProxy(new Proxy(Proxy.Type.HTTP,
                    InetSocketAddress.createUnresolved(config.host, config.port)));
        }
    }

    /**
     * Reads host and port of the proxy carried by the broadcast through reflection.
     * The extra name and the proxy class differ up to KitKat and after it.
     *
     * @param intent the proxy change broadcast
     * @return the proxy host and port, or null if none could be read
     */
    private ProxyConfig parseProxyConfig(Intent intent) {
        ProxyConfig proxyConfig;
        try {
            final String proxyObjectClassName;
            final String proxyExtraName;
            final int sdkVersionInt = Build.VERSION.SDK_INT;
            // KITKAT is API 19, so SDK 19 and lower read the "proxy" extra as ProxyProperties, and
            // SDK 20 and up read the PROXY_INFO extra as ProxyInfo.
            if (sdkVersionInt <= Build.VERSION_CODES.KITKAT) {
                proxyObjectClassName = "android.net.ProxyProperties";
                proxyExtraName = "proxy";
            } else {
                proxyObjectClassName = "android.net.ProxyInfo";
                proxyExtraName = "android.intent.extra.PROXY_INFO";
            }
            final Bundle extras = intent.getExtras();
            // Bundle.get returns null for an absent extra, which gives a null config. A broadcast
            // with no extras at all makes getExtras return null, and the resulting
            // NullPointerException is caught below.
            Object androidProxyObject = extras.get(proxyExtraName);
            if (androidProxyObject == null) {
                proxyConfig = null;
            } else {
                final Class<?> proxyInfoClass = Class.forName(proxyObjectClassName);
                // getDeclaredMethod finds only methods declared on that exact class, not inherited
                // ones.
                final Method getHostMethod = proxyInfoClass.getDeclaredMethod("getHost");
                final Method getPortMethod = proxyInfoClass.getDeclaredMethod("getPort");
                final String host = (String) getHostMethod.invoke(androidProxyObject);
                // The Integer result is unboxed, so a null port would raise NullPointerException,
                // which the last catch turns into a null config.
                final int port = (Integer) getPortMethod.invoke(androidProxyObject);
                proxyConfig = new ProxyConfig(host, port);
            }
        } catch (final ClassNotFoundException ex) {
            // Each listed catch logs and falls back to a null config. Other runtime exceptions,
            // such as a ClassCastException on the host, are not caught here and leave onReceive.
            proxyConfig = null;
            Log.e(LOG_TAG, "Using no proxy configuration due to exception:" + ex);
        } catch (final NoSuchMethodException ex) {
            proxyConfig = null;
            Log.e(LOG_TAG, "Using no proxy configuration due to exception:" + ex);
        } catch (final IllegalAccessException ex) {
            proxyConfig = null;
            Log.e(LOG_TAG, "Using no proxy configuration due to exception:" + ex);
        } catch (final InvocationTargetException ex) {
            proxyConfig = null;
            Log.e(LOG_TAG, "Using no proxy configuration due to exception:" + ex);
        } catch (final NullPointerException ex) {
            proxyConfig = null;
            Log.e(LOG_TAG, "Using no proxy configuration due to exception:" + ex);
        }
        return proxyConfig;
    }

    /**
     * Immutable host and port pair read from the broadcast; host may be null if the platform
     * object returned null.
     */
    private static class ProxyConfig {
        public final String host;
        public final int port;

        public ProxyConfig(final String host, final int port) {
            this.host = host;
            this.port = port;
        }
    }
}
