/*
 * Sets the TaskScheduler field of an AccountSettingsFragment. injectMembers asks the held provider
 * for a scheduler and passes it to the static injectTaskScheduler, which writes the field
 * directly. That field must therefore be reachable from this package.
 */
package com.jalvidor.settings.fragments;

import com.jalvidor.common.concurrent.TaskScheduler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSettingsFragment_MembersInjector
        implements MembersInjector<AccountSettingsFragment> {
  private final Provider<TaskScheduler> taskSchedulerProvider;

  public AccountSettingsFragment_MembersInjector(Provider<TaskScheduler> taskSchedulerProvider) {
    this.taskSchedulerProvider = taskSchedulerProvider;
  }

  public static MembersInjector<AccountSettingsFragment> create(
      Provider<TaskScheduler> taskSchedulerProvider) {
    return new AccountSettingsFragment_MembersInjector(taskSchedulerProvider);
  }

  @Override
  public void injectMembers(AccountSettingsFragment instance) {
    // Calls get() again on every injection, so whether fragments share one scheduler depends on
    // the provider's scope.
    injectTaskScheduler(instance, taskSchedulerProvider.get());
  }

  public static void injectTaskScheduler(
      AccountSettingsFragment instance, TaskScheduler taskScheduler) {
    instance.taskScheduler = taskScheduler;
  }
}
