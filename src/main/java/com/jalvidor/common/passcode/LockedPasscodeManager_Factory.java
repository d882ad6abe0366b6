/*
 * Builds a LockedPasscodeManager in two stages. First the constructor receives the Context and the
 * PasscodeManagerStorage. Then PasscodeManager_MembersInjector sets the fields inherited from
 * PasscodeManager: the SDK context manager, the preferences and the task scheduler. The SDK
 * context manager is wrapped in a Lazy, so it is not obtained until the manager first uses it, for
 * example in checkPasscode.
 */
package com.jalvidor.common.passcode;

import android.content.Context;

import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.sdk.SDKContextManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockedPasscodeManager_Factory implements Factory<LockedPasscodeManager> {
  private final Provider<Context> contextProvider;
  private final Provider<PasscodeManagerStorage> storageProvider;
  private final Provider<SDKContextManager> sdkContextManagerProvider;
  private final Provider<InsecurePreferences> insecurePreferencesProvider;
  private final Provider<TaskScheduler> taskSchedulerProvider;

  public LockedPasscodeManager_Factory(Provider<Context> contextProvider, Provider<PasscodeManagerStorage> storageProvider, Provider<SDKContextManager> sdkContextManagerProvider, Provider<InsecurePreferences> insecurePreferencesProvider, Provider<TaskScheduler> taskSchedulerProvider) {  
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.insecurePreferencesProvider = insecurePreferencesProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
  }

  @Override
  public LockedPasscodeManager get() {  
    // The constructor runs before any field is set, so the inherited fields are still null inside
    // it.
    LockedPasscodeManager instance = newInstance(contextProvider.get(), storageProvider.get());
    // DoubleCheck.lazy asks the provider once, on the first get(), and then returns the cached
    // value, so each manager keeps one SDKContextManager.
    PasscodeManager_MembersInjector.setSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    PasscodeManager_MembersInjector.setInsecurePreferences(instance, insecurePreferencesProvider.get());
    PasscodeManager_MembersInjector.setTaskScheduler(instance, taskSchedulerProvider.get());
    return instance;
  }

  public static LockedPasscodeManager_Factory create(Provider<Context> contextProvider, Provider<PasscodeManagerStorage> storageProvider, Provider<SDKContextManager> sdkContextManagerProvider, Provider<InsecurePreferences> insecurePreferencesProvider, Provider<TaskScheduler> taskSchedulerProvider) {  
    return new LockedPasscodeManager_Factory(contextProvider, storageProvider, sdkContextManagerProvider, insecurePreferencesProvider, taskSchedulerProvider);
  }

  /**
   * Constructs without field injection. The caller must set the inherited fields before calls such
   * as getMaxFailedAttempts, which reads insecurePreferences.
   */
  public static LockedPasscodeManager newInstance(Context context, PasscodeManagerStorage storage) {  
    return new LockedPasscodeManager(context, storage);
  }
}
