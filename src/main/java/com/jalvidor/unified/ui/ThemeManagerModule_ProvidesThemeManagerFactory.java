/*
 * Dagger factory for ThemeManagerModule's provider. get, createThemeManager and the static
 * providesThemeManager all call the module method and reject a null result. The factory holds no
 * state, so create returns one shared instance, and get builds a new ThemeManager on every call.
 */
package com.jalvidor.unified.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThemeManagerModule_ProvidesThemeManagerFactory implements Factory<ThemeManager> {
  private static final ThemeManagerModule_ProvidesThemeManagerFactory INSTANCE = new ThemeManagerModule_ProvidesThemeManagerFactory();

  public ThemeManagerModule_ProvidesThemeManagerFactory() {
  }

  @Override
  public ThemeManager get() {
    return createThemeManager();
  }

  public static ThemeManagerModule_ProvidesThemeManagerFactory create() {
    return INSTANCE;
  }

  public static ThemeManager providesThemeManager() {
    return Preconditions.checkNotNull(ThemeManagerModule.provideThemeManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ThemeManager createThemeManager() {
    return Preconditions.checkNotNull(ThemeManagerModule.provideThemeManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
