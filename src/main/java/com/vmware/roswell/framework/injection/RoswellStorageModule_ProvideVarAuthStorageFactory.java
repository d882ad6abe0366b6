/*
 * Supplies VarAuthStorage. get() obtains a Context from contextProvider and passes it to
 * RoswellStorageModule.provideVarAuthStorage, which constructs a new store. This factory holds
 * only the module and the provider, so one shared store depends on scoping outside this class.
 */
package com.vmware.roswell.framework.injection;

import android.content.Context;

import com.vmware.roswell.framework.auth.vauth.VarAuthStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoswellStorageModule_ProvideVarAuthStorageFactory implements Factory<VarAuthStorage> {
  private final RoswellStorageModule module;
  private final Provider<Context> contextProvider;

  public RoswellStorageModule_ProvideVarAuthStorageFactory(RoswellStorageModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public VarAuthStorage get() {
    // The Context provider is queried on each call, and a null store from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideVarAuthStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VarAuthStorage> create(RoswellStorageModule module, Provider<Context> contextProvider) {
    return new RoswellStorageModule_ProvideVarAuthStorageFactory(module, contextProvider);
  }
}
