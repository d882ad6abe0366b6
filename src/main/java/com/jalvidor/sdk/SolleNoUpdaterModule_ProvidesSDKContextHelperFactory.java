package com.jalvidor.sdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that supplies the module's SolleNoUpdater. The class and proxy names mention
 * SDKContextHelper, but both return a SolleNoUpdater.
 */
public final class SolleNoUpdaterModule_ProvidesSDKContextHelperFactory implements Factory<SolleNoUpdater> {
  private final SolleNoUpdaterModule module;

  public SolleNoUpdaterModule_ProvidesSDKContextHelperFactory(SolleNoUpdaterModule module) {
    this.module = module;
  }

  @Override
  public SolleNoUpdater get() {
    // If the module returns null, this throws instead of injecting null.
    return Preconditions.checkNotNull(
        module.provideSolleNoUpdater(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SolleNoUpdater> create(SolleNoUpdaterModule module) {
    return new SolleNoUpdaterModule_ProvidesSDKContextHelperFactory(module);
  }

  public static SolleNoUpdater proxyProvideSDKContextHelper(SolleNoUpdaterModule instance) {
    return instance.provideSolleNoUpdater();
  }
}
