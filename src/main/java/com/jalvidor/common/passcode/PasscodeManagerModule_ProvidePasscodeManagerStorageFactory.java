/*
 * Supplies PasscodeManagerStorage through a Factory by reading a Context from the injected
 * provider and passing it to the module, which wraps it in preferences-backed storage.
 */
package com.jalvidor.common.passcode;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasscodeManagerModule_ProvidePasscodeManagerStorageFactory implements Factory<PasscodeManagerStorage> {
  private final Provider<Context> contextProvider;

  public PasscodeManagerModule_ProvidePasscodeManagerStorageFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PasscodeManagerStorage get() {
    // The Context is requested on each call and each call returns a new storage object; a null
    // result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        PasscodeManagerModule.providePasscodeManagerStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PasscodeManagerStorage> create(Provider<Context> contextProvider) {
    return new PasscodeManagerModule_ProvidePasscodeManagerStorageFactory(contextProvider);
  }

  /** Proxies {@link PasscodeManagerModule#providePasscodeManagerStorage(Context)}. */
  public static PasscodeManagerStorage providePasscodeManagerStorage(Context context) {
    return PasscodeManagerModule.providePasscodeManagerStorage(context);
  }
}
