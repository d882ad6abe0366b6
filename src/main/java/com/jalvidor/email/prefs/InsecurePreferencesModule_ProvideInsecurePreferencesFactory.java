/*
 * Connects InsecurePreferencesModule.provideInsecurePreferences to Dagger's Factory interface,
 * turning a Context provider into InsecurePreferences instances and rejecting a null result.
 */
package com.jalvidor.email.prefs;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InsecurePreferencesModule_ProvideInsecurePreferencesFactory implements Factory<InsecurePreferences> {
  private final Provider<Context> contextProvider;

  public InsecurePreferencesModule_ProvideInsecurePreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InsecurePreferences get() {
    // The factory itself keeps no cached instance. Each get() calls the module method, which
    // constructs a new InsecurePreferences from the current Context.
    return Preconditions.checkNotNull(
        InsecurePreferencesModule.provideInsecurePreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InsecurePreferencesModule_ProvideInsecurePreferencesFactory create(Provider<Context> contextProvider) {
    return new InsecurePreferencesModule_ProvideInsecurePreferencesFactory(contextProvider);
  }

  /**
   * Static variant for callers that already hold a Context, with the same null check.
   */
  public static InsecurePreferences provideInsecurePreferences(Context context) {
    return Preconditions.checkNotNull(
        InsecurePreferencesModule.provideInsecurePreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
