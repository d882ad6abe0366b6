/*
 * Dagger module that supplies CrashLogger, scoped as a singleton so one component shares one
 * instance.
 */
package com.jalvidor.common.crashreport;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provider for CrashLogger
 */
@dagger.Module
public class CrashLoggerModule {

    @Provides
    @Singleton
    static CrashLogger provideCrashLogger() {
        return new CrashLogger();
    }
}
