/*
 * Dagger factory that obtains IRMPreferenceStorage through IRMStorageModule's provider method,
 * either from a Context provider on each get() call or directly from a context in
 * provideIRMStorage.
 */
package com.jalvidor.irm;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IRMStorageModule_ProvideIRMStorageFactory implements Factory<IRMPreferenceStorage> {
  private final Provider<Context> contextProvider;

  public IRMStorageModule_ProvideIRMStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IRMPreferenceStorage get() {
    // checkNotNull throws a NullPointerException with this message if the module ever returns
    // null, so callers never receive null.
    return Preconditions.checkNotNull(
        IRMStorageModule.providePreferenceStorage(contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static IRMStorageModule_ProvideIRMStorageFactory create(Provider<Context> contextProvider) {
    return new IRMStorageModule_ProvideIRMStorageFactory(contextProvider);
  }

  public static IRMPreferenceStorage provideIRMStorage(Context context) {
    return Preconditions.checkNotNull(
        IRMStorageModule.providePreferenceStorage(context),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
