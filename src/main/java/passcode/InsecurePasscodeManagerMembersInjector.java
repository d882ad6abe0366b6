/*
 * Sets the insecurePrefs field of an existing InsecurePreferencesPasscodeManagerStorage in one of
 * two ways. injectMembers pulls a value from the held provider. The static injectInsecurePrefs
 * takes a value the caller has already obtained, which is how the factory uses it.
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
public final class InsecurePasscodeManagerMembersInjector implements MembersInjector<InsecurePreferencesPasscodeManagerStorage> {
  public final Provider<SecurePrefs> insecurePrefsProvider;

  public InsecurePasscodeManagerMembersInjector(Provider<SecurePrefs> insecurePrefsProvider) {
    this.insecurePrefsProvider = insecurePrefsProvider;
  }

  public static MembersInjector<InsecurePreferencesPasscodeManagerStorage> create(
      Provider<SecurePrefs> insecurePrefsProvider) {
    return new InsecurePasscodeManagerMembersInjector(insecurePrefsProvider);
  }

  @Override
  public void injectMembers(InsecurePreferencesPasscodeManagerStorage instance) {
    // The provider is queried on every call, so injecting the same instance twice can replace its
    // SecurePrefs reference, depending on the provider's scope.
    injectInsecurePrefs(instance, insecurePrefsProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.common.passcode.InsecurePreferencesPasscodeManagerStorage.insecurePrefs")
  public static void injectInsecurePrefs(InsecurePreferencesPasscodeManagerStorage instance, SecurePrefs insecurePrefs) {
    // Writes the public field directly with no check, so passing null leaves the storage unable to
    // serve its prefs-backed methods.
    instance.insecurePrefs = insecurePrefs;
  }
}
