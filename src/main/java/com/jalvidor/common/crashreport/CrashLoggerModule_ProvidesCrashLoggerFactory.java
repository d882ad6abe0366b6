/*
 * Dagger factory for the module's CrashLogger binding: get() and proxyProvideCrashLogger() both
 * delegate to CrashLoggerModule.provideCrashLogger() and reject a null result with the given
 * message.
 */
package com.jalvidor.common.crashreport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider for CrashLogger
 */

public final class CrashLoggerModule_ProvidesCrashLoggerFactory implements Factory<CrashLogger> {
  private static final CrashLoggerModule_ProvidesCrashLoggerFactory INSTANCE = new CrashLoggerModule_ProvidesCrashLoggerFactory();

  @Override
  public CrashLogger get() {
    return Preconditions.checkNotNull(CrashLoggerModule.provideCrashLogger(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CrashLoggerModule_ProvidesCrashLoggerFactory create() {
    // The factory holds no state, so create() always hands back the same shared instance.
    return INSTANCE;
  }

  /** Proxies {@link CrashLoggerModule#provideCrashLogger()}. */
  public static CrashLogger proxyProvideCrashLogger() {
    return Preconditions.checkNotNull(CrashLoggerModule.provideCrashLogger(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
