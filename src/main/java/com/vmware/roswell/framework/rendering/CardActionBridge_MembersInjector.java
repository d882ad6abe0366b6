/*
 * Sets the injected networkEngine field of a CardActionBridge from a provider. injectMembers is
 * the route taken through the MembersInjector interface, while the static injectNetworkEngine sets
 * the same field from a caller-supplied provider.
 */
package com.vmware.roswell.framework.rendering;

import com.vmware.roswell.framework.network.NetworkEngine;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardActionBridge_MembersInjector implements MembersInjector<CardActionBridge> {
  private final Provider<NetworkEngine> networkEngineProvider;

  public CardActionBridge_MembersInjector(Provider<NetworkEngine> networkEngineProvider) {  
    assert networkEngineProvider != null;
    this.networkEngineProvider = networkEngineProvider;
  }

  public static MembersInjector<CardActionBridge> create(Provider<NetworkEngine> networkEngineProvider) {
      return new CardActionBridge_MembersInjector(networkEngineProvider);
  }

  @Override
  public void injectMembers(CardActionBridge instance) {  
    // A null instance fails fast with a clear message instead of a bare field-access exception.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.networkEngine = networkEngineProvider.get();
  }

  public static void injectNetworkEngine(CardActionBridge instance, Provider<NetworkEngine> networkEngineProvider) {
    // Unlike injectMembers, there is no null check here, so a null instance throws a plain
    // NullPointerException.
    instance.networkEngine = networkEngineProvider.get();
  }
}
