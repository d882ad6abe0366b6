package com.lanrilor.proxy.littleproxy;

import org.littleshoot.proxy.impl.ProxyUtils;

import io.netty.handler.codec.http.HttpRequest;

import app.util2.TextUtils2;

public class HostAndPortUtil {

    /**
     * @return the host of the requested URL.
     */
    public static String parseHost(HttpRequest httpRequest) {
        // For example, "example.com:8080" yields "example.com". Input without a colon is returned
        // as is.
        String hostPort = parseHostAndPort(httpRequest);
        return hostPort.contains(":") ? TextUtils2.substringBefore(hostPort, ":") : hostPort;
    }

    /**
     * @return the host and port of the requested URL.
     */
    public static String parseHostAndPort(HttpRequest httpRequest) {
        String host = ProxyUtils.parseHostAndPort(httpRequest.uri());

        // Falls back to the Host header when the URI gives no host, whether null or empty.
        if (host != null && !host.isEmpty()) {
            return host;
        } else {
            return httpRequest.headers().get("Host");
        }
    }

}
