/*
 * Factory for the InitializationState binding. get() and the static proxy both call the module
 * method, and a null result throws a NullPointerException with the given message.
 */
package com.jalvidor.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InitializationStateModule_ProvidesInitializationStateFactory implements Factory {
    private static final InitializationStateModule_ProvidesInitializationStateFactory INSTANCE = new InitializationStateModule_ProvidesInitializationStateFactory();

    @Override
    public Object get() {
        // Each call builds a new InitializationState; no caching for the @Singleton binding is
        // done in this class.
        return provideInitializationState();
    }

    public InitializationState provideInitializationState() {
        return Preconditions.checkNotNull(InitializationStateModule.provideInitializationState(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static InitializationStateModule_ProvidesInitializationStateFactory create() {
        // Stateless, so the one shared instance serves every caller.
        return INSTANCE;
    }

    public static InitializationState proxyProvideInitializationState() {
        return Preconditions.checkNotNull(InitializationStateModule.provideInitializationState(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
