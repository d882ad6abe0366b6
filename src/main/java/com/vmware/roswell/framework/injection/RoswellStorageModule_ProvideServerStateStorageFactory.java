/*
 * Supplies HeroCardServerStateStorage. get() resolves a Context from contextProvider and passes it
 * to RoswellStorageModule.provideServerStateStorage, which wraps it in a new store. Nothing is
 * cached here, so two get() calls on this factory yield two separate store objects.
 */
package com.vmware.roswell.framework.injection;

import android.content.Context;

import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoswellStorageModule_ProvideServerStateStorageFactory implements Factory<HeroCardServerStateStorage> {
  private final RoswellStorageModule module;
  private final Provider<Context> contextProvider;

  public RoswellStorageModule_ProvideServerStateStorageFactory(RoswellStorageModule module, Provider<Context> contextProvider) {
    // Asserts run only when assertions are enabled; otherwise a null module or provider fails on
    // the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public HeroCardServerStateStorage get() {
    // The Context is fetched on every call, before the module runs, and a null store is rejected
    // with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideServerStateStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HeroCardServerStateStorage> create(RoswellStorageModule module, Provider<Context> contextProvider) {
    return new RoswellStorageModule_ProvideServerStateStorageFactory(module, contextProvider);
  }
}
