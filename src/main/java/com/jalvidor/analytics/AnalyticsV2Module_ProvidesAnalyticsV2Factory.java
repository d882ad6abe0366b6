/*
 * Supplies AnalyticsV2 by calling AnalyticsV2Module.provideAnalytics with a Context and
 * InsecurePreferences taken from two providers. The constructor and create() only store the
 * providers. get() reads both providers and calls the module method on every call, without caching
 * anything itself. proxyProvidesAnalytics makes the same module call with arguments passed
 * directly.
 */
package com.jalvidor.analytics;

import android.content.Context;

import com.jalvidor.email.prefs.InsecurePreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsV2Module_ProvidesAnalyticsV2Factory implements Factory<AnalyticsV2> {
  private final Provider<Context> contextProvider;

  private final Provider<InsecurePreferences> preferencesProvider;

  public AnalyticsV2Module_ProvidesAnalyticsV2Factory(
      Provider<Context> contextProvider, Provider<InsecurePreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AnalyticsV2 get() {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, upholding the non-null binding.
    return Preconditions.checkNotNull(
        AnalyticsV2Module.provideAnalytics(contextProvider.get(), preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor.
   */
  public static AnalyticsV2Module_ProvidesAnalyticsV2Factory create(
      Provider<Context> contextProvider, Provider<InsecurePreferences> preferencesProvider) {
    return new AnalyticsV2Module_ProvidesAnalyticsV2Factory(contextProvider, preferencesProvider);
  }

  /**
   * For callers that already hold both arguments; applies the same null check as get().
   */
  public static AnalyticsV2 proxyProvidesAnalytics(
      Context context, InsecurePreferences preferences) {
    return Preconditions.checkNotNull(
        AnalyticsV2Module.provideAnalytics(context, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
