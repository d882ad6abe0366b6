/*
 * A Dagger MembersInjector that fills HeroCardFrameworkImpl's seven @Inject fields from seven
 * Providers. create and the constructor only store the providers. injectMembers calls get() on
 * each provider at injection time and assigns the results directly to the package-private fields.
 * The static inject methods set one field at a time from a given provider. Because it writes the
 * fields directly, it must stay in the same package and those fields must not become private.
 */
package com.vmware.roswell.framework;

import com.vmware.roswell.framework.auth.vauth.VarAuth;
import com.vmware.roswell.framework.auth.vauth.VarAuthServiceController;
import com.vmware.roswell.framework.etc.ActionInformationProvider;
import com.vmware.roswell.framework.network.NetworkEngine;
import com.vmware.roswell.framework.rendering.CardViewBridge;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;
import com.vmware.roswell.framework.storage.HeroCardServerStateStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeroCardFrameworkImpl_MembersInjector implements MembersInjector<HeroCardFrameworkImpl> {
  /**
   * Providers are held for the injector's lifetime and queried on every injection; whether get()
   * returns a shared instance depends on each provider's binding.
   */
  private final Provider<HeroCardServerStateStorage> serverStateStorageProvider;

  private final Provider<HCSConnectorStorage> connectorStorageProvider;

  private final Provider<NetworkEngine> networkEngineProvider;

  private final Provider<CardViewBridge> cardViewBridgeProvider;

  private final Provider<ActionInformationProvider> actionInformationProvider;

  private final Provider<VarAuth> varAuthProvider;

  private final Provider<VarAuthServiceController> authControllerProvider;

  public HeroCardFrameworkImpl_MembersInjector(Provider<HeroCardServerStateStorage> serverStateStorageProvider,
      Provider<HCSConnectorStorage> connectorStorageProvider,
      Provider<NetworkEngine> networkEngineProvider,
      Provider<CardViewBridge> cardViewBridgeProvider,
      Provider<ActionInformationProvider> actionInformationProvider,
      Provider<VarAuth> varAuthProvider,
      Provider<VarAuthServiceController> authControllerProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // accepted here and fails with a NullPointerException on the first injectMembers.
    assert serverStateStorageProvider != null;
    this.serverStateStorageProvider = serverStateStorageProvider;  
    assert connectorStorageProvider != null;
    this.connectorStorageProvider = connectorStorageProvider;  
    assert networkEngineProvider != null;
    this.networkEngineProvider = networkEngineProvider;  
    assert cardViewBridgeProvider != null;
    this.cardViewBridgeProvider = cardViewBridgeProvider;  
    assert actionInformationProvider != null;
    this.actionInformationProvider = actionInformationProvider;  
    assert varAuthProvider != null;
    this.varAuthProvider = varAuthProvider;  
    assert authControllerProvider != null;
    this.authControllerProvider = authControllerProvider;
  }

  /**
   * Static factory with the same argument order as the constructor; it only forwards the
   * providers.
   */
  public static MembersInjector<HeroCardFrameworkImpl> create(Provider<HeroCardServerStateStorage> serverStateStorageProvider,
      Provider<HCSConnectorStorage> connectorStorageProvider,
      Provider<NetworkEngine> networkEngineProvider,
      Provider<CardViewBridge> cardViewBridgeProvider,
      Provider<ActionInformationProvider> actionInformationProvider,
      Provider<VarAuth> varAuthProvider,
      Provider<VarAuthServiceController> authControllerProvider) {  
    return new HeroCardFrameworkImpl_MembersInjector(serverStateStorageProvider,
        connectorStorageProvider,
        networkEngineProvider,
        cardViewBridgeProvider,
        actionInformationProvider,
        varAuthProvider,
        authControllerProvider);
  }

  @Override
  public void injectMembers(HeroCardFrameworkImpl instance) {  
    // A null instance is rejected before any provider is called, so no dependency is created for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Each provider is called once per injection, in field declaration order, and every field is
    // overwritten even if it was already set.
    instance.serverStateStorage = serverStateStorageProvider.get();  
    instance.connectorStorage = connectorStorageProvider.get();  
    instance.networkEngine = networkEngineProvider.get();  
    instance.cardViewBridge = cardViewBridgeProvider.get();  
    instance.actionInformationProvider = actionInformationProvider.get();  
    instance.varAuth = varAuthProvider.get();  
    instance.authController = authControllerProvider.get();
  }

  /**
   * Single-field helpers do not check for a null instance, so a null one fails on the field write
   * with a NullPointerException.
   */
  public static void injectServerStateStorage(HeroCardFrameworkImpl instance, Provider<HeroCardServerStateStorage> serverStateStorageProvider) {
    instance.serverStateStorage = serverStateStorageProvider.get();
  }

  public static void injectConnectorStorage(HeroCardFrameworkImpl instance, Provider<HCSConnectorStorage> connectorStorageProvider) {
    instance.connectorStorage = connectorStorageProvider.get();
  }

  public static void injectNetworkEngine(HeroCardFrameworkImpl instance, Provider<NetworkEngine> networkEngineProvider) {
    instance.networkEngine = networkEngineProvider.get();
  }

  public static void injectCardViewBridge(HeroCardFrameworkImpl instance, Provider<CardViewBridge> cardViewBridgeProvider) {
    instance.cardViewBridge = cardViewBridgeProvider.get();
  }

  public static void injectActionInformationProvider(HeroCardFrameworkImpl instance, Provider<ActionInformationProvider> actionInformationProvider) {
    instance.actionInformationProvider = actionInformationProvider.get();
  }

  public static void injectVarAuth(HeroCardFrameworkImpl instance, Provider<VarAuth> varAuthProvider) {
    instance.varAuth = varAuthProvider.get();
  }

  public static void injectVarAuthServiceController(HeroCardFrameworkImpl instance, Provider<VarAuthServiceController> authControllerProvider) {
    instance.authController = authControllerProvider.get();
  }
}
