/*
 * Adapts PasscodeModule.providePasscodeManager to Dagger's Factory interface. get() resolves the
 * Context and the PreferencesPasscodeManagerStorage from their providers and delegates to the
 * module method. Nothing is cached here, so each call yields a newly constructed, injected and
 * initialized PasscodeManager.
 */
package com.jalvidor.common.passcode;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasscodeModule_ProvidePasscodeManagerFactory implements Factory<PasscodeManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesPasscodeManagerStorage> storageProvider;

  public PasscodeModule_ProvidePasscodeManagerFactory(
      Provider<Context> contextProvider,
      Provider<PreferencesPasscodeManagerStorage> storageProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public PasscodeManager get() {
    // A null from the module method becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        PasscodeModule.providePasscodeManager(contextProvider.get(), storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PasscodeModule_ProvidePasscodeManagerFactory create(
      Provider<Context> contextProvider,
      Provider<PreferencesPasscodeManagerStorage> storageProvider) {
    return new PasscodeModule_ProvidePasscodeManagerFactory(contextProvider, storageProvider);
  }

  /** Proxies {@link PasscodeModule#providePasscodeManager(Context, PreferencesPasscodeManagerStorage)}. */
  public static PasscodeManager proxyProvidePasscodeManager(
      Context context, Object storage) {
    // The storage argument is accepted as Object and cast here; anything that is not a
    // PreferencesPasscodeManagerStorage throws ClassCastException before the module method runs.
    return Preconditions.checkNotNull(
        PasscodeModule.providePasscodeManager(context, (PreferencesPasscodeManagerStorage) storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
