/*
 * Forwards each call on a dynamic SharedPreferences proxy to the preferences set most recently, so
 * one cached proxy can follow replacements. A single shared handler is used, and setPreferences
 * returns it so it can be passed straight to Proxy.newProxyInstance.
 */
package com.lanrilor.keymanagement.context;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * SharedPreferences proxy handler that delegates every call to the
 * currently set preferences.
 */
public class SecurePrefProxy implements InvocationHandler {

    static SecurePrefProxy instance;

    /**
     * volatile makes a swap visible to threads that are already calling through the proxy.
     */
    volatile SharedPreferences preferences;
    public static synchronized SecurePrefProxy getInstance() {
        if(instance == null)
            instance = new SecurePrefProxy();

        return instance;
    }

    public SecurePrefProxy setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        return this;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return method.invoke(preferences, args);
    }
}
