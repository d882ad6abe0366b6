/*
 * Fills the three injected fields of ResponseInterceptor from Dagger providers. injectMembers sets
 * all three in one call, while the static inject methods each set one field from a given provider.
 * Each provider's get is called at injection time, so which instance a field receives depends on
 * how that provider is bound.
 */
package com.vmware.roswell.framework.network;

import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponseInterceptor_MembersInjector implements MembersInjector<ResponseInterceptor> {
  private final Provider<HCSConnectorStorage> connectorStorageProvider;

  private final Provider<HeroCardServerStateStorage> serverStateStorageProvider;

  private final Provider<VarAuth> varAuthProvider;

  /**
   * The asserts reject null providers only when assertions are enabled; otherwise a null provider
   * fails later, when injectMembers calls get on it.
   */
  public ResponseInterceptor_MembersInjector(
      Provider<HCSConnectorStorage> connectorStorageProvider,
      Provider<HeroCardServerStateStorage> ssStorageProvider,
      Provider<VarAuth> varAuthProvider) {  assert connectorStorageProvider != null;
    this.connectorStorageProvider = connectorStorageProvider;  assert ssStorageProvider != null;
    this.serverStateStorageProvider = ssStorageProvider;  assert varAuthProvider != null;
    this.varAuthProvider = varAuthProvider;
  }

  public static MembersInjector<ResponseInterceptor> create(
      Provider<HCSConnectorStorage> connectorStorageProvider,
      Provider<HeroCardServerStateStorage> ssStorageProvider,
      Provider<VarAuth> varAuthProvider) {  return new ResponseInterceptor_MembersInjector(connectorStorageProvider, ssStorageProvider, varAuthProvider);  }

  /**
   * A null instance is rejected with NullPointerException before any provider is called.
   */
  @Override
  public void injectMembers(ResponseInterceptor instance) {  if (instance == null) {    throw new NullPointerException("Cannot inject members into a null reference");  }  instance.connectorStorage = connectorStorageProvider.get();  instance.serverStateStorage = serverStateStorageProvider.get();  instance.varAuth = varAuthProvider.get();  }

  /**
   * Unlike injectMembers, this and the other static setters have no null check on instance.
   */
  public static void injectConnectorStorage(
      ResponseInterceptor instance, Provider<HCSConnectorStorage> connectorStorageProvider) {    instance.connectorStorage = connectorStorageProvider.get();  }

  public static void injectServerStateStorage(
      ResponseInterceptor instance, Provider<HeroCardServerStateStorage> ssStorageProvider) {    instance.serverStateStorage = ssStorageProvider.get();  }

  public static void injectVarAuth(
      ResponseInterceptor instance, Provider<VarAuth> varAuthProvider) {    instance.varAuth = varAuthProvider.get();  }
}
