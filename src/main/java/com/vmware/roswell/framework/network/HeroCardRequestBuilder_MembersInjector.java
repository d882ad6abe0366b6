/*
 * Injects HeroCardRequestBuilder's connector storage, server state storage and VarAuth from Dagger
 * providers. injectMembers sets all three, and the static helpers set one each. It writes the
 * builder's package-visible fields directly, which is why it sits in the same package.
 */
package com.vmware.roswell.framework.network;

import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeroCardRequestBuilder_MembersInjector implements MembersInjector<HeroCardRequestBuilder> {
  private final Provider<HCSConnectorStorage> connectorStorageProvider;

  private final Provider<HeroCardServerStateStorage> serverStateStorageProvider;

  private final Provider<VarAuth> varAuthProvider;

  /**
   * Providers are taken in the order connector storage, server state, VarAuth, here and in create,
   * which differs from DiscoveryHandler's injector; the differing types keep swapped arguments
   * from compiling.
   */
  public HeroCardRequestBuilder_MembersInjector(
      Provider<HCSConnectorStorage> connectorStorageProvider,
      Provider<HeroCardServerStateStorage> serverStateStorageProvider,
      Provider<VarAuth> varAuthProvider) {
    // These null checks apply only when JVM assertions are enabled.
    assert connectorStorageProvider != null;
    this.connectorStorageProvider = connectorStorageProvider;
    assert serverStateStorageProvider != null;
    this.serverStateStorageProvider = serverStateStorageProvider;
    assert varAuthProvider != null;
    this.varAuthProvider = varAuthProvider;
  }

  @Override
  public void injectMembers(HeroCardRequestBuilder instance) {
    // A null instance fails fast with a descriptive NullPointerException before any provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectorStorage = connectorStorageProvider.get();
    instance.serverStateStorage = serverStateStorageProvider.get();
    instance.varAuth = varAuthProvider.get();
  }

  public static MembersInjector<HeroCardRequestBuilder> create(
      Provider<HCSConnectorStorage> connectorStorageProvider,
      Provider<HeroCardServerStateStorage> serverStateStorageProvider,
      Provider<VarAuth> varAuthProvider) {
    return new HeroCardRequestBuilder_MembersInjector(
        connectorStorageProvider, serverStateStorageProvider, varAuthProvider);
  }

  /**
   * Each static helper calls get() once and overwrites its single field, with no null check on
   * instance.
   */
  public static void injectConnectorStorage(HeroCardRequestBuilder instance,
      Provider<HCSConnectorStorage> connectorStorageProvider) {
    instance.connectorStorage = connectorStorageProvider.get();
  }

  public static void injectServerStateStorage(HeroCardRequestBuilder instance,
      Provider<HeroCardServerStateStorage> serverStateStorageProvider) {
    instance.serverStateStorage = serverStateStorageProvider.get();
  }

  public static void injectVarAuth(HeroCardRequestBuilder instance,
      Provider<VarAuth> varAuthProvider) {
    instance.varAuth = varAuthProvider.get();
  }
}
