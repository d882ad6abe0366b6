package holders;

import configsource.ConfigSource;

/**
 * Holds the ConfigSource that app.email.inject.InteractorModule wraps on each request
 * (ConfigHolderFactory). Nothing in the tree reads it back yet.
 */
public final class ConfigHolder {
    public final ConfigSource source;

    public ConfigHolder(ConfigSource source) {
        this.source = source;
    }
}
