/*
 * Supplies the SettingsProvider binding. get() takes a Logger2 from its provider and passes it to
 * CoreModule.provideAnalyticsTracker through proxyProvideHealthReporter. A null result is rejected
 * with NullPointerException.
 */
package app.di3;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.logging.Logger2;
import settings.SettingsProvider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class HealthReporterFactory implements Factory<SettingsProvider> {
  public final CoreModule module;

  public final Provider<Logger2> loggerProvider;

  public HealthReporterFactory(CoreModule module, Provider<Logger2> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SettingsProvider get() {
    // Each call re-resolves the logger and calls the module again; no instance is kept here.
    return proxyProvideHealthReporter(module, loggerProvider.get());
  }

  public static HealthReporterFactory create(
      CoreModule module, Provider<Logger2> loggerProvider) {
    return new HealthReporterFactory(module, loggerProvider);
  }

  /** Proxies {@link CoreModule#provideAnalyticsTracker(Logger2)}. */
  public static SettingsProvider proxyProvideHealthReporter(CoreModule instance, Logger2 logger) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTracker(logger));
  }
}
