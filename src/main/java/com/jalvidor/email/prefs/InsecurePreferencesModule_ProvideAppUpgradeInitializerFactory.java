/*
 * Connects InsecurePreferencesModule.provideAppUpgradeInitializer to Dagger's Factory interface.
 * It holds providers for the preferences store and the passcode manager, resolves both on each
 * get(), and passes them to the module method.
 */
package com.jalvidor.email.prefs;

import com.jalvidor.common.passcode.PasscodeManager;
import com.jalvidor.email.prefs.InsecurePreferences.AppUpgradeInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InsecurePreferencesModule_ProvideAppUpgradeInitializerFactory implements Factory<AppUpgradeInitializer> {
  private final Provider<InsecurePreferences> insecurePreferencesProvider;

  private final Provider<PasscodeManager> passcodeManagerProvider;

  public InsecurePreferencesModule_ProvideAppUpgradeInitializerFactory(
      Provider<InsecurePreferences> insecurePreferencesProvider,
      Provider<PasscodeManager> passcodeManagerProvider) {
    this.insecurePreferencesProvider = insecurePreferencesProvider;
    this.passcodeManagerProvider = passcodeManagerProvider;
  }

  @Override
  public AppUpgradeInitializer get() {
    // Each call resolves both providers and creates a new initializer. If the module method
    // returns null, Preconditions.checkNotNull throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        InsecurePreferencesModule.provideAppUpgradeInitializer(
            insecurePreferencesProvider.get(), passcodeManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InsecurePreferencesModule_ProvideAppUpgradeInitializerFactory create(
      Provider<InsecurePreferences> insecurePreferencesProvider,
      Provider<PasscodeManager> passcodeManagerProvider) {
    return new InsecurePreferencesModule_ProvideAppUpgradeInitializerFactory(insecurePreferencesProvider, passcodeManagerProvider);
  }

  /**
   * Static path for callers that already hold both dependencies and need no Provider. It keeps the
   * same null check as get().
   */
  public static AppUpgradeInitializer provideAppUpgradeInitializer(
      InsecurePreferences insecurePreferences, PasscodeManager passcodeManager) {
    return Preconditions.checkNotNull(
        InsecurePreferencesModule.provideAppUpgradeInitializer(insecurePreferences, passcodeManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
