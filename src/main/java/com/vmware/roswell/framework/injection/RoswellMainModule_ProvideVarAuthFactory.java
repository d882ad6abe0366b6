/*
 * Supplies VarAuth through the unscoped RoswellMainModule.provideVarAuth, giving a new instance on
 * each get().
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.auth.vauth.VarAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideVarAuthFactory implements Factory<VarAuth> {
  private final RoswellMainModule module;

  public RoswellMainModule_ProvideVarAuthFactory(RoswellMainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public VarAuth get() {
    // A null result from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideVarAuth(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VarAuth> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideVarAuthFactory(module);
  }
}
