/*
 * Rate limiter that never throttles: every command is admitted at once, the reported state is
 * always burst, and persisting does nothing because no state is kept.
 */
package com.jalvidor.exchange.scheduler.throttling;

import android.support.annotation.NonNull;

import com.jalvidor.exchange.scheduler.api.Command;
import com.jalvidor.exchange.scheduler.throttling.api.ObservableRateLimiter;

import io.reactivex.Flowable;

/**
 * Command limiter without any throttle restrictions.
 */
public class UnRestrainedCommandLimiter implements ObservableRateLimiter<Command> {

    @NonNull
    @Override
    public String getState() {
        return BURST_STATE;
    }

    @NonNull
    @Override
    public Flowable<Boolean> acquire(Command command) {
        // Emits true at once without taking a lock or waiting, so callers never block here.
        return Flowable.just(true);
    }

    /**
     * Nothing to save, since this limiter holds no bucket or counters.
     */
    @Override
    public void persist() {

    }
}
