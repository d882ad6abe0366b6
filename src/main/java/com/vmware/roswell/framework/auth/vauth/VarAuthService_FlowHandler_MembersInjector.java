/*
 * Supplies a VarAuthService.FlowHandler with its network engine, storage and service controller
 * from Dagger providers. The no-argument FlowHandler constructor asks the Dagger component to
 * inject it, while the test constructor assigns the same three fields itself and needs no
 * injection.
 */
package com.vmware.roswell.framework.auth.vauth;

import com.vmware.roswell.framework.network.NetworkEngine;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VarAuthService_FlowHandler_MembersInjector implements MembersInjector<VarAuthService.FlowHandler> {
  private final Provider<NetworkEngine> networkEngineProvider;
  private final Provider<VarAuthStorage> storageProvider;
  private final Provider<VarAuthServiceController> serviceControllerProvider;

  /**
   * Each provider is asserted non-null, a check that holds only with Java assertions enabled.
   */
  public VarAuthService_FlowHandler_MembersInjector(Provider<NetworkEngine> networkEngineProvider, Provider<VarAuthStorage> varAuthStorageProvider, Provider<VarAuthServiceController> authControllerProvider) {  
    assert networkEngineProvider != null;
    this.networkEngineProvider = networkEngineProvider;
    assert varAuthStorageProvider != null;
    this.storageProvider = varAuthStorageProvider;
    assert authControllerProvider != null;
    this.serviceControllerProvider = authControllerProvider;
  }

  public static MembersInjector<VarAuthService.FlowHandler> create(Provider<NetworkEngine> networkEngineProvider, Provider<VarAuthStorage> storageProvider, Provider<VarAuthServiceController> serviceControllerProvider) {  
      return new VarAuthService_FlowHandler_MembersInjector(networkEngineProvider, storageProvider, serviceControllerProvider);
  }

  /**
   * This must run before handleIntent, since sendRequest, storeCredentials and advanceOrFinish use
   * these fields without null checks. Each field comes from a fresh provider call.
   */
  @Override
  public void injectMembers(VarAuthService.FlowHandler instance) {  
    // Rejects a null target up front, which the single-field static helpers below do not do.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.networkEngine = networkEngineProvider.get();
    instance.storage = storageProvider.get();
    instance.serviceController = serviceControllerProvider.get();
  }

  /**
   * Each helper replaces one field only, leaving the other two as they were.
   */
  public static void injectNetworkEngine(VarAuthService.FlowHandler instance, Provider<NetworkEngine> networkEngineProvider) {  
     instance.networkEngine = networkEngineProvider.get();
  }

  public static void injectStorage(VarAuthService.FlowHandler instance, Provider<VarAuthStorage> storageProvider) {  
     instance.storage = storageProvider.get();
  }

  public static void injectServiceController(VarAuthService.FlowHandler instance, Provider<VarAuthServiceController> serviceControllerProvider) {  
     instance.serviceController = serviceControllerProvider.get();
  }
}
