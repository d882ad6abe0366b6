/*
 * Factory for the module's InactivityMonitor binding. Each createInstance fetches the storage from
 * its provider and builds a new monitor through the module method, failing with the given message
 * if the method returns null. get returns the same result as an Object. The static provideInstance
 * takes the storage untyped and casts it, so any other type throws ClassCastException.
 */
package com.jalvidor.common.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InactivityMonitorModule_ProvideInactivityMonitorFactory
        implements Factory {
  private final Provider<InactivityMonitorStorage> storageProvider;

  public InactivityMonitorModule_ProvideInactivityMonitorFactory(
      Provider<InactivityMonitorStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public static InactivityMonitorModule_ProvideInactivityMonitorFactory create(
      Provider<InactivityMonitorStorage> storageProvider) {
    return new InactivityMonitorModule_ProvideInactivityMonitorFactory(storageProvider);
  }

  public InactivityMonitor createInstance() {
    return Preconditions.checkNotNull(
        InactivityMonitorModule.provideInactivityMonitor(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InactivityMonitor provideInstance(Object storage) {
    return Preconditions.checkNotNull(
        InactivityMonitorModule.provideInactivityMonitor((InactivityMonitorStorage) storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
