package com.lanrilor.sdk.configuration;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Reads SDK settings from a settings XML, with app-supplied overrides and change listeners.
 */
public interface Configuration {

    Context getContext();

    /**
     *
     * @param sectionName section info that include one or more items and their value
     * @param key the setting to be retrieved
     * @return key value
     */
    @Deprecated
    String getSettingString(String sectionName, String key);

    @Deprecated
    int getSettingInt(String sectionName, String key);

    String getAppSetting(String groupName, String settingName);

    @Deprecated
    long getSettingLong(String sectionName, String key);

    @Deprecated
    boolean getSettingBoolean(String sectionName, String key);

    @Deprecated
    int getSettingCount();

    @Deprecated
    Set<String> getSettingKeys();

    @Deprecated
    Map<String, String> getAllSettings();

    Bundle getSection(String sectionName);

    /**
     * In BaseConfigurationImpl this returns the whole section with putSetting overrides merged in.
     */
    Bundle getSectionBundle(String sectionName);

    Map<String, Bundle> getAllSections();

    /**
     * In BaseConfigurationImpl this is read without overrides.
     */
    Bundle getRawSection(String sectionName);

    /**
     * In BaseConfigurationImpl this parses the XML and then persists it.
     */
    void updateSettings(String settingsXml);

    void saveAppSettings(String appSettingsXml);

    void reset();

    /**
     * In BaseConfigurationImpl this parses without persisting.
     */
    void loadSettingsXml(String settingsXml);

    String getSettingsXml();

    void putSetting(String groupName, String settingName, String settingValue);

    void notifyChangedSettings(Map<String, String> oldAllSettings, Map<String, String> newAllSettings);

    void addOnConfigurationChangeListener(IOnConfigurationChangeListener listener);

    void removeOnConfigurationChangeListener(IOnConfigurationChangeListener listener);

    /**
     * Gets the geofence areas registered for this app.
     * @return the registered app geofence areas
     */
    ArrayList<SDKGeofenceArea> getGeofenceAreas();
}
