package com.lanrilor.sdk.context;

public class SDKContextManager
{
    private static SDKContextFactory factory = new DefaultSDKContextFactory();
    private static SDKContext instance;

    public static synchronized SDKContext getInstance()
    {
        // The instance is created lazily from the current factory.
        if (instance == null) instance = factory.createSDKContext();;
        return instance;
    }

    public static synchronized void reset()
    {
        instance = null;
    }

    public static synchronized void setFactory(SDKContextFactory factory)
    {
        // Drops the current instance, so the next getInstance uses the new factory.
        instance = null;
        SDKContextManager.factory = factory;
    }
}
