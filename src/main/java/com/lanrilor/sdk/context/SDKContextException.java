package com.lanrilor.sdk.context;

/**
 * Thrown when the SDK context cannot do what is asked: it is not initialized or configured, an
 * argument it needs is missing, or its stored data cannot be decrypted. An error code tells the
 * kinds apart where callers act on them. Unchecked: the context's implementation throws it from
 * getters that do not declare it.
 */
public class SDKContextException extends RuntimeException {

    /**
     * Kind of failure.
     */
    public enum SDKErrorCode {
        SDK_UNKNOWN_ERROR,
        SDK_DECRYPTION_FAILED
    }

    private final SDKErrorCode errorCode;

    public SDKContextException(String message) {
        super(message);
        errorCode = SDKErrorCode.SDK_UNKNOWN_ERROR;
    }

    public SDKContextException(String message, Throwable cause) {
        super(message, cause);
        errorCode = SDKErrorCode.SDK_UNKNOWN_ERROR;
    }

    public SDKContextException(SDKErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public SDKErrorCode getErrorCode() {
        return errorCode;
    }
}
