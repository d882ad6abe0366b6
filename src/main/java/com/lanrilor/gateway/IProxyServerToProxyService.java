package com.lanrilor.gateway;

/**
 * What the local proxy server reports back to the service that runs it: an error code, which the
 * service hands on to the activity bound to it.
 */
public interface IProxyServerToProxyService {

    /**
     * @param errorCode the error the proxy ran into; it travels as Message.what
     */
    void reportError(int errorCode);
}
