/*
 * Builds PasscodeManager instances for Dagger by combining constructor injection with field
 * injection. get() asks the storage provider for a PasscodeManagerStorage and passes it to the
 * constructor. It then hands the new object to the static setters of
 * PasscodeManager_MembersInjector for the SDK context manager, insecure preferences and task
 * scheduler. The SDK context manager is wrapped in a lazy holder and is resolved only when the
 * manager first calls get() on it, while the other two are resolved right away.
 */
package com.jalvidor.common.passcode;

import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.sdk.SDKContextManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasscodeManager_Factory implements Factory<PasscodeManager> {
  private final Provider<PasscodeManagerStorage> storageProvider;

  private final Provider<SDKContextManager> sdkContextManagerProvider;

  private final Provider<InsecurePreferences> insecurePreferencesProvider;

  private final Provider<TaskScheduler> taskSchedulerProvider;

  public PasscodeManager_Factory(
      Provider<PasscodeManagerStorage> storageProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<InsecurePreferences> insecurePreferencesProvider,
      Provider<TaskScheduler> taskSchedulerProvider) {
    this.storageProvider = storageProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.insecurePreferencesProvider = insecurePreferencesProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
  }

  @Override
  public PasscodeManager get() {
    // Only the storage goes through the constructor; the other dependencies are written into
    // fields afterwards, so the PasscodeManager constructor cannot use them.
    PasscodeManager instance = new PasscodeManager(storageProvider.get());
    PasscodeManager_MembersInjector.setSdkContextManager(
        instance, DoubleCheck.lazy(sdkContextManagerProvider));
    PasscodeManager_MembersInjector.setInsecurePreferences(
        instance, insecurePreferencesProvider.get());
    // The factory keeps no reference to the result, so every get() call builds and injects a
    // separate PasscodeManager.
    PasscodeManager_MembersInjector.setTaskScheduler(instance, taskSchedulerProvider.get());
    return instance;
  }

  public static PasscodeManager_Factory create(
      Provider<PasscodeManagerStorage> storageProvider,
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<InsecurePreferences> insecurePreferencesProvider,
      Provider<TaskScheduler> taskSchedulerProvider) {
    return new PasscodeManager_Factory(
        storageProvider,
        sdkContextManagerProvider,
        insecurePreferencesProvider,
        taskSchedulerProvider);
  }

  /** Proxies {@link PasscodeManager#PasscodeManager}. */
  public static PasscodeManager newInstance(PasscodeManagerStorage storage) {
    // newInstance skips field injection, so the SDK context manager, insecure preferences and task
    // scheduler fields stay unset until something injects them.
    return new PasscodeManager(storage);
  }
}
