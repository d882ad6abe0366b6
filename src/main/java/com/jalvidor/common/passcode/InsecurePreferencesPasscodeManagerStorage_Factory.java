/*
 * Creates InsecurePreferencesPasscodeManagerStorage objects by calling the no-argument
 * constructor, then filling the insecurePreferences field through the members injector. Every
 * instance returned by get() has its preferences set.
 */
package com.jalvidor.common.passcode;

import com.jalvidor.email.prefs.InsecurePreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsecurePreferencesPasscodeManagerStorage_Factory implements Factory<InsecurePreferencesPasscodeManagerStorage> {
  private final Provider<InsecurePreferences> insecurePreferencesProvider;

  public InsecurePreferencesPasscodeManagerStorage_Factory(Provider<InsecurePreferences> insecurePreferencesProvider) {
    this.insecurePreferencesProvider = insecurePreferencesProvider;
  }

  /**
   * Each call yields a new storage object and asks the preferences provider once.
   */
  @Override
  public InsecurePreferencesPasscodeManagerStorage get() {  InsecurePreferencesPasscodeManagerStorage instance = new InsecurePreferencesPasscodeManagerStorage();
    InsecurePreferencesPasscodeManagerStorage_MembersInjector.injectInsecurePreferences(instance, insecurePreferencesProvider.get());
    return instance;
  }

  public static InsecurePreferencesPasscodeManagerStorage_Factory create(Provider<InsecurePreferences> insecurePreferencesProvider) {    return new InsecurePreferencesPasscodeManagerStorage_Factory(insecurePreferencesProvider);
  }

  /**
   * Returns an instance whose insecurePreferences is still null. The caller must inject it before
   * any preference-backed method runs.
   */
  public static InsecurePreferencesPasscodeManagerStorage newInstance() {  return new InsecurePreferencesPasscodeManagerStorage();
  }
}
