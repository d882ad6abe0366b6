/*
 * Supplies VarAuthServiceController by calling the unscoped
 * RoswellMainModule.provideVarAuthServiceController, so each get() builds a separate controller.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.auth.vauth.VarAuthServiceController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideVarAuthServiceControllerFactory implements Factory<VarAuthServiceController> {
  private final RoswellMainModule module;

  public RoswellMainModule_ProvideVarAuthServiceControllerFactory(RoswellMainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public VarAuthServiceController get() {
    // Throws NullPointerException with the message below if the module returns null.
    return Preconditions.checkNotNull(
        module.provideVarAuthServiceController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VarAuthServiceController> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideVarAuthServiceControllerFactory(module);
  }
}
