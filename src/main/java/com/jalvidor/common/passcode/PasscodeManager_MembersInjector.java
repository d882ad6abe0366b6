/*
 * Writes the field-injected dependencies into a PasscodeManager that has already been built.
 * injectMembers resolves each provider and calls the static setters, which assign the manager's
 * fields directly. PasscodeManager_Factory reuses the same setters after it constructs an
 * instance. Providers are stored rather than values, so each injectMembers call asks them again.
 */
package com.jalvidor.common.passcode;

import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.sdk.SDKContextManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class PasscodeManager_MembersInjector implements MembersInjector<PasscodeManager> {
  private final Provider<SDKContextManager> sdkContextManagerProvider;

  private final Provider<InsecurePreferences> insecurePreferencesProvider;

  private final Provider<TaskScheduler> taskSchedulerProvider;

  public PasscodeManager_MembersInjector(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<InsecurePreferences> insecurePreferencesProvider,
      Provider<TaskScheduler> taskSchedulerProvider) {
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.insecurePreferencesProvider = insecurePreferencesProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
  }

  public static MembersInjector<PasscodeManager> create(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<InsecurePreferences> insecurePreferencesProvider,
      Provider<TaskScheduler> taskSchedulerProvider) {
    return new PasscodeManager_MembersInjector(
        sdkContextManagerProvider, insecurePreferencesProvider, taskSchedulerProvider);
  }

  @Override
  public void injectMembers(PasscodeManager instance) {
    // DoubleCheck.lazy makes the SDKContextManager on the first get() and returns that same
    // instance on later calls; each injected manager gets its own lazy wrapper.
    setSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    setInsecurePreferences(instance, insecurePreferencesProvider.get());
    setTaskScheduler(instance, taskSchedulerProvider.get());
  }

  public static void setSdkContextManager(
      PasscodeManager instance, Lazy<SDKContextManager> sdkContextManager) {
    // These are plain field writes with no null check, so the target fields must be visible from
    // this package.
    instance.sdkContextManager = sdkContextManager;
  }

  public static void setInsecurePreferences(
      PasscodeManager instance, InsecurePreferences insecurePreferences) {
    instance.insecurePreferences = insecurePreferences;
  }

  public static void setTaskScheduler(PasscodeManager instance, TaskScheduler taskScheduler) {
    instance.taskScheduler = taskScheduler;
  }
}
