/*
 * Dagger factory for EnsPreferences: get() reads a Context from the injected provider on every
 * call and constructs a new EnsPreferences with it, whose constructor immediately opens the
 * ens.prefs store.
 */
package com.jalvidor.email.prefs;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class EnsPreferencesFactory implements Factory<EnsPreferences> {
  public final Provider<Context> contextProvider;

  public EnsPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EnsPreferences get() {
    // Holds no cached instance, so every call returns a distinct object even though the metadata
    // names Singleton scope.
    return newInstance(contextProvider.get());
  }

  public static EnsPreferencesFactory create(Provider<Context> contextProvider) {
    return new EnsPreferencesFactory(contextProvider);
  }

  public static EnsPreferences newInstance(Context context) {
    return new EnsPreferences(context);
  }
}
