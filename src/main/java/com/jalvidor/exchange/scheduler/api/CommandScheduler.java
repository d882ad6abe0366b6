package com.jalvidor.exchange.scheduler.api;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import io.reactivex.Observable;

/**
 * Schedules a {@link Command} for execution.
 */
public interface CommandScheduler<T> {

    /**
     * Schedules a command to be executed by the scheduler.
     *
     * @param command the command to execute.
     * @return an {@link Observable} for receiving the result of the execution.
     */
    Observable<T> schedule(@NonNull Command<T> command);

    /**
     * Process commands waiting in the queue.
     */
    @WorkerThread
    void processQueue();
}
