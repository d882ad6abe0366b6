package com.vmware.roswell.framework.discovery;

import androidx.annotation.Nullable;

/**
 * {@link StorageException} is thrown when an attempt to persist a property has failed.
 */
public class StorageException extends Exception {

    /**
     * Checked exception, so callers of a failing persist must catch or declare it. Message and
     * cause may each be null.
     */
    public StorageException() {
        super();
    }

    public StorageException(@Nullable String message) {
        super(message);
    }

    public StorageException(@Nullable Throwable cause) {
        super(cause);
    }

    public StorageException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
