package com.lanrilor.net;

/**
 * Validates the response received from the server after a message has been sent.
 */
public interface ResponseValidator {
    /**
     * Receives the raw response bytes; true means the response is accepted.
     */
    boolean isValid(byte[] response);
}
