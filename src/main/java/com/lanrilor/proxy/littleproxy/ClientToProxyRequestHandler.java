/*
 * For requests going from the client to the proxy, strips the non-FQDN marker when NonFqdnUtil
 * enables that handling for the context. The URI and the Host header are both rewritten, and the
 * request is never blocked or answered here.
 */
package com.lanrilor.proxy.littleproxy;

import android.content.Context;

import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.proxy.utils.NonFqdnUtil;

import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;

import app.util2.UrlUtils;
import app.util2.Logger2;

/**
 * Handler for dealing with device traffic sent towards the proxy server.
 */
public class ClientToProxyRequestHandler {

    public static final String AUTHORIZATION_HEADER = "Authorization";
    public HttpObject object;
    public Context context;
    public GatewayConfigManager gatewayConfigManager;

    public ClientToProxyRequestHandler(HttpObject httpObject, Context context, GatewayConfigManager gatewayConfigManager) {
        this.object = httpObject;
        this.context = context;
        this.gatewayConfigManager = gatewayConfigManager;
    }

    /**
     * Removes the internal non-FQDN suffix from the request URI and the Host header.
     */
    public final void rewriteNonFqdnRequest(HttpRequest httpRequest) {
        Logger2.debug("Proxy", "Handling Non-FQDN Request");

        // Remove the suffix for both Uri and HOST header.
        String nonFqdnUri = UrlUtils.removeNonFqdnSuffix(httpRequest.uri());
        httpRequest.setUri(nonFqdnUri);

        String nonFqdnHost = UrlUtils.removeNonFqdn(httpRequest.headers().get("Host"));
        // Removing before adding leaves exactly one Host value instead of appending a second one.
        httpRequest.headers().remove("Host");
        httpRequest.headers().add("Host", nonFqdnHost);
    }

    /**
     * Only the HttpRequest part of a message is inspected, and content chunks pass untouched. The
     * null result lets the proxy carry on.
     */
    public HttpResponse handle() {
        if (object instanceof HttpRequest) {
            HttpRequest httpRequest = (HttpRequest) object;

            // The marker test is a plain substring match anywhere in the URI, the query string
            // included.
            if (NonFqdnUtil.shouldHandleNonFqdnBug(context) && httpRequest.uri().contains(".nonfqdn")) {
                rewriteNonFqdnRequest((HttpRequest) object);
            }
        }
        return null;
    }
}
