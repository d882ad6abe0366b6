package com.jalvidor.common.app.locked;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;

import annotations.NonNull;
import annotations.Nullable;

import annotation.Internal;

import app.di4.AppComponent;

/**
 * Job Scheduler Service that queues the job while the application is locked and skips it when
 * the sdk is in a fatal error state.
 *
 */
public abstract class LockSafeJobSchedulerService extends JobService {

    @NonNull
    public abstract ComponentName getJobComponent();

    @Internal
    public abstract boolean runJob(@NonNull final JobParameters jobParameters);




    @Override
    public final boolean onStartJob(@Nullable final JobParameters jobParameters) {

        // Returning false tells JobScheduler that no work is pending. A fatal SDK error or missing
        // parameters drops the job without queueing it.
        if (AppComponent.get().getSdkContextManager().isInitFailed() || jobParameters == null) {
            return false;
        }

        if (AppComponent.get().appLockState().isLocked()) {

            // While locked, the job is queued with getJobComponent() and its parameters for later
            // scheduling.
            AppComponent.get().getLockedActionsQueue().add(ScheduleJobAction.Companion.create(getJobComponent(), jobParameters));
            return false;
        }

        // True from runJob means work continues, and the subclass must then call jobFinished.
        return runJob(jobParameters);

    }
}
