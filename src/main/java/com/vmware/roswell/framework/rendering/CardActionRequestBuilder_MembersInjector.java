/*
 * Fills CardActionRequestBuilder's four package-visible dependency fields from Providers.
 * injectMembers checks the instance, then sets all four in a fixed order, each from a fresh
 * provider get call. The static inject helpers each set a single field, for callers that need only
 * one dependency. Providers are checked for null only by assertions, which run only when
 * assertions are enabled.
 */
package com.vmware.roswell.framework.rendering;

import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.etc.ActionInformationProvider;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardActionRequestBuilder_MembersInjector implements MembersInjector<CardActionRequestBuilder> {
  private final Provider<HCSConnectorStorage> connectorStorageProvider;
  private final Provider<HeroCardServerStateStorage> serverStateStorageProvider;
  private final Provider<ActionInformationProvider> actionInfoProvider;
  private final Provider<VarAuth> varAuthProvider;

  /**
   * Only stores the providers; none is asked for a value until injection runs.
   */
  public CardActionRequestBuilder_MembersInjector(Provider<HCSConnectorStorage> connectorStorageProvider, Provider<HeroCardServerStateStorage> serverStateStorageProvider, Provider<ActionInformationProvider> actionInfoProvider, Provider<VarAuth> varAuthProvider) {
    assert connectorStorageProvider != null;
    this.connectorStorageProvider = connectorStorageProvider;
    assert serverStateStorageProvider != null;
    this.serverStateStorageProvider = serverStateStorageProvider;
    assert actionInfoProvider != null;
    this.actionInfoProvider = actionInfoProvider;
    assert varAuthProvider != null;
    this.varAuthProvider = varAuthProvider;
  }

  public static MembersInjector<CardActionRequestBuilder> create(Provider<HCSConnectorStorage> connectorStorageProvider, Provider<HeroCardServerStateStorage> serverStateStorageProvider, Provider<ActionInformationProvider> actionInfoProvider, Provider<VarAuth> varAuthProvider) {
      return new CardActionRequestBuilder_MembersInjector(connectorStorageProvider, serverStateStorageProvider, actionInfoProvider, varAuthProvider);
  }

  @Override
  public void injectMembers(CardActionRequestBuilder instance) {
    // A null instance fails before any provider is asked, so no provider work is wasted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks every provider again, so whether builders share a storage or VarAuth
    // object depends on each provider.
    instance.connectorStorage = connectorStorageProvider.get();
    instance.serverStateStorage = serverStateStorageProvider.get();
    instance.actionInformationProvider = actionInfoProvider.get();
    instance.varAuth = varAuthProvider.get();
  }

  /**
   * The static helpers skip the null check, so a null instance fails with NullPointerException on
   * the field write.
   */
  public static void injectConnectorStorage(CardActionRequestBuilder instance, Provider<HCSConnectorStorage> connectorStorageProvider) {
    instance.connectorStorage = connectorStorageProvider.get();
  }

  public static void injectServerStateStorage(CardActionRequestBuilder instance, Provider<HeroCardServerStateStorage> serverStateStorageProvider) {
    instance.serverStateStorage = serverStateStorageProvider.get();
  }

  public static void injectActionInformationProvider(CardActionRequestBuilder instance, Provider<ActionInformationProvider> actionInfoProvider) {
    instance.actionInformationProvider = actionInfoProvider.get();
  }

  public static void injectVarAuth(CardActionRequestBuilder instance, Provider<VarAuth> varAuthProvider) {
    instance.varAuth = varAuthProvider.get();
  }
}
