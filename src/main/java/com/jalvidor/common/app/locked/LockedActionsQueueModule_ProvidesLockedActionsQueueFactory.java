/*
 * Produces LockedActionsQueue instances by passing preferences to the module's static provides
 * method and then checking that the result is not null. Each call to get fetches preferences from
 * the held provider and builds a new queue, while the static create method builds this factory and
 * the static proxy method makes the same null-checked call with preferences passed in directly.
 */
package com.jalvidor.common.app.locked;

import com.jalvidor.email.prefs.InsecurePreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LockedActionsQueueModule_ProvidesLockedActionsQueueFactory implements Factory<LockedActionsQueue> {
  private final Provider<InsecurePreferences> preferencesProvider;

  public LockedActionsQueueModule_ProvidesLockedActionsQueueFactory(Provider<InsecurePreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LockedActionsQueue get() {
    // A null result throws with this message instead of being handed on.
    return Preconditions.checkNotNull(
        LockedActionsQueueModule.providesLockedActionsQueue(
            preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LockedActionsQueueModule_ProvidesLockedActionsQueueFactory create(
      Provider<InsecurePreferences> preferencesProvider) {
    return new LockedActionsQueueModule_ProvidesLockedActionsQueueFactory(preferencesProvider);
  }

  /** Proxies {@link LockedActionsQueueModule#providesLockedActionsQueue(InsecurePreferences)}. */
  public static LockedActionsQueue proxyProvidesLockedActionsQueue(InsecurePreferences preferences) {
    return Preconditions.checkNotNull(
        LockedActionsQueueModule.providesLockedActionsQueue(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
