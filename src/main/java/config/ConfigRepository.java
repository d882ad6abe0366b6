/*
 * A ConfigSource with no state or behaviour of its own.
 */
package config;

import configsource.ConfigSource;

/**
 * The SDK's ConfigSource (SdkApplicationDelegate.getConfigSource()).
 */
public class ConfigRepository implements ConfigSource {

    /**
     * Sets nothing, so every instance is identical.
     */
    public ConfigRepository() {
    }
}
