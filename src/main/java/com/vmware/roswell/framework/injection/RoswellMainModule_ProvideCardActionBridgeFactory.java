/*
 * Supplies the CardActionBridge made by the main module; each get() calls the module method again,
 * and a null from the module raises a NullPointerException instead of being returned.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.rendering.CardActionBridge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideCardActionBridgeFactory
    implements Factory<CardActionBridge> {
  private final RoswellMainModule module;

  @Override
  public CardActionBridge get() {
    return provideCardActionBridge();
  }

  public RoswellMainModule_ProvideCardActionBridgeFactory(RoswellMainModule module) {
    // Enforced only when assertions are enabled; otherwise a null module is kept and fails at the
    // first get().
    assert module != null;
    this.module = module;
  }

  public CardActionBridge provideCardActionBridge() {
    return Preconditions.checkNotNull(
        module.provideCardActionBridge(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CardActionBridge> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideCardActionBridgeFactory(module);
  }
}
