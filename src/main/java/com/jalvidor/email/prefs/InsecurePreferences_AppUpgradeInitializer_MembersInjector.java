/*
 * Fills the passcodeManager field of an existing AppUpgradeInitializer: injectMembers takes a
 * manager from the held provider and hands it to the static setter, which assigns the field
 * directly, so that field must be visible to this package.
 */
package com.jalvidor.email.prefs;

import com.jalvidor.common.passcode.PasscodeManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InsecurePreferences_AppUpgradeInitializer_MembersInjector implements MembersInjector<InsecurePreferences.AppUpgradeInitializer> {
  private final Provider<PasscodeManager> passcodeManagerProvider;

  public InsecurePreferences_AppUpgradeInitializer_MembersInjector(
      Provider<PasscodeManager> passcodeManagerProvider) {
    this.passcodeManagerProvider = passcodeManagerProvider;
  }

  public static MembersInjector<InsecurePreferences.AppUpgradeInitializer> create(
      Provider<PasscodeManager> passcodeManagerProvider) {
    return new InsecurePreferences_AppUpgradeInitializer_MembersInjector(passcodeManagerProvider);
  }

  @Override
  public void injectMembers(InsecurePreferences.AppUpgradeInitializer instance) {
    injectPasscodeManager(instance, passcodeManagerProvider.get());
  }

  public static void injectPasscodeManager(
      InsecurePreferences.AppUpgradeInitializer instance, PasscodeManager passcodeManager) {
    instance.passcodeManager = passcodeManager;
  }
}
