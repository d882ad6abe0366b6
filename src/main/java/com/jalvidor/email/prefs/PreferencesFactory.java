/*
 * Supplies EmailPreferences to Dagger: get() reads a Context from the injected provider and passes
 * it to PreferencesModule.provideEmailPreferences, and checkNotNullFromProvides throws if that
 * returns null.
 */
package com.jalvidor.email.prefs;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class PreferencesFactory implements Factory<EmailPreferences> {
  public final Provider<Context> contextProvider;

  public PreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EmailPreferences get() {
    // The provider is read again on every call, but EmailPreferences.getInstance keeps the first
    // instance it builds, so Contexts passed later are ignored.
    return provideEmailPreferences(contextProvider.get());
  }

  public static PreferencesFactory create(Provider<Context> contextProvider) {
    return new PreferencesFactory(contextProvider);
  }

  public static EmailPreferences provideEmailPreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(PreferencesModule.provideEmailPreferences(context));
  }
}
