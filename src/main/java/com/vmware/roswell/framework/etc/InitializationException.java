package com.vmware.roswell.framework.etc;

/**
 * Exception for app lifecycle failures at startup time.
 */

public class InitializationException extends RuntimeException {

    /**
     * Unchecked, so startup code can throw it without declaring it.
     */
    public InitializationException() {
        super();
    }

    public InitializationException(String message) {
        super(message);
    }
}
