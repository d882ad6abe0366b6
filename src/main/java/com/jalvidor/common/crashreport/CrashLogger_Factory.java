/*
 * Dagger factory that builds CrashLogger through its package-private constructor; each get() or
 * proxyCrashLogger() call returns a new object, so sharing depends on the component's scope.
 */
package com.jalvidor.common.crashreport;

import dagger.internal.Factory;

public final class CrashLogger_Factory implements Factory<CrashLogger> {
  private static final CrashLogger_Factory INSTANCE = new CrashLogger_Factory();

  @Override
  public CrashLogger get() {
    return new CrashLogger();
  }

  public static CrashLogger_Factory create() {
    return INSTANCE;
  }

  /** Proxies {@link CrashLogger#CrashLogger()}. */
  public static CrashLogger proxyCrashLogger() {
    return new CrashLogger();
  }
}
