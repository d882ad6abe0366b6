package com.jalvidor.unified.utils;

/**
 * The time source NotificationController stamps its notifications with: the system clock.
 */
public class Clock {

    /** The shared clock NotificationController is built with. */
    public static final Clock INSTANCE = new Clock();

    /** Wall-clock milliseconds since the epoch. */
    public long getTime() {
        return System.currentTimeMillis();
    }
}
