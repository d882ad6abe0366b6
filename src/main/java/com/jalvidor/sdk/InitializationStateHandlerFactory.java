/*
 * Dagger factory for InitializationStateHandler, whose constructor takes no arguments. get()
 * builds a new handler each time and then sets its InitializationState through the members
 * injector's static method. This is needed because the handler receives that dependency as an
 * @Inject field, not through its constructor.
 */
package com.jalvidor.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import com.jalvidor.app.InitializationState;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class InitializationStateHandlerFactory implements Factory<InitializationStateHandler> {
  public final Provider<InitializationState> initializationStateProvider;

  public InitializationStateHandlerFactory(
          Provider<InitializationState> initializationStateProvider) {
    this.initializationStateProvider = initializationStateProvider;
  }

  @Override
  public InitializationStateHandler get() {
    InitializationStateHandler instance = newInstance();
    // The handler's handle method calls this state, so calling handle on an instance before this
    // line would throw a NullPointerException.
    InitializationStateHandlerMembersInjector.injectInitializationState(
            instance, initializationStateProvider.get());
    return instance;
  }

  public static InitializationStateHandlerFactory create(
          Provider<InitializationState> initializationStateProvider) {
    return new InitializationStateHandlerFactory(initializationStateProvider);
  }

  public static InitializationStateHandler newInstance() {
    return new InitializationStateHandler();
  }
}
