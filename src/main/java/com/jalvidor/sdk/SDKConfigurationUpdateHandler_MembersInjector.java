/*
 * Injects the single InitializationState field of an SDKConfigurationUpdateHandler, fetching it
 * from the provider each time injectMembers runs.
 */
package com.jalvidor.sdk;

import com.jalvidor.app.InitializationState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SDKConfigurationUpdateHandler_MembersInjector implements MembersInjector<SDKConfigurationUpdateHandler> {
  private final Provider<InitializationState> initializationStateProvider;

  public SDKConfigurationUpdateHandler_MembersInjector(Provider<InitializationState> initializationStateProvider) {  
    this.initializationStateProvider = initializationStateProvider;
  }

  public static MembersInjector<SDKConfigurationUpdateHandler> create(Provider<InitializationState> initializationStateProvider) {  
      return new SDKConfigurationUpdateHandler_MembersInjector(initializationStateProvider);
  }

  @Override
  public void injectMembers(SDKConfigurationUpdateHandler instance) {  
    injectInitializationState(instance, initializationStateProvider.get());
  }

  /**
   * Assigns the field directly, so it must stay non-private for code in this package to reach it;
   * a null value is stored as it is.
   */
  public static void injectInitializationState(SDKConfigurationUpdateHandler instance, InitializationState initializationState) {  
    instance.initializationState = initializationState;
  }
}
