/*
 * Binds InitializationState as a singleton, built with no arguments and starting with no steps
 * complete.
 */
package com.jalvidor.app;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class InitializationStateModule {

    @Provides @Singleton
    static InitializationState provideInitializationState() {
        return new InitializationState();
    }
}
