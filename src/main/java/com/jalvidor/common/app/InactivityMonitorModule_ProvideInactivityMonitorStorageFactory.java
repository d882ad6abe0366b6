/*
 * Supplies an InactivityMonitorStorage by taking the preferences-backed storage from its provider
 * on each get() and passing it to the module's provide method. get() fails with a
 * NullPointerException if that method returns null.
 */
package com.jalvidor.common.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InactivityMonitorModule_ProvideInactivityMonitorStorageFactory implements Factory<InactivityMonitorStorage> {
  private final Provider<PreferencesInactivityMonitorStorage> storageProvider;

  public InactivityMonitorModule_ProvideInactivityMonitorStorageFactory(
      Provider<PreferencesInactivityMonitorStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public InactivityMonitorStorage get() {
    return Preconditions.checkNotNull(
        InactivityMonitorModule.provideInactivityMonitorStorage(storageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InactivityMonitorStorage> create(
      Provider<PreferencesInactivityMonitorStorage> storageProvider) {
    // Builds a new factory around the given provider; the provider is not called until get().
    return new InactivityMonitorModule_ProvideInactivityMonitorStorageFactory(storageProvider);
  }

  /**
   * Proxies {@link InactivityMonitorModule#provideInactivityMonitorStorage(PreferencesInactivityMonitorStorage)}.
   */
  public static InactivityMonitorStorage storageFromObject(Object storageFromObject) {
    // Casts the argument, so anything other than a PreferencesInactivityMonitorStorage throws
    // ClassCastException, and unlike get() the result is not checked for null.
    return InactivityMonitorModule.provideInactivityMonitorStorage((PreferencesInactivityMonitorStorage) storageFromObject);
  }
}
