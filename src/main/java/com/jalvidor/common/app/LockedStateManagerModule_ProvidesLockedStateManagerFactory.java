/*
 * Dagger factory for LockedStateManager that holds a Provider of Context and calls the module's
 * static method on each get. It keeps no instance itself, so reuse of a single instance must come
 * from the scoped component that wraps it.
 */
package com.jalvidor.common.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LockedStateManagerModule_ProvidesLockedStateManagerFactory
    implements Factory<LockedStateManager> {
  private final Provider<Context> contextProvider;

  public LockedStateManagerModule_ProvidesLockedStateManagerFactory(
      Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LockedStateManager get() {
    // Rejects a null from the provider method with the stated message.
    return Preconditions.checkNotNull(
        LockedStateManagerModule.provideLockedStateManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LockedStateManager> create(Provider<Context> contextProvider) {
    return new LockedStateManagerModule_ProvidesLockedStateManagerFactory(contextProvider);
  }

}
