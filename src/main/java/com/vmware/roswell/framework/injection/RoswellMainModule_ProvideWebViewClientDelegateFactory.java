/*
 * Supplies HeroCardWebViewClientDelegate through the unscoped
 * RoswellMainModule.provideWebViewClientDelegate, so each get() creates a separate delegate.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.rendering.HeroCardWebViewClientDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideWebViewClientDelegateFactory implements Factory<HeroCardWebViewClientDelegate> {
  private final RoswellMainModule module;

  public RoswellMainModule_ProvideWebViewClientDelegateFactory(RoswellMainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HeroCardWebViewClientDelegate get() {
    // A null from the module is rejected here with NullPointerException rather than injected.
    return Preconditions.checkNotNull(
        module.provideWebViewClientDelegate(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HeroCardWebViewClientDelegate> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideWebViewClientDelegateFactory(module);
  }
}
