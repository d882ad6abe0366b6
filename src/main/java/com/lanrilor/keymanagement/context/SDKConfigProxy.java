/*
 * Forwards each call on a dynamic SDKConfiguration proxy to the configuration set most recently,
 * so a proxy handed out earlier follows later replacements. One shared handler serves all proxies,
 * and setConfiguration returns it so it can be passed straight to Proxy.newProxyInstance.
 */
package com.lanrilor.keymanagement.context;

import com.lanrilor.sdk.configuration.SDKConfiguration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * SDKConfiguration proxy handler that delegates every call to the
 * currently set configuration.
 */
public class SDKConfigProxy implements InvocationHandler {

    static SDKConfigProxy instance;

    volatile SDKConfiguration configuration;

    public static synchronized SDKConfigProxy getInstance() {
        if(instance == null)
            instance = new SDKConfigProxy();

        return instance;
    }

    public SDKConfigProxy setConfiguration(SDKConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // args is null for no-argument methods, which Method.invoke accepts.
        return method.invoke(configuration, args);
    }
}
