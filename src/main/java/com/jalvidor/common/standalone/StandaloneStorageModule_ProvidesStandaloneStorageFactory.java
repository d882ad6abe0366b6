/*
 * Implements Factory for StandaloneStorage by forwarding to
 * StandaloneStorageModule.providesStandaloneStorage, taking the Context from the stored provider
 * on every call. This class does not cache, so each get builds a new StandaloneStorage. A null
 * from the module method fails checkNotNull with the given message instead of being returned.
 */
package com.jalvidor.common.standalone;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StandaloneStorageModule_ProvidesStandaloneStorageFactory implements Factory<StandaloneStorage> {
  private final Provider<Context> contextProvider;

  public StandaloneStorageModule_ProvidesStandaloneStorageFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StandaloneStorage get() {
    return Preconditions.checkNotNull(
        StandaloneStorageModule.providesStandaloneStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StandaloneStorageModule_ProvidesStandaloneStorageFactory create(
      Provider<Context> contextProvider) {
    return new StandaloneStorageModule_ProvidesStandaloneStorageFactory(contextProvider);
  }

  /**
   * Builds the storage straight from the given Context without the provider, with the same
   * non-null check as get.
   */
  public static StandaloneStorage proxyProvidesStandaloneStorage(Context context) {
    return Preconditions.checkNotNull(
        StandaloneStorageModule.providesStandaloneStorage(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
