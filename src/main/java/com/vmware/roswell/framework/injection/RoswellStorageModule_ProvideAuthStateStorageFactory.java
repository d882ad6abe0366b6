/*
 * Supplies AuthStateStorage from the storage module: every get() fetches a Context from the
 * provider and passes it to the module's provider method, caching nothing itself. A null return is
 * rejected with a NullPointerException.
 */
package com.vmware.roswell.framework.injection;

import android.content.Context;

import com.vmware.roswell.framework.storage.AuthStateStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoswellStorageModule_ProvideAuthStateStorageFactory
    implements Factory<AuthStateStorage> {
  private final RoswellStorageModule module;
  private final Provider<Context> contextProvider;

  @Override
  public AuthStateStorage get() {
    return provideAuthStateStorage();
  }

  public RoswellStorageModule_ProvideAuthStateStorageFactory(
      RoswellStorageModule module, Provider<Context> contextProvider) {
    // Both asserts act only with assertions enabled; without them a null module or provider is
    // stored and fails at the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public AuthStateStorage provideAuthStateStorage() {
    return Preconditions.checkNotNull(
        module.provideAuthStateStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthStateStorage> create(
      RoswellStorageModule module, Provider<Context> contextProvider) {
    return new RoswellStorageModule_ProvideAuthStateStorageFactory(module, contextProvider);
  }
}
