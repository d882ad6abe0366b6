/*
 * Fills the TaskScheduler and SDKContextManager fields of a DebugFragment. injectMembers takes a
 * scheduler from its provider at once. The static inject methods write the package-visible fields
 * directly and need no instance of this class.
 */
package com.jalvidor.settings.fragments;

import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.sdk.SDKContextManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DebugFragment_MembersInjector implements MembersInjector<DebugFragment> {
  private final Provider<TaskScheduler> taskSchedulerProvider;

  private final Provider<SDKContextManager> sdkContextManagerProvider;

  public DebugFragment_MembersInjector(
      Provider<TaskScheduler> taskSchedulerProvider,
      Provider<SDKContextManager> sdkContextManagerProvider) {
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.sdkContextManagerProvider = sdkContextManagerProvider;
  }

  @Override
  public void injectMembers(DebugFragment instance) {
    injectTaskScheduler(instance, taskSchedulerProvider.get());
    // DoubleCheck.lazy defers the manager until the fragment first calls get() on the Lazy. Later
    // calls return that same value, even if the provider is unscoped.
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
  }

  public static MembersInjector<DebugFragment> create(
      Provider<TaskScheduler> taskSchedulerProvider,
      Provider<SDKContextManager> sdkContextManagerProvider) {
    return new DebugFragment_MembersInjector(taskSchedulerProvider, sdkContextManagerProvider);
  }

  public static void injectTaskScheduler(
      DebugFragment instance, TaskScheduler taskScheduler) {
    instance.taskScheduler = taskScheduler;
  }

  public static void injectSdkContextManager(
      DebugFragment instance, Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }
}
