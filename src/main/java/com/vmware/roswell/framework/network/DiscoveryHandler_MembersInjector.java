/*
 * Injects DiscoveryHandler's three package-visible fields from Dagger providers. injectMembers
 * fills all three in one call, while the static helpers each fill one field. A provider's get() is
 * called every time a field is injected, so each injection receives whatever instance that
 * provider hands out.
 */
package com.vmware.roswell.framework.network;

import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoveryHandler_MembersInjector implements MembersInjector<DiscoveryHandler> {
  private final Provider<HeroCardServerStateStorage> serverStateStorageProvider;

  private final Provider<HCSConnectorStorage> connectorStorageProvider;

  private final Provider<VarAuth> varAuthProvider;

  /**
   * The asserts run only when JVM assertions are enabled; otherwise a null provider is accepted
   * here and fails later at get().
   */
  public DiscoveryHandler_MembersInjector(
      Provider<HeroCardServerStateStorage> serverStateStorageProvider,
      Provider<HCSConnectorStorage> connectorStorageProvider,
      Provider<VarAuth> varAuthProvider) {
    assert serverStateStorageProvider != null;
    this.serverStateStorageProvider = serverStateStorageProvider;
    assert connectorStorageProvider != null;
    this.connectorStorageProvider = connectorStorageProvider;
    assert varAuthProvider != null;
    this.varAuthProvider = varAuthProvider;
  }

  @Override
  public void injectMembers(DiscoveryHandler instance) {
    // Rejects null explicitly so the failure names its cause before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.serverStateStorage = serverStateStorageProvider.get();
    instance.connectorStorage = connectorStorageProvider.get();
    instance.varAuth = varAuthProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking providers in the same order: server
   * state, connector storage, VarAuth.
   */
  public static MembersInjector<DiscoveryHandler> create(
      Provider<HeroCardServerStateStorage> serverStateStorageProvider,
      Provider<HCSConnectorStorage> connectorStorageProvider,
      Provider<VarAuth> varAuthProvider) {
    return new DiscoveryHandler_MembersInjector(
        serverStateStorageProvider, connectorStorageProvider, varAuthProvider);
  }

  /**
   * Unlike injectMembers, these helpers do no null check on instance and call get() once for their
   * single field.
   */
  public static void injectServerStateStorage(DiscoveryHandler instance,
      Provider<HeroCardServerStateStorage> serverStateStorageProvider) {
    instance.serverStateStorage = serverStateStorageProvider.get();
  }

  public static void injectConnectorStorage(DiscoveryHandler instance,
      Provider<HCSConnectorStorage> connectorStorageProvider) {
    instance.connectorStorage = connectorStorageProvider.get();
  }

  public static void injectVarAuth(DiscoveryHandler instance,
      Provider<VarAuth> varAuthProvider) {
    instance.varAuth = varAuthProvider.get();
  }
}
