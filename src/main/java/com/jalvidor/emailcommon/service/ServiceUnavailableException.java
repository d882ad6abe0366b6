package com.jalvidor.emailcommon.service;

/**
 * Exception thrown when a service is unavailable.
 */

public class ServiceUnavailableException extends RuntimeException {

    /**
     * Fixed serial version; change it only if the serialized form changes.
     */
    private static final long serialVersionUID = 1L;

    public ServiceUnavailableException(final String msg) {
        super(msg);
    }
}
