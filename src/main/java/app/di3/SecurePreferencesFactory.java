/*
 * Supplies SecureStore objects by resolving SharedPreferences and a logger and passing both to
 * SecurePreferencesModule.createSecureStore, which wraps them in a SecureStoreImpl. The binding is
 * unscoped and get() keeps nothing, so every call builds a new store over whatever preferences
 * object the provider returns.
 */
package app.di3;

import android.content.SharedPreferences;

import app.logging.Logger2;
import securestore.SecureStore;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SecurePreferencesFactory implements Factory<SecureStore> {
  public final SecurePreferencesModule module;

  /**
   * Supplies the SharedPreferences the store is built on; it is resolved before the logger on each
   * get().
   */
  public final Provider<SharedPreferences> sdkSecurePreferencesProvider;

  public final Provider<Logger2> loggerProvider;

  public SecurePreferencesFactory(
      SecurePreferencesModule module,
      Provider<SharedPreferences> sdkSecurePreferencesProvider,
      Provider<Logger2> loggerProvider) {
    this.module = module;
    this.sdkSecurePreferencesProvider = sdkSecurePreferencesProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SecureStore get() {
    return proxyProvideSecureStore(
        module, sdkSecurePreferencesProvider.get(), loggerProvider.get());
  }

  public static SecurePreferencesFactory create(
      SecurePreferencesModule module,
      Provider<SharedPreferences> sdkSecurePreferencesProvider,
      Provider<Logger2> loggerProvider) {
    return new SecurePreferencesFactory(module, sdkSecurePreferencesProvider, loggerProvider);
  }

  public static SecureStore proxyProvideSecureStore(
      SecurePreferencesModule instance,
      SharedPreferences sdkSecurePreferences,
      Logger2 logger) {
    // The method called here is createSecureStore rather than a provide-prefixed name; a null
    // result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.createSecureStore(sdkSecurePreferences, logger));
  }
}
