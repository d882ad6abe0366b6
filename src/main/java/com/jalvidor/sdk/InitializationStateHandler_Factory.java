/*
 * Dagger factory for InitializationStateHandler. Each get() builds a new handler with its
 * no-argument constructor, then sets its InitializationState field from the provider through the
 * members injector. The provider is asked again on every call. newHandler returns a handler with
 * no injected state.
 */
package com.jalvidor.sdk;

import com.jalvidor.app.InitializationState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitializationStateHandler_Factory implements Factory<InitializationStateHandler> {
  private final Provider<InitializationState> initializationStateProvider;

  public InitializationStateHandler_Factory(Provider<InitializationState> initializationStateProvider) {  
    this.initializationStateProvider = initializationStateProvider;
  }

  @Override
  public InitializationStateHandler get() {  
    InitializationStateHandler instance = new InitializationStateHandler();
    // Injection happens after construction because the state is a field, not a constructor
    // argument.
    InitializationStateHandler_MembersInjector.injectInitializationState(instance, initializationStateProvider.get());
    return instance;
  }

  public static InitializationStateHandler_Factory create(Provider<InitializationState> initializationStateProvider) {  
    return new InitializationStateHandler_Factory(initializationStateProvider);
  }

  public static InitializationStateHandler newHandler() {  
    return new InitializationStateHandler();
  }
}
