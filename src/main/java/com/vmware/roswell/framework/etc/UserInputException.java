package com.vmware.roswell.framework.etc;

import androidx.annotation.Nullable;

/**
 * {@link UserInputException} is thrown when an attempt to access or modify data from the user input has failed.
 */
public class UserInputException extends Exception {

    /**
     * Checked exception for failed user-input access. Each constructor forwards unchanged to
     * Exception, and message and cause may be null.
     */
    public UserInputException() {
        super();
    }

    public UserInputException(@Nullable String message) {
        super(message);
    }

    public UserInputException(@Nullable Throwable cause) {
        super(cause);
    }

    public UserInputException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
