package com.jalvidor.sdk;

/**
 * Exception class that represents an exception that can occur while setting up an account.
 */
public class AccountSetupException extends RuntimeException {

    /**
     * Constructs a new {@code AccountSetupException} with the current stack trace, the specified
     * detail message and the specified cause.
     *
     * @param message
     *         the detail message for this exception.
     * @param cause
     *         the cause of this exception.
     */
    public AccountSetupException(String message, Throwable cause) {
        // Unchecked, so callers need not declare it. Both the message and the cause are kept.
        super(message, cause);
    }

    /**
     * Constructs a new {@code AccountSetupException} with the specified cause and a
     * detail message of {@code (cause==null ? null : cause.toString())} (which
     * typically contains the class and detail message of {@code cause}).
     *
     * @param cause
     *         the cause of this exception.
     */
    public AccountSetupException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructs a new {@code AccountSetupException} with the current stack trace and the
     * specified detail message. The cause is not initialized, and may subsequently be
     * initialized by a call to {@link #initCause}.
     *
     * @param message
     *         the detail message for this exception.
     */
    public AccountSetupException(String message) {
        super(message);
    }
}
