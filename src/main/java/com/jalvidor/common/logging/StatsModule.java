/*
 * Binds a single Stats, built from the injected Context and scoped by @Singleton, for injection.
 */
package com.jalvidor.common.logging;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class StatsModule {

    @Provides
    @Singleton
    static Stats provideStats(Context context) {
        return new Stats(context);
    }
}
