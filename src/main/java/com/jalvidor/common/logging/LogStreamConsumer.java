package com.jalvidor.common.logging;

import java.io.InputStream;

import annotation.NonNull;
import annotation.Nullable;

/**
 * Interface to consume a log stream
 */
public interface LogStreamConsumer {

    /**
     * Called when the log stream is available
     *
     * @param filename the name from which the log stream was produced
     * @param stream   the log stream
     */
    void consume(@Nullable String filename, @NonNull final InputStream stream);
}
