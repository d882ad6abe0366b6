/*
 * Supplies TzUrlDotOrgGenerator objects for dependency injection by calling the module's static
 * provider and rejecting a null result, with one shared factory instance serving every request.
 */
package com.jalvidor.common.calendar.dav;

import biweekly.io.TzUrlDotOrgGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TzUrlDotOrgGeneratorModule_ProvideTzUrlDotOrgGeneratorFactory implements Factory {
  /**
   * The factory holds no state, so this single instance is what create returns to every caller.
   */
  private static final TzUrlDotOrgGeneratorModule_ProvideTzUrlDotOrgGeneratorFactory INSTANCE = new TzUrlDotOrgGeneratorModule_ProvideTzUrlDotOrgGeneratorFactory();

  @Override
  public Object get() {
    return provideInstance();
  }

  public TzUrlDotOrgGenerator provideInstance() {
    // Each call yields a new generator because the provider constructs one every time; a null
    // result throws instead of being returned.
    return Preconditions.checkNotNull(
        TzUrlDotOrgGeneratorModule.provideTzUrlDotOrgGenerator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TzUrlDotOrgGeneratorModule_ProvideTzUrlDotOrgGeneratorFactory create() {
    return INSTANCE;
  }

  /**
   * Performs the same null check as provideInstance, but can be called without a factory instance.
   */
  public static TzUrlDotOrgGenerator proxyProvideTzUrlDotOrgGenerator() {
    return Preconditions.checkNotNull(
        TzUrlDotOrgGeneratorModule.provideTzUrlDotOrgGenerator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
