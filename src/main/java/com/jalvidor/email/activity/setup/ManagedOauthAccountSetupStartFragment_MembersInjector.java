/*
 * Fills the fragment's eventBus field. The injector keeps a provider, and on each injectMembers
 * call it takes a value from it and assigns that value directly to the package-private field
 * through injectEventBus.
 */
package com.jalvidor.email.activity.setup;

import com.jalvidor.unified.utils.AWEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManagedOauthAccountSetupStartFragment_MembersInjector implements
        MembersInjector<ManagedOauthAccountSetupStartFragment> {
  private final Provider<AWEventBus> eventBusProvider;

  public ManagedOauthAccountSetupStartFragment_MembersInjector(
      Provider<AWEventBus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ManagedOauthAccountSetupStartFragment> create(
      Provider<AWEventBus> eventBusProvider) {
    return new ManagedOauthAccountSetupStartFragment_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(ManagedOauthAccountSetupStartFragment instance) {
    // The provider is asked on every call, so whether two fragments share one bus depends on how
    // the provider is bound.
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectEventBus(ManagedOauthAccountSetupStartFragment instance,
      AWEventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
