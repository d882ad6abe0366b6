/*
 * Turns the passcode manager binding into a Factory: get() asks the storage provider for a
 * PasscodeManagerStorage, hands it to the module method and throws NullPointerException if the
 * result is null.
 */
package com.jalvidor.common.passcode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasscodeManagerModule_ProvidePasscodeManagerFactory implements Factory<PasscodeManager> {
  private final Provider<PasscodeManagerStorage> storageProvider;

  public PasscodeManagerModule_ProvidePasscodeManagerFactory(
      Provider<PasscodeManagerStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public PasscodeManager get() {
    // Every call fetches storage and builds a new manager; this class keeps no instance between
    // calls.
    return Preconditions.checkNotNull(
        PasscodeManagerModule.providePasscodeManager(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PasscodeManager> create(
      Provider<PasscodeManagerStorage> storageProvider) {
    return new PasscodeManagerModule_ProvidePasscodeManagerFactory(storageProvider);
  }

  /** Proxies {@link PasscodeManagerModule#providePasscodeManager(PasscodeManagerStorage)}. */
  public static PasscodeManager providePasscodeManager(PasscodeManagerStorage storage) {
    return PasscodeManagerModule.providePasscodeManager(storage);
  }
}
