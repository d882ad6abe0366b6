package com.lanrilor.core;

/**
 * Supplies the current system time.
 */
public class Clock {

    /**
     * Single shared instance; the private constructor allows no other.
     */
    public static final Clock INSTANCE = new Clock();

    private Clock(){}

    /**
     * Wall-clock milliseconds since the epoch. The value can jump when the system time changes.
     */
    public long now() {
        return System.currentTimeMillis();
    }

}
