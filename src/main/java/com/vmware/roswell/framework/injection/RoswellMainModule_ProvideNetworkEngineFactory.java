/*
 * Supplies the NetworkEngine binding. get() first asks contextProvider for a Context, then passes
 * it to RoswellMainModule.provideNetworkEngine, which builds a VolleyNetworkEngine. Because the
 * module is called again on each get(), this class alone yields a new engine per call.
 */
package com.vmware.roswell.framework.injection;

import android.content.Context;

import com.vmware.roswell.framework.network.NetworkEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoswellMainModule_ProvideNetworkEngineFactory implements Factory<NetworkEngine> {
  private final RoswellMainModule module;
  private final Provider<Context> contextProvider;

  public RoswellMainModule_ProvideNetworkEngineFactory(RoswellMainModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkEngine get() {
    // The Context is resolved before the module method runs, so a failure in the Context provider
    // surfaces before any engine is built.
    return Preconditions.checkNotNull(
        module.provideNetworkEngine(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkEngine> create(RoswellMainModule module, Provider<Context> contextProvider) {
    return new RoswellMainModule_ProvideNetworkEngineFactory(module, contextProvider);
  }
}
