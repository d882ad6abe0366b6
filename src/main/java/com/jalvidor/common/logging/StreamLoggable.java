package com.jalvidor.common.logging;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.InputStream;

/**
 * Any class which can log a stream of data should implement this interface.
 */
public interface StreamLoggable {

    /**
     * A stream is always required; the tag may be null.
     */
    void logStream(@Nullable String tag, @NonNull InputStream stream);

}
