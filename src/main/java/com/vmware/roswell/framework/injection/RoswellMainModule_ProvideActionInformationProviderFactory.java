/*
 * Supplies ActionInformationProvider by calling RoswellMainModule.provideActionInformationProvider
 * each time get() runs. This factory caches nothing itself, so it does not enforce the @Singleton
 * marking on the module method.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.etc.ActionInformationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideActionInformationProviderFactory implements Factory<ActionInformationProvider> {
  private final RoswellMainModule module;

  public RoswellMainModule_ProvideActionInformationProviderFactory(RoswellMainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ActionInformationProvider get() {
    // If the module method returns null, this throws NullPointerException with the message below
    // instead of handing null to a field.
    return Preconditions.checkNotNull(
        module.provideActionInformationProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActionInformationProvider> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideActionInformationProviderFactory(module);
  }
}
