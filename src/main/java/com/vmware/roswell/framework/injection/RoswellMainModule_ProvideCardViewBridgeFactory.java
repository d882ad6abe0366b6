/*
 * Supplies CardViewBridge by calling RoswellMainModule.provideCardViewBridge, which constructs a
 * new bridge, on every get(). This class does not enforce that one bridge is shared.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.rendering.CardViewBridge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideCardViewBridgeFactory implements Factory<CardViewBridge> {
  private final RoswellMainModule module;

  public RoswellMainModule_ProvideCardViewBridgeFactory(RoswellMainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CardViewBridge get() {
    // A null from the module becomes a NullPointerException here rather than reaching an injected
    // field.
    return Preconditions.checkNotNull(
        module.provideCardViewBridge(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CardViewBridge> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideCardViewBridgeFactory(module);
  }
}
