/*
 * Adapts PasscodeModule.provideLockedPasscodeManager to Dagger's Factory interface. Each get()
 * fetches a Context and an InsecurePreferencesPasscodeManagerStorage from their providers and
 * forwards them to the module method. The factory holds no instance, so every call constructs,
 * injects and initializes another LockedPasscodeManager.
 */
package com.jalvidor.common.passcode;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasscodeModule_ProvideLockedPasscodeManagerFactory
    implements Factory<LockedPasscodeManager> {
  private final Provider<Context> contextProvider;

  private final Provider<InsecurePreferencesPasscodeManagerStorage> storageProvider;

  public PasscodeModule_ProvideLockedPasscodeManagerFactory(
      Provider<Context> contextProvider,
      Provider<InsecurePreferencesPasscodeManagerStorage> storageProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public LockedPasscodeManager get() {
    // A null result throws a NullPointerException with this message, because the provider method
    // is not marked nullable.
    return Preconditions.checkNotNull(
        PasscodeModule.provideLockedPasscodeManager(
            contextProvider.get(), storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PasscodeModule_ProvideLockedPasscodeManagerFactory create(
      Provider<Context> contextProvider,
      Provider<InsecurePreferencesPasscodeManagerStorage> storageProvider) {
    return new PasscodeModule_ProvideLockedPasscodeManagerFactory(contextProvider, storageProvider);
  }

  /**
   * Proxies {@link PasscodeModule#provideLockedPasscodeManager(Context, InsecurePreferencesPasscodeManagerStorage)}.
   */
  public static LockedPasscodeManager proxyProvideLockedPasscodeManager(
      Context context, InsecurePreferencesPasscodeManagerStorage storage) {
    // Calls the module method directly with values already at hand, without going through
    // providers, and applies the same null check.
    return Preconditions.checkNotNull(
        PasscodeModule.provideLockedPasscodeManager(context, storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
