package com.jalvidor.exchange.scheduler.throttling.api;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import io.reactivex.Flowable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This interface represents rate limiter capable of periodic checks of it's internal state,
 * as well as block calling thread until an operation is allowed w.r.t. the limiter configuration.
 *
 * @param <R> type of the rate-controlled operation
 */
public interface ObservableRateLimiter<R> {

    /**
     * These are the only values getState returns. In the token bucket limiter, burst means tokens
     * remain and constant rate means callers wait for refills.
     */
    String BURST_STATE = "STATE_BURST";
    String CONST_RATE_STATE = "STATE_CONST_RATE";

    /**
     * Retained only in source; marks strings expected to be one of the constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ThrottleState {}

    @NonNull
    @ThrottleState
    String getState();

    /**
     * If the operation is not rate limited (i.e. falls under exception specified by the policy,
     * or there are free tokens to execute operations as normal) then returns immediately.
     * Otherwise, waits until operation fits in the current rate, and then returns.
     *
     * @param rateControlled a command to be checked whether it could be processed immediately or we should wait.
     * @return a rx {@link Flowable}
     */
    @NonNull
    Flowable<Boolean> acquire(R rateControlled);

    /**
     * Implementations may write to storage here, so it is meant for a worker thread.
     */
    @WorkerThread
    void persist();
}
