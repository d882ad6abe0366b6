/*
 * Supplies HCSConnectorStorage. get() fetches a Context from contextProvider and passes it to
 * RoswellStorageModule.provideConnectorStorage, which constructs a new store around it. This class
 * keeps no instance between calls, so it does not enforce the single shared store that the
 * module's @Singleton marking declares.
 */
package com.vmware.roswell.framework.injection;

import android.content.Context;

import com.vmware.roswell.framework.storage.HCSConnectorStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoswellStorageModule_ProvideConnectorStorageFactory implements Factory<HCSConnectorStorage> {
  private final RoswellStorageModule module;
  private final Provider<Context> contextProvider;

  public RoswellStorageModule_ProvideConnectorStorageFactory(RoswellStorageModule module, Provider<Context> contextProvider) {
    // Asserts run only when assertions are enabled; otherwise a null module fails on the first
    // get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public HCSConnectorStorage get() {
    // A null store from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideConnectorStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HCSConnectorStorage> create(RoswellStorageModule module, Provider<Context> contextProvider) {
    return new RoswellStorageModule_ProvideConnectorStorageFactory(module, contextProvider);
  }
}
