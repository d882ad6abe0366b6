/*
 * Adapts the locked passcode manager binding to a Factory: get() pulls a storage object from the
 * injected provider, passes it to the module method and rejects a null result, while the static
 * proxy builds the same manager from caller-supplied storage.
 */
package com.jalvidor.common.passcode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LockedPasscodeManagerModule_ProvideLockedPasscodeManagerFactory implements Factory<LockedPasscodeManager> {
  private final Provider<InsecurePreferencesPasscodeManagerStorage> storageProvider;

  public LockedPasscodeManagerModule_ProvideLockedPasscodeManagerFactory(
      Provider<InsecurePreferencesPasscodeManagerStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public LockedPasscodeManager get() {
    // Nothing is cached here: each call fetches storage anew and constructs a fresh manager, and a
    // null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        LockedPasscodeManagerModule.providePasscodeManager(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LockedPasscodeManager> create(
      Provider<InsecurePreferencesPasscodeManagerStorage> storageProvider) {
    return new LockedPasscodeManagerModule_ProvideLockedPasscodeManagerFactory(storageProvider);
  }

  /** Proxies {@link LockedPasscodeManagerModule#providePasscodeManager(InsecurePreferencesPasscodeManagerStorage)}. */
  public static LockedPasscodeManager provideLockedPasscodeManager(
      InsecurePreferencesPasscodeManagerStorage storage) {
    return LockedPasscodeManagerModule.providePasscodeManager(storage);
  }
}
