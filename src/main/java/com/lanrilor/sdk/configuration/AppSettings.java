package com.lanrilor.sdk.configuration;

import android.content.Context;

import com.lanrilor.sdk.context.SDKContext;

import java.util.ArrayList;

import app.preferences.secure.SDKContextHolder;

/**
 * Implementation for application managed config
 *
 * The application/wrapper can add custom configs & expose it to the SDK and the application
 *
 * @see BaseConfiguration
 */
public class AppSettings extends BaseConfiguration implements AppConfiguration{

    public AppSettings(Context context) {
        super(context);
    }

    /**
     * Returns null, not an empty list, so callers must handle null.
     */
    @Override
    public ArrayList<GeofenceRegion> getEntries() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getString(String groupKeyType, String StartWithKeyString) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resetGroup(String groupId) {
        // The group id is saved only when the SDK is not idle. While idle, nothing is stored.
        // commit() writes synchronously.
        if (SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE) {
            SDKContextHolder.getSDKContext().getDefaultSharedPreferences().edit().putString("appSettings",groupId).commit();
        }
    }
}
