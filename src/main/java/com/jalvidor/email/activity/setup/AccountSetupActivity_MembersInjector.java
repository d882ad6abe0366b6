/*
 * Injects two lazily created preference objects into an AccountSetupActivity. injectMembers wraps
 * each stored Provider in DoubleCheck.lazy and hands the resulting Lazy to a static setter that
 * writes the matching activity field. The activity reaches the provider only when it first calls
 * get() on a Lazy, and later calls return the cached object.
 */
package com.jalvidor.email.activity.setup;

import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.prefs.SecurePrefs;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class AccountSetupActivity_MembersInjector implements MembersInjector<AccountSetupActivity> {
  /**
   * Supplies the EmailPreferences value behind the preferencesLazy field. A new Lazy is built
   * around it on each injection.
   */
  public final Provider<EmailPreferences> preferencesProvider;

  public final Provider<SecurePrefs> insecurePreferencesProvider;

  public AccountSetupActivity_MembersInjector(Provider<EmailPreferences> preferencesLazyProvider,
      Provider<SecurePrefs> insecurePreferenceeLazyProvider) {
    this.preferencesProvider = preferencesLazyProvider;
    this.insecurePreferencesProvider = insecurePreferenceeLazyProvider;
  }

  public static MembersInjector<AccountSetupActivity> create(
      Provider<EmailPreferences> preferencesLazyProvider,
      Provider<SecurePrefs> insecurePreferenceeLazyProvider) {
    return new AccountSetupActivity_MembersInjector(preferencesLazyProvider, insecurePreferenceeLazyProvider);
  }

  @Override
  public void injectMembers(AccountSetupActivity instance) {
    // Each call makes new Lazy wrappers, so the cache belongs to one activity instance. Whether
    // two activities get the same object depends on the provider.
    injectPreferences(instance, DoubleCheck.lazy(preferencesProvider));
    injectInsecurePreferences(instance, DoubleCheck.lazy(insecurePreferencesProvider));
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSetupActivity.preferencesLazy")
  public static void injectPreferences(AccountSetupActivity instance,
      Lazy<EmailPreferences> preferencesLazy) {
    instance.preferencesLazy = preferencesLazy;
  }

  /**
   * Writes the activity field insecurePreferenceeLazy exactly as it is spelled there, with no Lazy
   * wrapping added. Callers must pass a Lazy themselves.
   */
  @InjectedFieldSignature("com.jalvidor.email.activity.setup.AccountSetupActivity.insecurePreferenceeLazy")
  public static void injectInsecurePreferences(AccountSetupActivity instance,
      Lazy<SecurePrefs> insecurePreferenceeLazy) {
    instance.insecurePreferenceeLazy = insecurePreferenceeLazy;
  }
}
