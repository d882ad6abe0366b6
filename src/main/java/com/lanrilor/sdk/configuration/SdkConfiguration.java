/*
 * Adds nothing to SettingsStore and only gives its settings a distinct type.
 */
package com.lanrilor.sdk.configuration;

public interface SdkConfiguration extends SettingsStore
{
}
