/*
 * Supplies a ConfigHolder by handing one ConfigSource from its provider to the static
 * InteractorModule.provideUserInteractorProvider. Each get() call repeats both steps and returns
 * whatever the module method builds.
 */
package app.email.inject;

import holders.ConfigHolder;
import configsource.ConfigSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ConfigHolderFactory implements Factory<ConfigHolder> {
  public final Provider<ConfigSource> sourceProvider;

  public ConfigHolderFactory(Provider<ConfigSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ConfigHolder get() {
    return provideConfigHolder(sourceProvider.get());
  }

  public static ConfigHolderFactory create(Provider<ConfigSource> sourceProvider) {
    return new ConfigHolderFactory(sourceProvider);
  }

  public static ConfigHolder provideConfigHolder(ConfigSource source) {
    // The module method is called statically, with no module instance to hold. A null result
    // becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(InteractorModule.provideUserInteractorProvider(source));
  }
}
