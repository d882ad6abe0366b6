/*
 * Injects InsecurePreferences into an existing storage object. injectMembers resolves the provider
 * on each call and passes the value to the static setter that the storage factory also uses.
 */
package com.jalvidor.common.passcode;

import com.jalvidor.email.prefs.InsecurePreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreferencesPasscodeManagerStorage_MembersInjector
    implements MembersInjector<PreferencesPasscodeManagerStorage> {
  private final Provider<InsecurePreferences> insecurePrefsProvider;

  public PreferencesPasscodeManagerStorage_MembersInjector(
      Provider<InsecurePreferences> insecurePrefsProvider) {
    this.insecurePrefsProvider = insecurePrefsProvider;
  }

  public static MembersInjector<PreferencesPasscodeManagerStorage> create(
      Provider<InsecurePreferences> insecurePrefsProvider) {
    return new PreferencesPasscodeManagerStorage_MembersInjector(insecurePrefsProvider);
  }

  @Override
  public void injectMembers(PreferencesPasscodeManagerStorage instance) {
    setInsecurePreferences(instance, insecurePrefsProvider.get());
  }

  /**
   * The instance parameter is typed Object and cast inside, so passing anything other than a
   * PreferencesPasscodeManagerStorage throws ClassCastException.
   */
  public static void setInsecurePreferences(
      Object instance, InsecurePreferences insecurePreferences) {
    ((PreferencesPasscodeManagerStorage) instance).insecurePreferences = insecurePreferences;
  }
}
