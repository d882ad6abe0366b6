package com.lanrilor.solleno.service;

import android.support.annotation.Nullable;

import com.lanrilor.solleno.PinningState;

/**
 * A link in a chain of certificate pinning handlers. A handler may pass the pinning state on to the
 * {@link BaseSolleNoHandler} that follows it.
 */

abstract class BaseSolleNoHandler
{
    final BaseSolleNoHandler nextHandler;

    BaseSolleNoHandler(@Nullable BaseSolleNoHandler nextHandler)
    {
        this.nextHandler = nextHandler;
    }

    /**
     * Fetches pins for the given pinning state.
     *
     * @return true if pinning succeeded
     */
    public abstract boolean handle(PinningState firstRun);
}
