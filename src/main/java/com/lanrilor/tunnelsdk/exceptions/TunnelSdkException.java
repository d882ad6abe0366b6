package com.lanrilor.tunnelsdk.exceptions;

/**
 * Thrown by TunnelSdk when a call is not allowed in its current state; the error code says which
 * rule the call broke, the message gives the state.
 */
public class TunnelSdkException extends Exception {

    private static final long serialVersionUID = 1L;

    private final TunnelSdkErrorCode errorCode;

    public TunnelSdkException(TunnelSdkErrorCode errorCode, String message) {
        super(errorCode + ": " + message);
        this.errorCode = errorCode;
    }

    public TunnelSdkErrorCode getErrorCode() {
        return errorCode;
    }
}
