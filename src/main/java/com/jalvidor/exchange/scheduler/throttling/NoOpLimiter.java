/*
 * RateLimiter that never holds anything back: both acquire overloads return a single true at once,
 * getState always reports the burst state, and save calls an empty persist, so nothing is stored.
 */
package com.jalvidor.exchange.scheduler.throttling;

import io.reactivex.Flowable;

import annotation2.NonNull2;

import com.jalvidor.exchange.scheduler.throttling.api.ObservableRateLimiter;

import com.jalvidor.exchange.scheduler.api.Command;

import api.SchedulableCommand;
import limiting.RateLimiter;

/**
 * ObservableRateLimiter that never throttles: it always stays in the burst state and lets every command through.
 */
public class NoOpLimiter implements RateLimiter<SchedulableCommand>
{
    public void persist()
    {

    }

    @NonNull2
    public String getState()
    {
        return "STATE_BURST";
    }

    @NonNull2
    public Flowable<Boolean> acquire(Command item)
    {
        return Flowable.just(true);
    }

    @Override
    public void save()
    {
        persist();
    }

    @NonNull2
    @Override
    public Flowable<Boolean> acquire(SchedulableCommand item)
    {
        // Emits one true immediately; no bucket, lock or policy lookup is involved, so no command
        // waits.
        return Flowable.just(true);
    }
}
