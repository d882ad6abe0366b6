/*
 * Gives Dagger the ThreadRunner built by ThreadRunnerModule: get(), getThreadRunner() and the
 * static provideThreadRunner() all call the module's static provider and fail with the quoted
 * message if it returns null.
 */
package com.jalvidor.common.loaderutils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThreadRunnerModule_ProvidesThreadRunnerFactory implements Factory<ThreadRunner> {
  /**
   * The factory holds no state, so create() always returns this one shared instance.
   */
  private static final ThreadRunnerModule_ProvidesThreadRunnerFactory instance = new ThreadRunnerModule_ProvidesThreadRunnerFactory();

  @Override public ThreadRunner get() {
    return getThreadRunner();
  }

  public ThreadRunner getThreadRunner() {  return Preconditions.checkNotNull(ThreadRunnerModule.provideThreadRunner(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ThreadRunnerModule_ProvidesThreadRunnerFactory create() {  return instance;
  }

  public static ThreadRunner provideThreadRunner() {    return Preconditions.checkNotNull(ThreadRunnerModule.provideThreadRunner(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
