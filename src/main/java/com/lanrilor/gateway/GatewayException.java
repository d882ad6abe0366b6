/*
 * Checked exception that carries an int error code alongside its message; getMessage returns the
 * stored errorMessage instead of the message Throwable keeps itself.
 */
package com.lanrilor.gateway;

public class GatewayException extends Exception {
    private static final long serialVersionUID = 1L;

    public int errorCode;
    public String errorMessage;
    public static final int ERROR_CODE_INIT_MISSING = 1;
    public static final int ERROR_CODE_INVALID_ARGUMENT = 2;
    public static final int ERROR_CODE_UNKNOWN = 3;
    public static final int ERROR_CODE_NONE = 4;
    public static final int ERROR_CODE_INVALID_CONFIG = 5;
    public static final int ERROR_CODE_CERTIFICATE_ERROR = 6;

    public GatewayException(int initErrorCode, String detailMessage) {
        super(detailMessage);
        errorMessage = detailMessage;
        setErrCode(initErrorCode);
    }
    /**
     * A message-only exception gets ERROR_CODE_NONE (4).
     */
    public GatewayException(String theErr) {
        super(theErr);
        errorMessage = theErr;
        setErrCode(ERROR_CODE_NONE);
    }
    /**
     * The error code is never set here, so it stays 0, and the message is taken from the wrapped
     * exception.
     */
    public GatewayException(Exception e) {
        super(e);
        errorMessage = null;
        errorMessage = e.getMessage();
    }
    public void setErrCode(int theErrorCode) {
        errorCode = theErrorCode;
    }

    public int getErrCode() {
        return this.errorCode;
    }
    @Override
    public String getMessage() {
        return this.errorMessage;
    }
}
