package com.lanrilor.sdk.context;

import app.preferences.secure.ISDKContextFactory;
import app.preferences.secure.SdkContextFactory;

public class SDKContextManager
{
    private static ISDKContextFactory factory = new SdkContextFactory();
    private static SDKContext instance;

    public static synchronized SDKContext getInstance()
    {
        // The instance is created lazily from the current factory.
        if (instance == null) instance = factory.createContext();
        return instance;
    }

    /**
     * getInstance under the name other callers use.
     */
    public static SDKContext getSDKContext()
    {
        return getInstance();
    }

    public static synchronized void reset()
    {
        instance = null;
    }

    public static synchronized void setFactory(ISDKContextFactory factory)
    {
        // Drops the current instance, so the next getInstance uses the new factory.
        instance = null;
        SDKContextManager.factory = factory;
    }
}
