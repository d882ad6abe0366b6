/*
 * Dagger factory for SecurePrefs.InsecurePrefsMigrator. get() fetches a SecurePrefs and a
 * BasePasscodeManager, and PrefsModule.providePasscodeManager creates the migrator as an inner
 * instance of that particular SecurePrefs, so the migrator works on whichever preferences object
 * the prefs provider supplied.
 */
package com.jalvidor.email.prefs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import passcode.BasePasscodeManager;

/**
 * The empty scope metadata marks the binding as unscoped, so each get() call produces a new
 * migrator.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PasscodeManagerPrefsFactory implements Factory<SecurePrefs.InsecurePrefsMigrator> {
  public final Provider<SecurePrefs> prefsProvider;

  public final Provider<BasePasscodeManager> passcodeManagerProvider;

  public PasscodeManagerPrefsFactory(Provider<SecurePrefs> prefsProvider,
      Provider<BasePasscodeManager> passcodeManagerProvider) {
    this.prefsProvider = prefsProvider;
    this.passcodeManagerProvider = passcodeManagerProvider;
  }

  @Override
  public SecurePrefs.InsecurePrefsMigrator get() {
    return newInstance(prefsProvider.get(), passcodeManagerProvider.get());
  }

  public static PasscodeManagerPrefsFactory create(Provider<SecurePrefs> prefsProvider,
      Provider<BasePasscodeManager> passcodeManagerProvider) {
    return new PasscodeManagerPrefsFactory(prefsProvider, passcodeManagerProvider);
  }

  public static SecurePrefs.InsecurePrefsMigrator newInstance(SecurePrefs prefs,
      BasePasscodeManager passcodeManager) {
    // Throws instead of returning null if the module method yields null.
    return Preconditions.checkNotNullFromProvides(PrefsModule.providePasscodeManager(prefs, passcodeManager));
  }
}
