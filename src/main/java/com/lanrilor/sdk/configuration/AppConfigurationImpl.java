/*
 * Application configuration that persists settings XML to SDK preferences; getAppSetting and
 * getGeofenceAreas always return null.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;

import java.util.ArrayList;

public class AppConfigurationImpl extends BaseConfigurationImpl implements AppConfiguration {

    public AppConfigurationImpl(Context context) {
        super(context);
    }

    @Override
    public void saveAppSettings(String appSettings) {
        // Skipped while the SDK context is IDLE; commit writes the preferences synchronously.
        if(SDKContextManager.getInstance().getState() != SDKContext.State.IDLE) {
            SDKContextManager.getInstance().getPreferences().edit().putString("appSettings", appSettings).commit();
        }
    }

    @Override
    public String getAppSetting(String section, String settingName){
        return null;
    }

    @Override
    public ArrayList<SDKGeofenceArea> getGeofenceAreas() {
        return null;
    }

}
