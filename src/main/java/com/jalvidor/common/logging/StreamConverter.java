package com.jalvidor.common.logging;

import annotation2.NonNull2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Converts an input stream into another input stream according to class-specific logic.
 */
public interface StreamConverter {
    /**
     * Converts the given input stream into another input stream.
     * @param stream {@link InputStream} to be converted into another input stream.
     * @return The converted input stream.
     */
    @NonNull2
    InputStream convert(@NonNull2 final InputStream stream) throws IOException;

    /**
     * Cleanup method for when the implementers would like to delete any created files/streams.
     */
    void cleanup();
}
