package com.lanrilor.sdk.configuration;

/**
 * Used for accessing custom settings specific to the application in the console configuration
 * <p>
 *     Development example:
 *     Change behavior of your application based on the value retrieved from here
 * </p>
 * <p>
 *     The settings under this category should be added to the list of keys being handled by the console
 * </p>
 *
 * @see BaseConfiguration
 */
public interface CustomSettingsProvider extends SdkConfiguration {

    /**
     * Retrieve custom setting configured from the console
     * <pre>
     * {@code String someString = currentSettings.getCustomSetting("key","default"); }
     * </pre>
     *
     * key can be any custom setting with the value in the console
     * defaultValue is required and is the default value returned
     *
     * @param key required is the name of the key being requested
     * @param defaultValue required is the default value returned if the console configuration does not contain the key.
     * @param <T> type of the value
     * @return value from the console configuration
     */
    <T> T getCustomSetting(String key, T defaultValue);
}
