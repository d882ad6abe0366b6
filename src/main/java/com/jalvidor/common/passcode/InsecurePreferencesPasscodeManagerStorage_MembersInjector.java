/*
 * Sets the insecurePreferences field on an already-built storage object. injectMembers takes the
 * value from a stored provider; the static injectInsecurePreferences, which the factory also uses,
 * takes a value given by the caller.
 */
package com.jalvidor.common.passcode;

import com.jalvidor.email.prefs.InsecurePreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InsecurePreferencesPasscodeManagerStorage_MembersInjector implements MembersInjector<InsecurePreferencesPasscodeManagerStorage> {
  private final Provider<InsecurePreferences> insecurePreferencesProvider;

  public InsecurePreferencesPasscodeManagerStorage_MembersInjector(Provider<InsecurePreferences> insecurePreferencesProvider) {    
    this.insecurePreferencesProvider = insecurePreferencesProvider;
  }

  public static MembersInjector<InsecurePreferencesPasscodeManagerStorage> create(Provider<InsecurePreferences> insecurePreferencesProvider) {  return new InsecurePreferencesPasscodeManagerStorage_MembersInjector(insecurePreferencesProvider);
  }

  @Override
  public void injectMembers(InsecurePreferencesPasscodeManagerStorage instance) {  injectInsecurePreferences(instance, insecurePreferencesProvider.get());
  }

  /**
   * Writes the package-visible field directly with no null check, so this class must stay in the
   * storage's package.
   */
  public static void injectInsecurePreferences(InsecurePreferencesPasscodeManagerStorage instance, InsecurePreferences insecurePreferences) {  instance.insecurePreferences = insecurePreferences;
  }
}
