/*
 * Sets the insecurePrefs field on an existing PreferencesPasscodeManagerStorage. injectMembers
 * pulls the value from a provider, and the static injectInsecurePrefs, used by the factory, takes
 * a ready value.
 */
package passcode;

import com.jalvidor.email.prefs.SecurePrefs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PreferencesPasscodeManagerMembersInjector implements MembersInjector<PreferencesPasscodeManagerStorage> {
  public final Provider<SecurePrefs> insecurePrefsProvider;

  public PreferencesPasscodeManagerMembersInjector(Provider<SecurePrefs> insecurePrefsProvider) {
    this.insecurePrefsProvider = insecurePrefsProvider;
  }

  public static MembersInjector<PreferencesPasscodeManagerStorage> create(
      Provider<SecurePrefs> insecurePrefsProvider) {
    return new PreferencesPasscodeManagerMembersInjector(insecurePrefsProvider);
  }

  @Override
  public void injectMembers(PreferencesPasscodeManagerStorage instance) {
    // The provider is queried on each call, so injecting the same storage twice can replace its
    // SecurePrefs reference.
    injectInsecurePrefs(instance, insecurePrefsProvider.get());
  }

  /**
   * The instance parameter is typed Object and cast inside, so passing any other type fails with
   * ClassCastException at runtime, not at compile time.
   */
  @InjectedFieldSignature("com.jalvidor.common.passcode.PreferencesPasscodeManagerStorage.insecurePrefs")
  public static void injectInsecurePrefs(Object instance, SecurePrefs insecurePrefs) {
    ((PreferencesPasscodeManagerStorage) instance).insecurePrefs = insecurePrefs;
  }
}
