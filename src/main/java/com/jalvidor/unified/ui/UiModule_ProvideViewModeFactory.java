/*
 * Supplies ViewMode objects to Dagger through a chain of calls: get() calls createViewMode(), then
 * the static provideViewMode(), which returns UiModule.provideViewMode() after a null check. The
 * factory holds no state, so one shared INSTANCE serves every caller.
 */
package com.jalvidor.unified.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UiModule_ProvideViewModeFactory implements Factory<ViewMode> {
  private static final UiModule_ProvideViewModeFactory INSTANCE = new UiModule_ProvideViewModeFactory();

  @Override
  public ViewMode get() {
    return createViewMode();
  }

  public static UiModule_ProvideViewModeFactory getInstance() {
    return INSTANCE;
  }

  public static ViewMode provideViewMode() {
    return Preconditions.checkNotNull(UiModule.provideViewMode(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ViewMode createViewMode() {
    return provideViewMode();
  }
}
