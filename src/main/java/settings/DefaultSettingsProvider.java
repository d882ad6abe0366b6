/*
 * Hands out settings objects built on demand: getSettings() creates a SettingsStore from the
 * logger given at construction, getContentSettings() a new ContentPreferences.
 */
package settings;

import app.logging.Logger2;
import app.prefs2.ContentPreferences;
import app.prefs2.PolicyConfiguration;

public class DefaultSettingsProvider implements SettingsProvider {

    public final String name = "SettingsHub";
    public Logger2 logger;
    public PolicyConfiguration contentSettings;
    public  Settings2 settings;
    public DefaultSettingsProvider(Logger2 logger)
    {
        this.logger = logger;
    }
    @Override
    public Settings2 getSettings() { return new SettingsStore(logger); }
    @Override
    public PolicyConfiguration getContentSettings() { return new ContentPreferences(); }
}
