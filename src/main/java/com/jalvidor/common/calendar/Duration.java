package com.jalvidor.common.calendar;

/**
 * An iCalendar (RFC 5545) duration such as "PT1H" or "-P1D": parse() reads the text (through the
 * biweekly library's parser, which the DAV code already uses for durations), getMillis() gives its
 * length.
 */
public class Duration {

    private long millis;

    public Duration() {
    }

    /** Reads the duration text; an invalid text throws DateException. */
    public void parse(final String text) throws DateException {
        if (text == null) {
            throw new DateException("Duration is null");
        }
        try {
            millis = biweekly.util.Duration.parse(text.trim()).toMillis();
        } catch (IllegalArgumentException e) {
            throw new DateException("Invalid duration: " + text);
        }
    }

    /** The length of the duration in milliseconds (negative for a duration that goes back). */
    public long getMillis() {
        return millis;
    }
}
