/*
 * Builds a new LockedPasscodeManager on each get: the constructor receives the storage, then five
 * injectable fields are set through AuthCredentials helpers. The SDK context manager is wrapped in
 * a lazy holder, so it is only resolved when the manager first uses it. Unlike PasscodeModule's
 * provider, this path never calls initialize, so the stored hash and failed count are not loaded
 * and no account receiver is registered.
 */
package passcode;

import android.content.Context;

import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.sdk.SDKContextManager;

import concurrency.Scheduler;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.security4.AccountPreferences;

/**
 * No scope is recorded, so the factory keeps no instance between calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LockedPasscodeManagerFactory implements Factory<LockedPasscodeManager> {
  public final Provider<PasscodeStorage> storageProvider;

  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<SecurePrefs> insecurePreferencesProvider;

  public final Provider<Scheduler> taskSchedulerProvider;

  public final Provider<Context> appContextProvider;

  public final Provider<AccountPreferences> secureApplicationDelegateProvider;

  public LockedPasscodeManagerFactory(
      Provider<PasscodeStorage> storageProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<SecurePrefs> insecurePreferencesProvider,
      Provider<Scheduler> taskSchedulerProvider,
      Provider<Context> appContextProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    this.storageProvider = storageProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.insecurePreferencesProvider = insecurePreferencesProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.appContextProvider = appContextProvider;
    this.secureApplicationDelegateProvider = secureApplicationDelegateProvider;
  }

  @Override
  public LockedPasscodeManager get() {
    // Storage goes through the constructor because the manager holds it in a final field; every
    // other dependency is a public field set afterward.
    LockedPasscodeManager instance = newInstance(storageProvider.get());
    // DoubleCheck.lazy defers the provider call until the first get on the Lazy and then returns
    // the same object each time, so building the manager does not create the SDK manager.
    AuthCredentials.injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    AuthCredentials.injectInsecurePreferences(instance, insecurePreferencesProvider.get());
    AuthCredentials.injectTaskScheduler(instance, taskSchedulerProvider.get());
    AuthCredentials.injectAppContext(instance, appContextProvider.get());
    AuthCredentials.injectSecureApplicationDelegate(instance, secureApplicationDelegateProvider.get());
    return instance;
  }

  public static LockedPasscodeManagerFactory create(
      Provider<PasscodeStorage> storageProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<SecurePrefs> insecurePreferencesProvider,
      Provider<Scheduler> taskSchedulerProvider,
      Provider<Context> appContextProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    return new LockedPasscodeManagerFactory(storageProvider, sdkContextManagerProvider, insecurePreferencesProvider, taskSchedulerProvider, appContextProvider, secureApplicationDelegateProvider);
  }

  /**
   * Runs only the constructor; the returned manager has null injected fields until they are set.
   */
  public static LockedPasscodeManager newInstance(PasscodeStorage storage) {
    return new LockedPasscodeManager(storage);
  }
}
