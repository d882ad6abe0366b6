/*
 * Dagger factory that builds a new TaskScheduler from TaskSchedulerModule on each call, failing
 * with the given message if the module returns null; singleton scoping is applied by the
 * component, not here.
 */
package com.jalvidor.common.concurrent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TaskSchedulerModule_ProvidesTaskSchedulerFactory implements Factory<TaskScheduler> {

    /**
     * Stateless, so one shared instance serves every create call.
     */
    private static final TaskSchedulerModule_ProvidesTaskSchedulerFactory INSTANCE = new TaskSchedulerModule_ProvidesTaskSchedulerFactory();

    @Override
    public TaskScheduler get() {
        return provideTaskScheduler();
    }

    public TaskScheduler provideTaskScheduler() {
        return Preconditions.checkNotNull(TaskSchedulerModule.provideTaskScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static TaskSchedulerModule_ProvidesTaskSchedulerFactory create() {
        return INSTANCE;
    }

    public static TaskScheduler provideTaskSchedulerInstance() {
        return Preconditions.checkNotNull(TaskSchedulerModule.provideTaskScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
