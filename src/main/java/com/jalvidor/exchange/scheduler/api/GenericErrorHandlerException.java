package com.jalvidor.exchange.scheduler.api;

/**
 * A command failed with an error that its error handler could not recover from: the error type
 * (provision needed, authentication, throttled, redirect, certificate missing) tells the
 * operation what to report.
 */
public class GenericErrorHandlerException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The device must be provisioned. */
    public static final int ERROR_PROVISION = 0;
    /** The account's credentials were refused. */
    public static final int ERROR_AUTHENTICATION = 1;
    /** The server throttles the account. */
    public static final int ERROR_THROTTLED = 2;
    /** The server redirected the account elsewhere. */
    public static final int ERROR_REDIRECT = 3;
    /** The server asks for a client certificate that the device does not have. */
    public static final int ERROR_CERTIFICATE_MISSING = 4;

    private final int errorCode;

    public GenericErrorHandlerException(int errorCode) {
        super("Command error: " + errorToString(errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static String errorToString(int errorCode) {
        switch (errorCode) {
            case ERROR_PROVISION:
                return "provision";
            case ERROR_AUTHENTICATION:
                return "authentication";
            case ERROR_THROTTLED:
                return "throttled";
            case ERROR_REDIRECT:
                return "redirect";
            case ERROR_CERTIFICATE_MISSING:
                return "certificate missing";
            default:
                return "unknown(" + errorCode + ")";
        }
    }
}
