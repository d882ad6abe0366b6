package com.jalvidor.common.logging;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public interface Base64StreamConverter {

    /**
     * Converts a Base64 encoded {@link InputStream} into a decoded {@link InputStream}.
     *
     * @param base64DataStream The base64 encoded {@link InputStream}
     * @return The newly decoded {@link InputStream}
     * @throws IOException If the new {@link InputStream} cannot be created
     */
    @NonNull
    InputStream convert(@NonNull InputStream base64DataStream) throws IOException;

    /**
     * Resets this implementation to prepare for a subsequent call to {@link Base64StreamConverter#convert(InputStream)}
     */
    void reset();
}
