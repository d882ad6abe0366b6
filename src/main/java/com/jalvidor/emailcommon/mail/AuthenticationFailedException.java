/*
 * An authentication failure from a mail server. The constructors without a type use
 * AUTHENTICATION_FAILED; the one that takes an int lets a caller pass another MessagingException
 * type.
 */
package com.jalvidor.emailcommon.mail;

/** The server refused the credentials; its type is {@link #AUTHENTICATION_FAILED}. */
public class AuthenticationFailedException extends MessagingException {

    public static final long serialVersionUID = -1L;

    public AuthenticationFailedException(String message) {
        super(AUTHENTICATION_FAILED, message);
    }

    public AuthenticationFailedException(int exceptionType, String message) {
        super(exceptionType, message);
    }

    public AuthenticationFailedException(String message, Throwable throwable) {
        super(AUTHENTICATION_FAILED, message, throwable);
    }
}
