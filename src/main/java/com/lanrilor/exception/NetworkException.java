package com.lanrilor.exception;

/**
 * Thrown when a network operation cannot be done: there is no connectivity, or the transfer of
 * data failed. Unchecked, as it is thrown from response handlers that declare nothing.
 */
public class NetworkException extends RuntimeException {

    public NetworkException(String message) {
        super(message);
    }
}
