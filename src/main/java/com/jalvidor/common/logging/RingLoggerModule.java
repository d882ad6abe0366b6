/*
 * Gives the component a single RingLogger, scoped by @Singleton and built from the injected
 * Context.
 */
package com.jalvidor.common.logging;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module that provides RingLogger instances.
 */
@dagger.Module
public class RingLoggerModule {
    @Provides
    @Singleton
    static RingLogger provideRingLogger(@NonNull Context ctx) {
        return new RingLogger(ctx);
    }
}
