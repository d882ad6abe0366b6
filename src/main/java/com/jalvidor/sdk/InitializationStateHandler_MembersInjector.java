/*
 * Dagger members injector that sets the initializationState field of an existing
 * InitializationStateHandler. injectMembers asks the provider for a value on each call, and the
 * static injectInitializationState lets the factory set the field directly.
 */
package com.jalvidor.sdk;

import com.jalvidor.app.InitializationState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InitializationStateHandler_MembersInjector implements MembersInjector<InitializationStateHandler> {
  private final Provider<InitializationState> initializationStateProvider;

  public InitializationStateHandler_MembersInjector(Provider<InitializationState> initializationStateProvider) {  
    this.initializationStateProvider = initializationStateProvider;
  }

  public static MembersInjector<InitializationStateHandler> create(Provider<InitializationState> initializationStateProvider) {  
      return new InitializationStateHandler_MembersInjector(initializationStateProvider);
  }  
  @Override
  public void injectMembers(InitializationStateHandler instance) {  
    injectInitializationState(instance, initializationStateProvider.get());
  }
  
  public static void injectInitializationState(InitializationStateHandler instance, InitializationState initializationState) {
    // A plain field write, so any value set earlier is replaced.
    instance.initializationState = initializationState;
  }
}
