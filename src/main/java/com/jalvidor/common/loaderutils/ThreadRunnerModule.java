package com.jalvidor.common.loaderutils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * <p>Class annotated by {@link Module} to provide a {@link ThreadRunner} instance to the object
 * graph.</p>
 */
@Module
public class ThreadRunnerModule {

    /**
     * Singleton scope gives one shared ThreadRunner per component that installs this module.
     */
    @Provides @Singleton
    static ThreadRunner provideThreadRunner() {
        return new ThreadRunner();
    }
}
