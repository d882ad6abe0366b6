package com.jalvidor.common.logging;

import annotation2.NonNull2;

/**
 * A {@code LogSink} is a wrapper around a log target - a place where log lines can be sent.
 */
public interface LogSink {
    /**
     * Writes the line with the given priority.
     *
     * @param priority The priority of the log that determines if it shows up.
     * @param line The message to write to the log.
     */
    void write(int priority, @NonNull2 String line);
}
