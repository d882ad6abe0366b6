/*
 * Dagger module supplying one EasOperationManager, built from the injected Context and shared as a
 * singleton.
 */
package com.jalvidor.exchange.scheduler;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class EasOperationManagerModule {

    @Provides
    @Singleton
    static EasOperationManager providesEasOperationManager(Context context) {
        return new EasOperationManager(context);
    }

}
