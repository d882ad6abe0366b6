/*
 * Supplies the Context binding by delegating to RoswellMainModule.provideContext. That method
 * returns the application context captured when the module was built.
 */
package com.vmware.roswell.framework.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final RoswellMainModule module;

  public RoswellMainModule_ProvideApplicationContextFactory(RoswellMainModule module) {
    // This assert runs only when assertions are enabled. Otherwise a null module is stored and
    // fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideApplicationContextFactory(module);
  }
}
