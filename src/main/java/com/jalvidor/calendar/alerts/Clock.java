package com.jalvidor.calendar.alerts;

public class Clock {
    /**
     * The singleton instance of this class.
     */
    public static final Clock instance = new Clock();

    /**
     * Protected, so only subclasses can create instances besides the shared one.
     */
    protected Clock() { }

}
