/*
 * Sets the InitializationState field on an existing InitializationStateHandler. injectMembers
 * resolves the provider once per call and delegates to the static injectInitializationState. The
 * handler factory calls that same method directly after construction, so both paths write the
 * field the same way.
 */
package com.jalvidor.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import com.jalvidor.app.InitializationState;

@DaggerGenerated
@QualifierMetadata
public final class InitializationStateHandlerMembersInjector
        implements MembersInjector<InitializationStateHandler> {
    public final Provider<InitializationState> initializationStateProvider;

    public InitializationStateHandlerMembersInjector(
            Provider<InitializationState> initializationStateProvider) {
        this.initializationStateProvider = initializationStateProvider;
    }

    public static MembersInjector<InitializationStateHandler> create(
            Provider<InitializationState> initializationStateProvider) {
        return new InitializationStateHandlerMembersInjector(initializationStateProvider);
    }

    @Override
    public void injectMembers(InitializationStateHandler instance) {
        // The state is fetched eagerly here, not wrapped in a Lazy, so the provider is called as
        // soon as members are injected.
        injectInitializationState(instance, initializationStateProvider.get());
    }

    @InjectedFieldSignature("com.jalvidor.sdk.InitializationStateHandler.initializationState")
    public static void injectInitializationState(
            InitializationStateHandler instance, InitializationState initializationState) {
        instance.initializationState = initializationState;
    }
}
