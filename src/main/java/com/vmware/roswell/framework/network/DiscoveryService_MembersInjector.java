/*
 * Supplies DiscoveryService's discoveryHandler from a Dagger provider, either through
 * injectMembers or through the static injectDiscoveryHandler.
 */
package com.vmware.roswell.framework.network;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoveryService_MembersInjector implements MembersInjector<DiscoveryService> {
  private final Provider<DiscoveryHandler> handlerProvider;

  public DiscoveryService_MembersInjector(Provider<DiscoveryHandler> handlerProvider) {
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public void injectMembers(DiscoveryService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection, so whether services share one handler depends on the
    // provider's binding.
    instance.discoveryHandler = handlerProvider.get();
  }

  public static MembersInjector<DiscoveryService> create(
      Provider<DiscoveryHandler> handlerProvider) {
    return new DiscoveryService_MembersInjector(handlerProvider);
  }

  public static void injectDiscoveryHandler(DiscoveryService instance,
      Provider<DiscoveryHandler> handlerProvider) {
    instance.discoveryHandler = handlerProvider.get();
  }
}
