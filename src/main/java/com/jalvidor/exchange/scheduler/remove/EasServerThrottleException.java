/*
 * Checked exception with two constructors: one sets a fixed default message, the other takes a
 * caller-given message marked non-null.
 */
package com.jalvidor.exchange.scheduler.remove;

import annotation2.NonNull2;

/**
 * Exception to thrown when server gets throttled.
 */
public class EasServerThrottleException extends Exception
{
    public EasServerThrottleException()
    {
        super("EAS Server Throttle Exception");
    }

    public EasServerThrottleException(@NonNull2 String message)
    {
        super(message);
    }
}
