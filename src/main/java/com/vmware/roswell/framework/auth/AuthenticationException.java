/*
 * A checked exception for authentication failures, whose four constructors only pass a message, a
 * cause, both or neither on to Exception.
 */
package com.vmware.roswell.framework.auth;

public class AuthenticationException extends Exception {
    public AuthenticationException() {
        super();
    }

    public AuthenticationException(final String detailMessage) {
        super(detailMessage);
    }

    public AuthenticationException(final Throwable throwable) {
        super(throwable);
    }

    public AuthenticationException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }
}
