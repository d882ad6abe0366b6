package com.lanrilor.proxy.littleproxy;

import com.lanrilor.gateway.config.GatewayConfigManager;

import io.netty.handler.codec.http.HttpObject;

/**
 * Handler for dealing with proxy server traffic sent/forwarded towards the external servers/resources.
 */
public class ProxyToServerRequestHandler {

    /**
     * Only stores the request object and config. No behaviour is defined in this class.
     */
    public HttpObject object;
    public GatewayConfigManager gatewayConfigManager;

    public ProxyToServerRequestHandler(HttpObject httpObject, GatewayConfigManager gatewayConfigManager) {
        this.object = httpObject;
        this.gatewayConfigManager = gatewayConfigManager;
    }
}
