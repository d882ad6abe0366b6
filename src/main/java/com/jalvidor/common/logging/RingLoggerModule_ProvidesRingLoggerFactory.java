/*
 * Lets Dagger obtain a RingLogger. get() takes a Context from the injected provider on each call
 * and hands it to the module. The static helpers build a factory, or a logger from a Context
 * passed directly, and a null result is rejected with the given message.
 */
package com.jalvidor.common.logging;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RingLoggerModule_ProvidesRingLoggerFactory implements Factory<RingLogger> {
  private final Provider<Context> contextProvider;

  public RingLoggerModule_ProvidesRingLoggerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RingLogger get() {
    // Each call builds a new RingLogger, since the module method uses new.
    return Preconditions.checkNotNull(
        RingLoggerModule.provideRingLogger(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RingLoggerModule_ProvidesRingLoggerFactory create(Provider<Context> contextProvider) {
    return new RingLoggerModule_ProvidesRingLoggerFactory(contextProvider);
  }

  public static RingLogger newRingLogger(Context context) {
    return Preconditions.checkNotNull(
        RingLoggerModule.provideRingLogger(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
