/*
 * Sets the five injectable fields of an already built LockedPasscodeManager: the same fields, in
 * the same order, that LockedPasscodeManagerFactory sets after construction. Storage is absent
 * because it can only be passed to the constructor. Each injectMembers call reads every provider
 * again.
 */
package passcode;

import android.content.Context;

import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.sdk.SDKContextManager;

import concurrency.Scheduler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.security4.AccountPreferences;

@QualifierMetadata
@DaggerGenerated
public final class LockedPasscodeManagerInjector implements MembersInjector<LockedPasscodeManager> {
  /**
   * Wrapped anew with DoubleCheck.lazy in each injectMembers call, so each injected manager gets
   * its own lazy holder that resolves the SDK manager on first use.
   */
  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<SecurePrefs> insecurePreferencesProvider;

  public final Provider<Scheduler> taskSchedulerProvider;

  public final Provider<Context> appContextProvider;

  public final Provider<AccountPreferences> secureApplicationDelegateProvider;

  public LockedPasscodeManagerInjector(Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<SecurePrefs> insecurePreferencesProvider,
      Provider<Scheduler> taskSchedulerProvider, Provider<Context> appContextProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.insecurePreferencesProvider = insecurePreferencesProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.appContextProvider = appContextProvider;
    this.secureApplicationDelegateProvider = secureApplicationDelegateProvider;
  }

  public static MembersInjector<LockedPasscodeManager> create(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<SecurePrefs> insecurePreferencesProvider,
      Provider<Scheduler> taskSchedulerProvider, Provider<Context> appContextProvider,
      Provider<AccountPreferences> secureApplicationDelegateProvider) {
    return new LockedPasscodeManagerInjector(sdkContextManagerProvider, insecurePreferencesProvider, taskSchedulerProvider, appContextProvider, secureApplicationDelegateProvider);
  }

  @Override
  public void injectMembers(LockedPasscodeManager instance) {
    // If a provider fails, the earlier fields are already set and the later ones stay untouched.
    // No passcode state is loaded here, so initialize still has to be called after injection.
    AuthCredentials.injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    AuthCredentials.injectInsecurePreferences(instance, insecurePreferencesProvider.get());
    AuthCredentials.injectTaskScheduler(instance, taskSchedulerProvider.get());
    AuthCredentials.injectAppContext(instance, appContextProvider.get());
    AuthCredentials.injectSecureApplicationDelegate(instance, secureApplicationDelegateProvider.get());
  }
}
