package com.lanrilor.sdk.context;

import app.preferences.secure.ISDKContextFactory;
import app.preferences.secure.SDKContextHolder;

/**
 * The SDK context under its older holder's name: the one context of the process, which
 * app.preferences.secure.SDKContextHolder keeps (with its factory), so both names hand out the same
 * context.
 */
public class SDKContextManager
{
    public static SDKContext getInstance()
    {
        // The instance is created lazily from the current factory.
        return SDKContextHolder.getSDKContext();
    }

    /**
     * getInstance under the name other callers use.
     */
    public static SDKContext getSDKContext()
    {
        return getInstance();
    }

    public static void reset()
    {
        SDKContextHolder.reset();
    }

    public static void setFactory(ISDKContextFactory factory)
    {
        // Drops the current instance, so the next getInstance uses the new factory.
        SDKContextHolder.setFactory(factory);
    }
}
