/*
 * Supplies an AccessibilityManager by taking a Context from its provider on each get() and passing
 * it to SystemServiceModule.provideAccessibilityManager. The static provideAccessibilityManager
 * wraps that module call in a null check. A null system service then fails with a
 * NullPointerException carrying the given message instead of reaching callers.
 */
package com.jalvidor.system;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemServiceModule_ProvideAccessibilityManagerFactory
        implements Factory<AccessibilityManager> {
  private final Provider<Context> contextProvider;

  public SystemServiceModule_ProvideAccessibilityManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccessibilityManager get() {
    return provideAccessibilityManager(contextProvider.get());
  }

  public static SystemServiceModule_ProvideAccessibilityManagerFactory create(
      Provider<Context> contextProvider) {
    return new SystemServiceModule_ProvideAccessibilityManagerFactory(contextProvider);
  }

  public static AccessibilityManager provideAccessibilityManager(Context context) {
    return Preconditions.checkNotNull(
        SystemServiceModule.provideAccessibilityManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
