/*
 * Factory for PreferencesInactivityMonitorStorage. createInstance asks the context provider on
 * each call and builds a new storage, with no caching here. The static
 * newPreferencesInactivityMonitorStorage builds one from a context passed directly, bypassing any
 * provider. get wraps createInstance as an Object.
 */
package com.jalvidor.common.app;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesInactivityMonitorStorage_Factory
        implements Factory {
  private final Provider<Context> contextProvider;

  public PreferencesInactivityMonitorStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public static PreferencesInactivityMonitorStorage_Factory create(
      Provider<Context> contextProvider) {
    return new PreferencesInactivityMonitorStorage_Factory(contextProvider);
  }

  public PreferencesInactivityMonitorStorage createInstance() {
    return new PreferencesInactivityMonitorStorage(contextProvider.get());
  }

  public static PreferencesInactivityMonitorStorage newPreferencesInactivityMonitorStorage(
      Context context) {
    return new PreferencesInactivityMonitorStorage(context);
  }
}
