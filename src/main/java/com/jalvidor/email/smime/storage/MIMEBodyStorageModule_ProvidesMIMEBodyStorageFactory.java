/*
 * Supplies MIMEBodyStorage instances by calling the module's static provider with the Context from
 * its Provider. get() and the static proxy both throw with the given message if that provider
 * returns null, and create() is a static shortcut for the constructor.
 */
package com.jalvidor.email.smime.storage;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MIMEBodyStorageModule_ProvidesMIMEBodyStorageFactory implements Factory<MIMEBodyStorage> {
  private final Provider<Context> contextProvider;

  public MIMEBodyStorageModule_ProvidesMIMEBodyStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MIMEBodyStorage get() {
    return Preconditions.checkNotNull(
        MIMEBodyStorageModule.providesMIMEBodyStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MIMEBodyStorageModule_ProvidesMIMEBodyStorageFactory create(
      Provider<Context> contextProvider) {
    return new MIMEBodyStorageModule_ProvidesMIMEBodyStorageFactory(contextProvider);
  }

  /**
   * Calls the module provider directly with a Context the caller supplies, skipping the Provider,
   * and applies the same null check as get().
   */
  public static MIMEBodyStorage proxyProvidesMIMEBodyStorage(Context context) {
    return Preconditions.checkNotNull(
        MIMEBodyStorageModule.providesMIMEBodyStorage(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
