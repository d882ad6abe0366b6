/*
 * Builds PreferencesPasscodeManagerStorage instances for Dagger in two steps. First the
 * constructor receives a Context from contextProvider; it opens the preferences file and loads the
 * history. Then the insecurePrefs field is set through PreferencesPasscodeManagerMembersInjector.
 */
package passcode;

import android.content.Context;

import com.jalvidor.email.prefs.SecurePrefs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PreferencesPasscodeManagerFactory implements Factory<PreferencesPasscodeManagerStorage> {
  public final Provider<Context> contextProvider;

  public final Provider<SecurePrefs> insecurePrefsProvider;

  public PreferencesPasscodeManagerFactory(Provider<Context> contextProvider,
      Provider<SecurePrefs> insecurePrefsProvider) {
    this.contextProvider = contextProvider;
    this.insecurePrefsProvider = insecurePrefsProvider;
  }

  public static PreferencesPasscodeManagerFactory create(Provider<Context> contextProvider,
      Provider<SecurePrefs> insecurePrefsProvider) {
    return new PreferencesPasscodeManagerFactory(contextProvider, insecurePrefsProvider);
  }

  /**
   * Returns a storage whose insecurePrefs is still null; the setters that mirror values to
   * SecurePrefs would throw until it is injected.
   */
  public static PreferencesPasscodeManagerStorage newInstance(Context context) {
    return new PreferencesPasscodeManagerStorage(context);
  }

  @Override
  public PreferencesPasscodeManagerStorage get() {
    // Constructor work runs before insecurePrefs is assigned on the next line, so that work must
    // not depend on insecurePrefs.
    PreferencesPasscodeManagerStorage instance = newInstance(contextProvider.get());
    PreferencesPasscodeManagerMembersInjector.injectInsecurePrefs(instance, insecurePrefsProvider.get());
    return instance;
  }
}
