/*
 * Gives LittleProxy one filter per request. The filter hands each client request object to
 * ClientToProxyRequestHandler and each response object bound for the client to
 * ProxyToClientResponseHandler, along with the original request. The proxy-to-server and
 * server-to-proxy stages pass traffic through unchanged.
 */
package com.lanrilor.proxy.littleproxy;

import android.content.Context;

import com.lanrilor.gateway.IProxyServerToProxyService;
import com.lanrilor.gateway.config.GatewayConfigManager;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;

import app.util2.Logger2;

import org.littleshoot.proxy.HttpFilters;
import org.littleshoot.proxy.HttpFiltersAdapter;
import org.littleshoot.proxy.HttpFiltersSourceAdapter;

public class AWRequestResponseFilter extends HttpFiltersSourceAdapter {

    /**
     * context and gatewayConfigManager are passed on to each handler this filter creates.
     */
    public Context context;
    public IProxyServerToProxyService proxyService;
    public GatewayConfigManager gatewayConfigManager;

    public AWRequestResponseFilter(Context context, GatewayConfigManager gatewayConfigManager, IProxyServerToProxyService proxyService) {
        this.context = context;
        this.gatewayConfigManager = gatewayConfigManager;
        this.proxyService = proxyService;
    }

    @Override
    public HttpFilters filterRequest(HttpRequest originalRequest, ChannelHandlerContext ctx) {
        // One anonymous instance is created per request, so originalRequest stays tied to the
        // responses handled by proxyToClientResponse.
        return new HttpFiltersAdapter(originalRequest, ctx) {

            // ClientToProxyRequestHandler.handle always returns null, so the request is never
            // answered here and goes on to its upstream route.
            @Override
            public HttpResponse clientToProxyRequest(HttpObject httpObject) {
                Logger2.debug("Proxy", "Client To Proxy Request");
                return new ClientToProxyRequestHandler(httpObject, context,
                        gatewayConfigManager).handle();
            }

            @Override
            public HttpResponse proxyToServerRequest(HttpObject httpObject) {
                Logger2.debug("Proxy", "Proxy To Server Request");
                // Returning null lets the request go upstream without a short-circuit response.
                return null;
            }

            @Override
            public HttpObject proxyToClientResponse(HttpObject httpObject) {
                Logger2.debug("Proxy", "Proxy To Client Response");
                // A new handler runs for every response object, body chunks included.
                // originalRequest supplies the URI that a body rewrite logs.
                return new ProxyToClientResponseHandler(httpObject, context, originalRequest).handle();
            }

            @Override
            public HttpObject serverToProxyResponse(HttpObject httpObject) {
                Logger2.debug("Proxy", "Server To Proxy Response");
                return httpObject;
            }
        };
    }
}
