/*
 * Injects the three fields that a LockedPasscodeManager inherits from PasscodeManager into an
 * existing instance. It uses the same PasscodeManager_MembersInjector setters as
 * LockedPasscodeManager_Factory, and again wraps the SDK context manager so it is fetched only on
 * first use.
 */
package com.jalvidor.common.passcode;

import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.sdk.SDKContextManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class LockedPasscodeManager_MembersInjector implements MembersInjector<LockedPasscodeManager> {
  private final Provider<SDKContextManager> sdkContextManagerProvider;
  private final Provider<InsecurePreferences> insecurePreferencesProvider;
  private final Provider<TaskScheduler> taskSchedulerProvider;

  public LockedPasscodeManager_MembersInjector(Provider<SDKContextManager> sdkContextManagerProvider, Provider<InsecurePreferences> insecurePreferencesProvider, Provider<TaskScheduler> taskSchedulerProvider) {    
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.insecurePreferencesProvider = insecurePreferencesProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
  }

  /**
   * Stores the providers without calling them.
   */
  public static MembersInjector<LockedPasscodeManager> create(Provider<SDKContextManager> sdkContextManagerProvider, Provider<InsecurePreferences> insecurePreferencesProvider, Provider<TaskScheduler> taskSchedulerProvider) {  return new LockedPasscodeManager_MembersInjector(sdkContextManagerProvider, insecurePreferencesProvider, taskSchedulerProvider);
  }

  /**
   * Preferences and scheduler are fetched from their providers immediately, while the SDK manager
   * provider is only wrapped. The order matches the factory's get().
   */
  @Override
  public void injectMembers(LockedPasscodeManager instance) {  PasscodeManager_MembersInjector.setSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    PasscodeManager_MembersInjector.setInsecurePreferences(instance, insecurePreferencesProvider.get());
    PasscodeManager_MembersInjector.setTaskScheduler(instance, taskSchedulerProvider.get());
  }
}
