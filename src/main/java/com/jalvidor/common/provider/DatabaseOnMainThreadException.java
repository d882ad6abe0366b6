package com.jalvidor.common.provider;

/**
 * Exception thrown when a database operation
 * is taken out on the main thread.
 */
public class DatabaseOnMainThreadException extends RuntimeException {

    /**
     * Unchecked, so provider methods can throw it without declaring it.
     */
    public DatabaseOnMainThreadException() {}

    public DatabaseOnMainThreadException(final String message) {
        super(message);
    }

    public DatabaseOnMainThreadException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public DatabaseOnMainThreadException(final Throwable cause) {
        super(cause);
    }
}
