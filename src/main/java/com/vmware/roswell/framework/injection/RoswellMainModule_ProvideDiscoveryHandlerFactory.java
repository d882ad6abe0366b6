/*
 * Supplies DiscoveryHandler through the unscoped RoswellMainModule.provideDiscoveryHandler, so
 * every get() returns a new handler.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.network.DiscoveryHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideDiscoveryHandlerFactory implements Factory<DiscoveryHandler> {
  private final RoswellMainModule module;

  public RoswellMainModule_ProvideDiscoveryHandlerFactory(RoswellMainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DiscoveryHandler get() {
    return Preconditions.checkNotNull(
        module.provideDiscoveryHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that does the same as the constructor but returns the result typed as
   * Factory<DiscoveryHandler>.
   */
  public static Factory<DiscoveryHandler> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideDiscoveryHandlerFactory(module);
  }
}
