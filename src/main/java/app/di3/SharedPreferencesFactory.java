/*
 * Dagger factory for the unqualified SharedPreferences binding: each get() calls
 * CoreModule.provideSharedPreferences, which asks SDKContextHolder for its SDK context's
 * preferences. It throws NullPointerException if none come back.
 */
package app.di3;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  public final CoreModule module;

  public SharedPreferencesFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    // These are the preferences DataManagerFactory injects as sdkSecurePreferences.
    return provideSharedPreferences(module);
  }

  public static SharedPreferencesFactory create(CoreModule module) {
    return new SharedPreferencesFactory(module);
  }

  public static SharedPreferences provideSharedPreferences(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences());
  }
}
