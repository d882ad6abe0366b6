/*
 * Connects PreferencesModule.providePreferences to Dagger's Factory interface. It stores a Context
 * provider, resolves it on each get(), and passes the Context to the module method.
 */
package com.jalvidor.email.prefs;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvidePreferencesFactory implements Factory<Preferences> {
  private final Provider<Context> contextProvider;

  public PreferencesModule_ProvidePreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Preferences get() {
    // Nothing is cached here, so whether repeated calls share one Preferences depends on the
    // module method. A null return throws NullPointerException.
    return Preconditions.checkNotNull(
        PreferencesModule.providePreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PreferencesModule_ProvidePreferencesFactory create(Provider<Context> contextProvider) {
    return new PreferencesModule_ProvidePreferencesFactory(contextProvider);
  }

  /**
   * Static variant for callers that already hold a Context.
   */
  public static Preferences providePreferences(Context context) {
    return Preconditions.checkNotNull(
        PreferencesModule.providePreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
