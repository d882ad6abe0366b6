/*
 * Describes the TLS upstream connection to MAG at a given host and port for LittleProxy's
 * ChainedProxy interface. a() builds an SSLEngine whose trust comes from the gateway
 * configuration's certificate utility when present, and otherwise from the platform default.
 * a(Throwable) inspects failure messages and reports numeric codes to the service passed to the
 * constructor. The other callbacks log, return constants or do nothing.
 */
package com.lanrilor.proxy;

import android.os.Build;

import com.lanrilor.gateway.IProxyServerToProxyService;
import com.lanrilor.gateway.config.CertificateUtility;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.gateway.config.MagConfiguration;
import com.lanrilor.util.Logger;

import io.netty.handler.codec.http.HttpObject;

import java.net.InetSocketAddress;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;

import org.littleshoot.proxy.ChainedProxy;
import org.littleshoot.proxy.TransportProtocol;

public class MagHttpsChainedProxy implements ChainedProxy {
    private String host;
    private int port;
    /**
     * Used only to report connection errors from a(Throwable), so it must be non-null when a
     * matching failure arrives.
     */
    IProxyServerToProxyService proxyService;

    public MagHttpsChainedProxy(String host, int port, IProxyServerToProxyService proxyServer) {
        this.host = host;
        this.port = port;
        proxyService = proxyServer;
    }

    @Override
    public SSLEngine a() {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // The cast assumes the configuration is a MagConfiguration; any exception here lands
            // in the catch below, which returns null.
            MagConfiguration config = (MagConfiguration) GatewayConfigManager.getInstance().getConfiguration();
            CertificateUtility certUtility = config.getCertUtility();

            TrustManager[] trustManager = null;

            if (config != null && certUtility != null) {
                trustManager = certUtility.createTrustManagers();
            }

            // With null key managers, this context offers no client certificate; a null trust
            // manager array makes the platform fall back to its default trust store.
            ctx.init(null, trustManager, new SecureRandom());

            if (trustManager == null) {
                Logger.debug("Proxy:", "Using Android keystore for trust management.");
            } else {
                Logger.debug("Proxy:", "Using LanriLor custom keystore for trust management.");
            }

            // Each call initialises a fresh context, so certificate changes in the configuration
            // take effect on the next engine.
            return ctx.createSSLEngine();

        } catch (Exception e) {
            Logger.error("Proxy:", "Error setting up SSL Engine for MAG SSL connection.", e);
            return null;
        }
    }

    @Override
    public void a(HttpObject msg) {
        //Accept and ignore.
    }

    @Override
    public void a(Throwable cause) {
        Logger.error("Proxy:", "Error connecting to MAG.", cause);

        if(cause != null){
            // Example: "MAG authentication error : 14" splits on ':' into "MAG authentication
            // error " and " 14"; the second part trims to "14", which triggers report 114. Other
            // codes are only logged.
            if(cause.getMessage() != null && cause.getMessage().contains("MAG authentication error :")){
                String msg = cause.getMessage();
                String[] msgParts = msg.split(":");
                if(msgParts.length > 1){
                    String errorCode = msgParts[1];
                    if(errorCode.trim().equals("14")){
                        Logger.warn("Proxy:", "Error code 14 from MAG. Re-fetching MAG cert.");
                        proxyService.reportError(114);
                    }
                }
            } else if(cause.getMessage() != null && cause.getMessage().contains("Not trusted server certificate")) {
                proxyService.reportError(119);
            } else {

                // The nested cause is checked only on API level 21 and above; on older releases
                // this branch reports nothing.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (cause.getCause() != null && cause.getCause().getMessage() != null
                            && cause.getCause().getMessage().contains("Could not find trusted public key")) {
                        proxyService.reportError(119);
                    }
                }
            }


        }
    }

    @Override
    public void c() {
        Logger.info("Proxy:", "Connection to MAG succeeded.");
    }

    @Override
    public void d() {

    }

    @Override
    public InetSocketAddress e() {
        return new InetSocketAddress(host, port);
    }

    @Override
    public InetSocketAddress g() {
        return null;
    }

    @Override
    public TransportProtocol h() {
        return TransportProtocol.TCP;
    }

    @Override
    public boolean i() {
        return true;
    }
}
