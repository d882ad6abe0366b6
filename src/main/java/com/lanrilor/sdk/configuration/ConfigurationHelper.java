package com.lanrilor.sdk.configuration;

/**
 * Helper class for {@code SDK} configuration.
 */
public final class ConfigurationHelper {
}
