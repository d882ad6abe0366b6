package com.lanrilor.sdk.configuration;

import android.os.Bundle;

/**
 * Lets the application fill in a setting of a configuration section as the settings are parsed
 * (BaseConfigurationImpl hands each setting to it).
 */
public interface SettingsExtension {

    void applySetting(Configuration config, Bundle bundle, String section, String key, String value);
}
