/*
 * Wraps a LittleProxy HTTP proxy that accepts only local connections, chains upstream through
 * AWChainedProxyManager and passes requests and responses through AWRequestResponseFilter. The
 * constructor only configures a bootstrap. start() builds and launches the server and publishes
 * its bound port to GatewayConfigManager, and stop() shuts it down. Because of this, getProxy
 * returns null and stop cannot work until start has run.
 */
package com.lanrilor.proxy;

import org.littleshoot.proxy.impl.DefaultHttpProxyServer;
import org.littleshoot.proxy.impl.ThreadPoolConfiguration;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.gateway.IProxyServerToProxyService;
import com.lanrilor.gateway.auth.GatewayAuthenticator;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.proxy.littleproxy.AWChainedProxyManager;
import com.lanrilor.proxy.littleproxy.AWRequestResponseFilter;

import app.util2.Logger2;

import annotation2.Keep2;

import org.littleshoot.proxy.HttpProxyServer;
import org.littleshoot.proxy.HttpProxyServerBootstrap;
import org.littleshoot.proxy.ProxyAuthenticator;

public class LocalProxyServer {

    /**
     * Port 0 lets the server socket bind to any free port; start() reads back the port that was
     * actually bound.
     */
    public static final int DEFAULT_PORT = 0;
    public static final int DEFAULT_THREADS = 45;
    /**
     * Divided by 1000 below because the bootstrap takes seconds, so 60000 becomes a 60 second idle
     * timeout.
     */
    public static final int IDLE_TIMEOUT_MS = 60000;

    public HttpProxyServer proxy;
    public HttpProxyServerBootstrap bootstrap;
    public GatewayConfigManager configManager = GatewayConfigManager.getInstance();
    /**
     * Accepts only the fixed user name together with a password equal to the current gateway auth
     * token; when that token is null or empty, every login is refused.
     */
    public ProxyAuthenticator authenticator = new ProxyAuthenticator() {
        @Override
        public boolean authenticate(String user, String password) {
            String authToken = GatewayAuthenticator.INSTANCE.getAuthToken();
            if ("sdk_internal_client".equals(user) && !TextUtils.isEmpty(authToken) && authToken.equals(password)) {
                Logger2.debug("Proxy", "Client Authenticated");
                return true;
            } else {
                Logger2.debug("Proxy", "Client Not Authenticated");
                return false;
            }
        }

        @Override
        public String getRealm() {
            return "LocalProxyAuth";
        }
    };

    public LocalProxyServer(Context context, IProxyServerToProxyService proxyServerToProxyService) {
        this(context, proxyServerToProxyService, DEFAULT_THREADS, DEFAULT_PORT);
    }

    @Keep2
    public LocalProxyServer(Context context, IProxyServerToProxyService proxyServerToProxyService,
                            int threads, int port) {

        // Both helpers get the same config manager and service callback, so upstream chaining and
        // filtering read the same gateway settings and can report back to the service.
        AWChainedProxyManager chainedProxyManager = new AWChainedProxyManager(configManager,
                proxyServerToProxyService);
        AWRequestResponseFilter filter = new AWRequestResponseFilter(context, configManager,
                proxyServerToProxyService);

        // The same thread count sizes both the client-to-proxy and the proxy-to-server worker
        // pools, 45 each with the default constructor.
        bootstrap = DefaultHttpProxyServer.bootstrap()
                .withPort(port)
                .withAllowLocalOnly(true)
                .withIdleConnectionTimeout(IDLE_TIMEOUT_MS / 1000)
                .withThreadPoolConfiguration(new ThreadPoolConfiguration()
                        .withClientToProxyWorkerThreads(threads)
                        .withProxyToServerWorkerThreads(threads))
                .withChainProxyManager(chainedProxyManager)
                .withFiltersSource(filter);

        applyProxyAuthenticator();

        Logger2.debug("Proxy", "creating LP instance from builder ");
    }

    /**
     * Must run before start(), because the bootstrap's settings are only used when start() builds
     * the server.
     */
    public final void applyProxyAuthenticator() {
        if (ProxyUtility.isWithProxyAuthenticator()) {
            Logger2.debug("Proxy", "Add proxy auth");
            bootstrap.withProxyAuthenticator(authenticator);
        }
    }

    @Keep2(otherwise = 5)
    public HttpProxyServer getProxy() {
        return proxy;
    }

    public void start() {
        Logger2.debug("Proxy", "starting LP bootStrap");

        // The listen address holds the port actually bound, so with port 0 the stored value is the
        // ephemeral port that other code uses to point the system proxy at 127.0.0.1.
        proxy = bootstrap.start();
        int port = proxy.getListenAddress().getPort();
        configManager.setLocalProxyPort(port);
    }

    public void stop() {
        Logger2.debug("Proxy", "stopping LP proxy");
        proxy.stop();
    }
}
