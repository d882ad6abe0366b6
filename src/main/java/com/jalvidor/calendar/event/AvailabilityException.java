package com.jalvidor.calendar.event;

/**
 * A failed availability (free/busy) request: the server's negative status code, e.g. -14 when the
 * request named too many recipients.
 */
public class AvailabilityException extends Exception {

    private final int errorCode;

    public AvailabilityException(int errorCode) {
        super("Availability request failed with status " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
