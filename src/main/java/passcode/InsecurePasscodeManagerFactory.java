/*
 * Builds InsecurePreferencesPasscodeManagerStorage instances for Dagger in two steps. Each get()
 * call first constructs a fresh storage with the no-arg constructor. It then sets that storage's
 * insecurePrefs field through the members injector, taking a new value from the provider every
 * time.
 */
package passcode;

import com.jalvidor.email.prefs.SecurePrefs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class InsecurePasscodeManagerFactory implements Factory<InsecurePreferencesPasscodeManagerStorage> {
  public final Provider<SecurePrefs> insecurePrefsProvider;

  public InsecurePasscodeManagerFactory(Provider<SecurePrefs> insecurePrefsProvider) {
    this.insecurePrefsProvider = insecurePrefsProvider;
  }

  public static InsecurePasscodeManagerFactory create(Provider<SecurePrefs> insecurePrefsProvider) {
    return new InsecurePasscodeManagerFactory(insecurePrefsProvider);
  }

  /**
   * Returns a storage whose insecurePrefs is still null; callers other than get() must set the
   * field before using any prefs-backed method.
   */
  public static InsecurePreferencesPasscodeManagerStorage newInstance() {
    return new InsecurePreferencesPasscodeManagerStorage();
  }

  @Override
  public InsecurePreferencesPasscodeManagerStorage get() {
    InsecurePreferencesPasscodeManagerStorage instance = newInstance();
    // Field injection has to follow construction because the storage's constructor takes no
    // arguments; until this line runs, every prefs-backed method would throw NullPointerException.
    InsecurePasscodeManagerMembersInjector.injectInsecurePrefs(instance, insecurePrefsProvider.get());
    return instance;
  }
}
