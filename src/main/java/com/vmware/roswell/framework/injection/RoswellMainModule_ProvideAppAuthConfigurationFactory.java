/*
 * Hands out the AppAuthConfiguration from the main module: each get() calls the module's provider
 * method again, with no caching here, and turns a null result into a NullPointerException.
 */
package com.vmware.roswell.framework.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.openid.appauth.AppAuthConfiguration;

public final class RoswellMainModule_ProvideAppAuthConfigurationFactory
    implements Factory<AppAuthConfiguration> {
  private final RoswellMainModule module;

  @Override
  public AppAuthConfiguration get() {
    return provideAppAuthConfiguration();
  }

  public RoswellMainModule_ProvideAppAuthConfigurationFactory(RoswellMainModule module) {
    assert module != null;
    this.module = module;
  }

  public AppAuthConfiguration provideAppAuthConfiguration() {
    // checkNotNull throws NullPointerException with this message when the module returns null, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        module.provideAppAuthConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppAuthConfiguration> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideAppAuthConfigurationFactory(module);
  }
}
