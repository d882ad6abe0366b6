package com.lanrilor.sdk.configuration;

/**
 * Interface for application managed config
 *
 * The application/wrapper can add custom configs & expose it to the SDK and the application
 *
 * @see BaseConfiguration
 */
public interface AppConfiguration extends SdkConfiguration {

    /** Whether the settings have been loaded (BaseConfiguration: parsed into its profile). */
    boolean isLoaded();

    /** Drops the loaded settings (BaseConfiguration.refresh: the settings data is empty after it). */
    default void reset() {
        refresh();
    }
}
