/*
 * Supplies RoswellResourceUrlRewriter by calling RoswellMainModule.provideResourceUrlRewriter.
 * That method is unscoped, so each get() returns a separate rewriter.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.rendering.RoswellResourceUrlRewriter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideResourceUrlRewriterFactory implements Factory<RoswellResourceUrlRewriter> {
  private final RoswellMainModule module;

  public RoswellMainModule_ProvideResourceUrlRewriterFactory(RoswellMainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RoswellResourceUrlRewriter get() {
    // Turns a null from the module into a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideResourceUrlRewriter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RoswellResourceUrlRewriter> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideResourceUrlRewriterFactory(module);
  }
}
