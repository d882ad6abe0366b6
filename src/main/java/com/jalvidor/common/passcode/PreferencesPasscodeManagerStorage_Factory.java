/*
 * Builds PreferencesPasscodeManagerStorage for Dagger. The constructor receives only the Context,
 * and InsecurePreferences is assigned afterwards through the members injector's static setter.
 * Because that field is filled only after construction, the constructor can work only with the
 * context. Each get() returns a new storage that reloads the preferences and the archive.
 */
package com.jalvidor.common.passcode;

import android.content.Context;

import com.jalvidor.email.prefs.InsecurePreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesPasscodeManagerStorage_Factory
    implements Factory<PreferencesPasscodeManagerStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<InsecurePreferences> insecurePrefsProvider;

  public PreferencesPasscodeManagerStorage_Factory(
      Provider<Context> contextProvider, Provider<InsecurePreferences> insecurePrefsProvider) {
    this.contextProvider = contextProvider;
    this.insecurePrefsProvider = insecurePrefsProvider;
  }

  @Override
  public PreferencesPasscodeManagerStorage get() {
    PreferencesPasscodeManagerStorage instance =
        new PreferencesPasscodeManagerStorage(contextProvider.get());
    PreferencesPasscodeManagerStorage_MembersInjector.setInsecurePreferences(
        instance, insecurePrefsProvider.get());
    return instance;
  }

  public static PreferencesPasscodeManagerStorage_Factory create(
      Provider<Context> contextProvider, Provider<InsecurePreferences> insecurePrefsProvider) {
    return new PreferencesPasscodeManagerStorage_Factory(contextProvider, insecurePrefsProvider);
  }

  /** Proxies {@link PreferencesPasscodeManagerStorage#PreferencesPasscodeManagerStorage}. */
  public static PreferencesPasscodeManagerStorage newInstance(Context context) {
    // newInstance leaves insecurePreferences null, so setTimeout, setEnabled and setWipeRequested
    // throw NullPointerException until the field is injected.
    return new PreferencesPasscodeManagerStorage(context);
  }
}
