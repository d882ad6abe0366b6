package com.vmware.roswell.framework.etc;

import androidx.annotation.Nullable;

/**
 * {@link InvalidDataException} is thrown when an attempt to read a property has failed.
 */
public class InvalidDataException extends Exception {

    /**
     * Checked exception for failed reads. Each constructor forwards unchanged to Exception, and
     * message and cause may be null.
     */
    public InvalidDataException() {
        super();
    }

    public InvalidDataException(@Nullable String message) {
        super(message);
    }

    public InvalidDataException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    public InvalidDataException(@Nullable Throwable cause) {
        super(cause);
    }
}
