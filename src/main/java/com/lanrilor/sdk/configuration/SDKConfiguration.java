package com.lanrilor.sdk.configuration;

/**
 * The SDK settings downloaded from the console (SDKConfigurationImpl), read by section and key.
 * The value getters read the same settings as the Configuration getters they rest on.
 */
public interface SDKConfiguration extends Configuration {

    /**
     * @return the setting's value, or null when it is missing
     */
    default String getValue(String sectionName, String key) {
        return getSettingString(sectionName, key);
    }

    /**
     * @return the setting as an int, Integer.MIN_VALUE when it is missing or not an integer
     */
    default int getIntValue(String sectionName, String key) {
        return getSettingInt(sectionName, key);
    }

    /**
     * @return true only when the setting is "true", ignoring case
     */
    default boolean getBooleanValue(String sectionName, String key) {
        return getSettingBoolean(sectionName, key);
    }

    /**
     * @return the setting as a long, 0 when it is missing or not a number
     */
    default long getLongValue(String sectionName, String key) {
        return getSettingLong(sectionName, key);
    }
}
