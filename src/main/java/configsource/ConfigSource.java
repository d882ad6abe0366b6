package configsource;

/**
 * Where the SDK reads the application's configuration from (SdkApplicationDelegate.getConfigSource).
 * config.ConfigRepository is the one the SDK makes.
 */
public interface ConfigSource {
}
