/*
 * Describes a plain upstream proxy at a fixed host and port for LittleProxy's ChainedProxy
 * interface, answering most callbacks with a constant or doing nothing. Unlike
 * MagHttpsChainedProxy, its a() supplies no SSLEngine and its i() returns false; a(Throwable) only
 * logs the failure along with the target address.
 */
package com.lanrilor.proxy;

import com.lanrilor.util.Logger;

import io.netty.handler.codec.http.HttpObject;

import java.net.InetSocketAddress;

import javax.net.ssl.SSLEngine;

import org.littleshoot.proxy.ChainedProxy;
import org.littleshoot.proxy.TransportProtocol;

public class HttpChainedProxy implements ChainedProxy {
    private String host;
    private int port;

    public HttpChainedProxy(String host, int port) {
        this.host = host;
        this.port = port;
    }
    @Override
    public SSLEngine a() {
        return null;
    }

    @Override
    public void a(HttpObject msg) {
        //Accept and ignore.
    }

    @Override
    public void a(Throwable cause) {
        Logger.error("Proxy:", "Error connecting to proxy at " + host + ":" + port, cause);
    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    @Override
    public InetSocketAddress e() {
        // A new address is built on each call, and this constructor resolves the host name at that
        // moment.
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
        return false;
    }
}
