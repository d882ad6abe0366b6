/*
 * Exposes the insecure-preferences storage binding as a stateless Factory whose get() calls the
 * no-argument module method and fails fast on null.
 */
package com.jalvidor.common.passcode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LockedPasscodeManagerModule_ProvidesInsecurePasscodeManagerFactory implements Factory<InsecurePreferencesPasscodeManagerStorage> {
  /**
   * The factory holds no per-instance state, so this one shared instance serves every create()
   * call.
   */
  private static final LockedPasscodeManagerModule_ProvidesInsecurePasscodeManagerFactory INSTANCE = new LockedPasscodeManagerModule_ProvidesInsecurePasscodeManagerFactory();

  @Override
  public InsecurePreferencesPasscodeManagerStorage get() {
    // Each call constructs a new storage object; a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        LockedPasscodeManagerModule.provideInsecurePasscodeManagerStorage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InsecurePreferencesPasscodeManagerStorage> create() {
    return INSTANCE;
  }

  /** Proxies {@link LockedPasscodeManagerModule#provideInsecurePasscodeManagerStorage()}. */
  public static InsecurePreferencesPasscodeManagerStorage provideInsecurePasscodeManagerStorage(
      ) {
    return LockedPasscodeManagerModule.provideInsecurePasscodeManagerStorage();
  }
}
