/*
 * Supplies HeroCardResponseNotificationManager from
 * RoswellMainModule.provideResponseNotificationManager. That method is unscoped, so each get()
 * creates a separate manager, and two classes share one only if it came from the same call.
 */
package com.vmware.roswell.framework.injection;

import com.vmware.roswell.framework.network.HeroCardResponseNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoswellMainModule_ProvideResponseNotificationManagerFactory implements Factory<HeroCardResponseNotificationManager> {
  private final RoswellMainModule module;

  public RoswellMainModule_ProvideResponseNotificationManagerFactory(RoswellMainModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HeroCardResponseNotificationManager get() {
    // Rejects a null manager with NullPointerException before it can reach an injected field.
    return Preconditions.checkNotNull(
        module.provideResponseNotificationManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HeroCardResponseNotificationManager> create(RoswellMainModule module) {
    return new RoswellMainModule_ProvideResponseNotificationManagerFactory(module);
  }
}
