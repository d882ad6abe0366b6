/*
 * Dagger Factory for AuthIntentFactory. It combines a Context taken from its provider at get()
 * time with a Lazy wrapper over the EnsPreferences provider.
 */
package app.auth3;

import android.content.Context;

import com.jalvidor.email.prefs.EnsPreferences;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class AuthIntentFactoryFactory implements Factory<AuthIntentFactory> {
  public final Provider<Context> appContextProvider;

  /**
   * Read only through the DoubleCheck Lazy built in get(), so preferences are fetched when the
   * intent factory first uses them and then reused by that instance.
   */
  public final Provider<EnsPreferences> insecureEnsPreferencesLazyProvider;

  public AuthIntentFactoryFactory(Provider<Context> appContextProvider,
      Provider<EnsPreferences> insecureEnsPreferencesLazyProvider) {
    this.appContextProvider = appContextProvider;
    this.insecureEnsPreferencesLazyProvider = insecureEnsPreferencesLazyProvider;
  }

  @Override
  public AuthIntentFactory get() {
    // Each get() builds a new Lazy, so separate AuthIntentFactory objects do not share one cached
    // preferences value.
    return newInstance(appContextProvider.get(), DoubleCheck.lazy(insecureEnsPreferencesLazyProvider));
  }

  public static AuthIntentFactoryFactory create(Provider<Context> appContextProvider,
      Provider<EnsPreferences> insecureEnsPreferencesLazyProvider) {
    return new AuthIntentFactoryFactory(appContextProvider, insecureEnsPreferencesLazyProvider);
  }

  public static AuthIntentFactory newInstance(Context appContext,
      Lazy<EnsPreferences> insecureEnsPreferencesLazy) {
    return new AuthIntentFactory(appContext, insecureEnsPreferencesLazy);
  }
}
