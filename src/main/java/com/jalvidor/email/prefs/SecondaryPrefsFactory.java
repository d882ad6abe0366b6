/*
 * Dagger factory for InsecureGraphConsentPreferences: every get() call reads the injected Context
 * provider and constructs a new instance from it, with nothing cached in the factory.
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
public final class SecondaryPrefsFactory implements Factory<InsecureGraphConsentPreferences> {
  public final Provider<Context> contextProvider;

  public SecondaryPrefsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InsecureGraphConsentPreferences get() {
    // The Singleton scope in the metadata is not enforced here; a fresh object is built on each
    // call.
    return newInstance(contextProvider.get());
  }

  public static SecondaryPrefsFactory create(Provider<Context> contextProvider) {
    return new SecondaryPrefsFactory(contextProvider);
  }

  public static InsecureGraphConsentPreferences newInstance(Context context) {
    return new InsecureGraphConsentPreferences(context);
  }
}
