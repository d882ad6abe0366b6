/*
 * Static helpers the gateway uses to bring LocalProxyService up and to take it down. enforce
 * checks whether the service already appears among the running services. If it does not, the
 * helpers bind it through ProxyServiceManager and report a bind failure to the IGatewayClient as
 * error 302. Other helpers stop a running GatewayManager, or stop the proxy server while clearing
 * AWWebView caches.
 */
package com.lanrilor.proxy;

import android.app.ActivityManager;
import android.content.Context;

import com.lanrilor.gateway.GatewayException;
import com.lanrilor.gateway.GatewayManager;
import com.lanrilor.gateway.IGatewayClient;
import com.lanrilor.gateway.ProxyServiceManager;
import com.lanrilor.gateway.clients.AWWebView;
import com.lanrilor.gateway.config.GatewayConfigManager;

import app.util2.Logger2;

import com.jalvidor.email.R;

@SuppressWarnings("all")
public class ProxySettingEnforcer {

    public static boolean enforce(IGatewayClient messageHandler, GatewayManager gatewayManager) {
        Logger2.debug("Proxy", "enforcing proxy");
        GatewayConfigManager configManager = GatewayConfigManager.getInstance();

        configManager.getAppTunnelType();

        // True when the service was already running or when the bind succeeded.
        boolean proxyStarted = startProxyIfNotRunning(configManager, messageHandler);
        Logger2.debug("Proxy", "enforcing proxy return " + proxyStarted);
        return proxyStarted;

    }

    public static void stopGateway(GatewayManager gatewayManager) {

        // Stops only a gateway that reports itself running; a GatewayException is logged and not
        // passed on.
        if (gatewayManager.isRunning()) {
            try {
                gatewayManager.stop();
            } catch (GatewayException e) {
                Logger2.error("Proxy", "error stopping mag ", e);
            }
        }

    }

    public static boolean stopProxy(IGatewayClient messageHandler) {
        boolean stopSucceeded = ProxyServiceManager.getInstance().stopServer();

        // Clear all cache
        AWWebView.cleanUp();

        if (!stopSucceeded) {
            messageHandler.onProxyStopComplete();
            return true;
        }

        Logger2.debug("Proxy", "stooping proxy returned " + stopSucceeded);
        return stopSucceeded;
    }

    public static boolean startProxyIfNotRunning(GatewayConfigManager gatewayConfigManager, IGatewayClient messageHandler) {
        // No state change is reported on this path, since nothing new was started.
        if (isServiceRunning(gatewayConfigManager)) {
            Logger2.debug("Proxy", "MAG/STD already running. Returning without starting proxy.");
            return true;
        }

        boolean isProxyServiceBound = bindProxyService(messageHandler, gatewayConfigManager);
        // Reported whether or not the bind succeeded; a failed bind has already reported error 302
        // to the client.
        messageHandler.onProxyStateChanged(2);
        return isProxyServiceBound;
    }

    // checking local proxy service is already running
    public static boolean isServiceRunning(GatewayConfigManager gatewayConfigManager) {
        // Matches by joining package and class name, e.g. this app's package followed by
        // com.lanrilor.proxy.LocalProxyService, against the same join for each running service;
        // Integer.MAX_VALUE asks for the whole list.
        ActivityManager manager = (ActivityManager) gatewayConfigManager.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ((gatewayConfigManager.getContext().getPackageName() + LocalProxyService.class.getName())
                    .equals((runningServiceInfo.service.getPackageName() + runningServiceInfo.service.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    // bind with Proxy Service and start it
    public static boolean bindProxyService(IGatewayClient messageHandler, GatewayConfigManager gatewayConfigManager) {
        ProxyServiceManager proxyServiceManager = ProxyServiceManager.getInstance();
        // A false result means the bind could not be made, and it is reported with the localized
        // bind error text.
        boolean isProxyServiceBound = proxyServiceManager.bindService();
        if (!isProxyServiceBound) {
            messageHandler.reportError(302, gatewayConfigManager.getString(R.string.proxy_bind_error));
        }
        return isProxyServiceBound;
    }

}
