/*
 * Dagger module supplying one ForegroundStateManager per singleton-scoped component.
 */
package com.jalvidor.common.app;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ForegroundStateManagerModule {
    @Provides
    @Singleton
    static ForegroundStateManager provideForegroundStateManager() {
        return new ForegroundStateManager();
    }
}
