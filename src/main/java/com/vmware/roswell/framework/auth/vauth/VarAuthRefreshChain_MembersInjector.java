/*
 * Fills the three @Inject fields of a VarAuthRefreshChain from Dagger providers. The fields are
 * package-private, so this class in the same package can assign them directly. injectMembers sets
 * all three in one call, while each static inject method sets a single field.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.content.Context;

import com.vmware.roswell.framework.network.NetworkEngine;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VarAuthRefreshChain_MembersInjector implements MembersInjector<VarAuthRefreshChain> {
  private final Provider<Context> contextProvider;
  private final Provider<NetworkEngine> networkEngineProvider;
  private final Provider<VarAuthServiceController> serviceControllerProvider;

  /**
   * The asserts run only when Java assertions are enabled. Otherwise a null provider is stored and
   * surfaces as a NullPointerException at injection time.
   */
  public VarAuthRefreshChain_MembersInjector(Provider<Context> appContextProvider, Provider<NetworkEngine> engineProvider, Provider<VarAuthServiceController> authControllerProvider) {  
    assert appContextProvider != null;
    this.contextProvider = appContextProvider;
    assert engineProvider != null;
    this.networkEngineProvider = engineProvider;
    assert authControllerProvider != null;
    this.serviceControllerProvider = authControllerProvider;
  }

  public static MembersInjector<VarAuthRefreshChain> create(Provider<Context> contextProvider, Provider<NetworkEngine> networkEngineProvider, Provider<VarAuthServiceController> serviceControllerProvider) {  
      return new VarAuthRefreshChain_MembersInjector(contextProvider, networkEngineProvider, serviceControllerProvider);
  }

  @Override
  public void injectMembers(VarAuthRefreshChain instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.networkEngine = networkEngineProvider.get();
    instance.serviceController = serviceControllerProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check instance for null, so a null instance fails
   * with a NullPointerException on the field write.
   */
  public static void injectContext(VarAuthRefreshChain instance, Provider<Context> contextProvider) {  
     instance.context = contextProvider.get();
  }

  public static void injectNetworkEngine(VarAuthRefreshChain instance, Provider<NetworkEngine> networkEngineProvider) {  
     instance.networkEngine = networkEngineProvider.get();
  }

  public static void injectServiceController(VarAuthRefreshChain instance, Provider<VarAuthServiceController> serviceControllerProvider) {  
     instance.serviceController = serviceControllerProvider.get();
  }
}
