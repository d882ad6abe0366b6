/*
 * Dagger factory for ThemeResolver. create() returns one shared factory held in InstanceHolder,
 * while get() and newInstance() build a new ThemeResolver on every call; this class caches no
 * resolver, despite the recorded Singleton scope.
 */
package com.jalvidor.unified.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ThemeResolverFactory implements Factory<ThemeResolver> {
  @Override
  public ThemeResolver get() {
    return newInstance();
  }

  public static ThemeResolverFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ThemeResolver newInstance() {
    return new ThemeResolver();
  }

  /**
   * The holder class is initialized on first access, so INSTANCE is built when create() is first
   * called.
   */
  public static final class InstanceHolder {
    public static final ThemeResolverFactory INSTANCE = new ThemeResolverFactory();
  }
}
