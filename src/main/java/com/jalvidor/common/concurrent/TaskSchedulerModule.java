/*
 * Dagger module giving the graph one TaskScheduler built with its default pool settings.
 */
package com.jalvidor.common.concurrent;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public abstract class TaskSchedulerModule {
    @Provides
    @Singleton
    static TaskScheduler provideTaskScheduler() {
        return new TaskScheduler();
    }
}
