package com.lanrilor.sdk.configuration;

/**
 * Implemented by an application context that fetches its own application settings besides the SDK
 * settings, and that asks for a given version of the SDK settings.
 */
public interface AppSettingsContext {

    /**
     * The configuration type of the application settings to fetch; empty when the app has none.
     */
    String getAppSettingsConfigType();

    /**
     * The version of the SDK settings the app asks the console for (a context that is no
     * AppSettingsContext asks for version "21").
     */
    String getSdkSettingsVersion();

    /**
     * The extension that handles the app's custom settings values; null (no app in the tree
     * gives one) lets the configuration use its default extension.
     */
    default SettingsExtension getSettingsExtension() {
        return null;
    }
}
