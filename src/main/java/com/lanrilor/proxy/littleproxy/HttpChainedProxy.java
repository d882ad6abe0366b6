package com.lanrilor.proxy.littleproxy;

import android.text.TextUtils;

import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;

import app.util2.Logger2;

import java.net.InetSocketAddress;

import javax.net.ssl.SSLEngine;

import org.littleshoot.proxy.ChainedProxyType;
import org.littleshoot.proxy.TransportProtocol;

import v.k1_2;

import org.littleshoot.proxy.ChainedProxy;

/**
 * Our implementation of a chained HTTP proxy.
 */
public class HttpChainedProxy implements ChainedProxy {

    public String host;
    public int port;
    public String authHeader;

    /**
     * @param host Host of the proxy server.
     * @param port Port of the proxy to connect.
     */
    public HttpChainedProxy(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * No SSL engine is used for the chained proxy.
     */
    @Override
    public SSLEngine newSslEngine() {
        // The link to the chained proxy is plain. requiresEncryption() also returns false.
        return null;
    }

    /**
     * @param h Host
     * @param p Port
     */
    @Override
    public SSLEngine newSslEngine(String h, int p) {
        return newSslEngine();
    }

    public HttpChainedProxy(String host, int port, String authHeader) {
        this.host = host;
        this.port = port;
        this.authHeader = authHeader;
    }

    @k1_2
    public String getProxyAuthorization() {
        return authHeader;
    }

    /** A plain HTTP proxy. */
    @Override
    public ChainedProxyType getChainedProxyType() {
        return ChainedProxyType.HTTP;
    }

    /** None: the proxy's authorization goes out as authHeader, which filterRequest adds. */
    @Override
    public String getUsername() {
        return null;
    }

    /** None, as getUsername. */
    @Override
    public String getPassword() {
        return null;
    }

    /**
     * Callback while the connection to proxy is failed.
     */
    @Override
    public void connectionFailed(Throwable throwable) {
        Logger2.error("Proxy", "Error connecting to proxy at " + this.host + ":" + this.port, throwable);
    }

    /**
     * Callback for proxy connection success.
     */
    @Override
    public void connectionSucceeded() {
        Logger2.verbose("Proxy", "Chained Proxy connection success");
    }

    /**
     * Callback for proxy disconnection.
     */
    @Override
    public void disconnected() {
        Logger2.verbose("Proxy", "Chained Proxy disconnected");
    }

    /**
     * Filters the needed request information to forward to proxy.
     *
     * @param httpObject Current connection request object.
     */
    @Override
    public void filterRequest(HttpObject httpObject) {
        // apply any custom filters that needs to be used before forwarding request to upstream proxy.
        if (httpObject instanceof HttpRequest) {
            HttpRequest httpRequest = (HttpRequest) httpObject;

            // A Proxy-Authorization header already on the request is kept. This one is added only
            // when none exists and authHeader is non-empty.
            if (!TextUtils.isEmpty(authHeader) && !httpRequest.headers().contains("Proxy-Authorization")) {
                httpRequest.headers().add("Proxy-Authorization", authHeader);
                Logger2.verbose("Proxy", "PAC Proxy headers forwarded ");
            }
        }
    }

    /**
     * @return InetSocketAddress address and port of the chained proxy.
     */
    @Override
    public InetSocketAddress getChainedProxyAddress() {
        // A new InetSocketAddress is created on each call, which resolves the host name at that
        // time.
        return new InetSocketAddress(host, port);
    }

    @Override
    public boolean requiresEncryption() {
        return false;
    }

    @Override
    public InetSocketAddress getLocalAddress() {
        //Default client connection address and port.
        return null;
    }

    /**
     * Returns the transport protocol to be used between the chained proxy and the remote server.
     *
     * @return {@link TransportProtocol}
     */
    @Override
    public TransportProtocol getTransportProtocol() {
        return TransportProtocol.TCP;
    }

}
