/*
 * Dependency-injection factory for LogHeaderBuilder that draws its four inputs from providers. The
 * scope annotation has no value, so each get reads every provider once and builds a new builder.
 * create and newLogHeaderBuilder let generated code build the factory or a builder directly.
 */
package com.jalvidor.common.logging;

import android.content.Context;

import com.jalvidor.email.prefs.InsecureGraphConsentPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class LogHeaderBuilderFactory implements Factory<LogHeaderBuilder> {
  public final Provider<Context> contextProvider;

  public final Provider<DeviceInfoReporter> deviceInfoProvider;

  public final Provider<HealthStatsFormatter> healthStatsInfoProvider;

  public final Provider<InsecureGraphConsentPreferences> insecureGraphConsentPreferencesProvider;

  public LogHeaderBuilderFactory(
      Provider<Context> contextProvider,
      Provider<DeviceInfoReporter> deviceInfoProvider,
      Provider<HealthStatsFormatter> healthStatsInfoProvider,
      Provider<InsecureGraphConsentPreferences> insecureGraphConsentPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.healthStatsInfoProvider = healthStatsInfoProvider;
    this.insecureGraphConsentPreferencesProvider = insecureGraphConsentPreferencesProvider;
  }

  @Override
  public LogHeaderBuilder get() {
    // Providers are read in the same order as the constructor arguments.
    return newLogHeaderBuilder(
        contextProvider.get(),
        deviceInfoProvider.get(),
        healthStatsInfoProvider.get(),
        insecureGraphConsentPreferencesProvider.get());
  }

  /**
   * Only wraps the four providers, and no provider is read until get is called.
   */
  public static LogHeaderBuilderFactory create(
      Provider<Context> contextProvider,
      Provider<DeviceInfoReporter> deviceInfoProvider,
      Provider<HealthStatsFormatter> healthStatsInfoProvider,
      Provider<InsecureGraphConsentPreferences> insecureGraphConsentPreferencesProvider) {
    return new LogHeaderBuilderFactory(
        contextProvider,
        deviceInfoProvider,
        healthStatsInfoProvider,
        insecureGraphConsentPreferencesProvider);
  }

  /**
   * The device-info and health-stats arguments are typed as Object and cast back below. Passing
   * anything other than a DeviceInfoReporter or a HealthStatsFormatter fails there with a
   * ClassCastException.
   */
  public static LogHeaderBuilder newLogHeaderBuilder(
      Context context,
      Object deviceInfo,
      Object healthStatsInfo,
      InsecureGraphConsentPreferences insecureGraphConsentPreferences) {
    return new LogHeaderBuilder(
        context, (DeviceInfoReporter) deviceInfo, (HealthStatsFormatter) healthStatsInfo,
        insecureGraphConsentPreferences);
  }
}
