/*
 * Dagger factory for NotificationPreferences: get() reads a Context from the injected provider and
 * passes it to a new NotificationPreferences; the static create and newInstance let callers build
 * the factory or an instance directly.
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
public final class TertiaryPrefsFactory implements Factory<NotificationPreferences> {
  public final Provider<Context> contextProvider;

  public TertiaryPrefsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationPreferences get() {
    // No instance is kept, so each call constructs a new object.
    return newInstance(contextProvider.get());
  }

  public static TertiaryPrefsFactory create(Provider<Context> contextProvider) {
    return new TertiaryPrefsFactory(contextProvider);
  }

  public static NotificationPreferences newInstance(Context context) {
    return new NotificationPreferences(context);
  }
}
