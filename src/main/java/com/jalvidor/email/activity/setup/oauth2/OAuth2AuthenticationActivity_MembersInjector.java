/*
 * Assigns the eventBus and taskScheduler fields of an OAuth2AuthenticationActivity through
 * Dagger's MembersInjector contract. The two Providers are kept from construction, and each
 * injectMembers call asks both for a value and passes each value to its static setter, which
 * writes the field directly.
 */
package com.jalvidor.email.activity.setup.oauth2;

import com.jalvidor.common.concurrent.TaskScheduler;
import com.jalvidor.unified.utils.AWEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuth2AuthenticationActivity_MembersInjector implements MembersInjector<OAuth2AuthenticationActivity> {
  private final Provider<AWEventBus> eventBusProvider;
  private final Provider<TaskScheduler> taskSchedulerProvider;

  public OAuth2AuthenticationActivity_MembersInjector(Provider<AWEventBus> eventBusProvider,
      Provider<TaskScheduler> taskSchedulerProvider) {
    this.eventBusProvider = eventBusProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
  }

  public static MembersInjector<OAuth2AuthenticationActivity> create(
      Provider<AWEventBus> eventBusProvider, Provider<TaskScheduler> taskSchedulerProvider) {
    return new OAuth2AuthenticationActivity_MembersInjector(eventBusProvider, taskSchedulerProvider);
  }

  @Override
  public void injectMembers(OAuth2AuthenticationActivity instance) {
    // The event bus is assigned before the task scheduler. Either static setter can also be called
    // alone to set one field with a value supplied by the caller.
    injectEventBus(instance, eventBusProvider.get());
    injectTaskScheduler(instance, taskSchedulerProvider.get());
  }

  public static void injectEventBus(OAuth2AuthenticationActivity instance, AWEventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectTaskScheduler(OAuth2AuthenticationActivity instance,
      TaskScheduler taskScheduler) {
    instance.taskScheduler = taskScheduler;
  }
}
