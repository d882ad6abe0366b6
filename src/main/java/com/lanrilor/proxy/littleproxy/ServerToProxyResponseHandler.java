package com.lanrilor.proxy.littleproxy;

import com.lanrilor.gateway.IProxyServerToProxyService;

import io.netty.handler.codec.http.HttpObject;

/**
 * Handler for dealing with response (source resources) received from external server/resources to the proxy server.
 */
public class ServerToProxyResponseHandler {

    /**
     * Only stores the response object and service. The constructor is marked deprecated.
     */
    public HttpObject object;
    public IProxyServerToProxyService proxyService;

    @Deprecated
    public ServerToProxyResponseHandler(HttpObject httpObject, IProxyServerToProxyService proxyService) {
        this.object = httpObject;
        this.proxyService = proxyService;
    }

}
