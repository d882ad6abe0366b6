package config;

/**
 * The configuration the application builds for the SDK from its certificate map
 * (SdkApplicationDelegate.createConfigBuilder). ConfigImpl is the one the SDK makes.
 */
public interface ConfigBuilder {
}
