/*
 * Factory for the module's ForegroundStateManager binding. It has no dependencies, so create hands
 * out one shared INSTANCE. createInstance and the static provideInstance both call the module
 * method directly and throw, with the given message, if it returns null. get returns the same
 * result typed as Object.
 */
package com.jalvidor.common.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForegroundStateManagerModule_ProvidesForegroundStateManagerFactory
        implements Factory {
  private static final ForegroundStateManagerModule_ProvidesForegroundStateManagerFactory INSTANCE =
      new ForegroundStateManagerModule_ProvidesForegroundStateManagerFactory();

  @Override
  public Object get() {
    return createInstance();
  }

  public ForegroundStateManager createInstance() {
    return Preconditions.checkNotNull(
        ForegroundStateManagerModule.provideForegroundStateManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ForegroundStateManagerModule_ProvidesForegroundStateManagerFactory create() {
    return INSTANCE;
  }

  public static ForegroundStateManager provideInstance() {
    return Preconditions.checkNotNull(
        ForegroundStateManagerModule.provideForegroundStateManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
