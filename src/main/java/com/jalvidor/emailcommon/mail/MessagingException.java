package com.jalvidor.emailcommon.mail;

/**
 * A failure while talking to a mail server or handling a message. The exception type tells the
 * callers what went wrong (they show a message for it or decide whether to retry): 0 is
 * unspecified, 1 an I/O error, 2 TLS required, 3 authentication required, 4 and 7 a security
 * problem, 5 an authentication failure, 8 security policies the device can't apply (the data holds
 * their names), 9 an unsupported protocol version, 10 a server certificate that failed validation,
 * 11 an autodiscover authentication failure, 13 credentials to check (expired password),
 * 14 access denied, 15 attachment not found, 16 a client certificate required, 17 an inaccessible
 * client certificate, 20 a check the user cancelled, 21 too many devices, 22 throttled by the
 * server, 23 a large attachment that could not be added.
 */
public class MessagingException extends Exception {

    public static final long serialVersionUID = -1L;

    public static final int NO_ERROR = -1;
    public static final int UNSPECIFIED_EXCEPTION = 0;
    public static final int IOERROR = 1;
    public static final int TLS_REQUIRED = 2;
    public static final int AUTH_REQUIRED = 3;
    public static final int GENERAL_SECURITY = 4;
    public static final int AUTHENTICATION_FAILED = 5;
    public static final int DUPLICATE_ACCOUNT = 6;
    public static final int SECURITY_POLICIES_REQUIRED = 7;
    public static final int SECURITY_POLICIES_UNSUPPORTED = 8;
    public static final int PROTOCOL_VERSION_UNSUPPORTED = 9;
    public static final int CERTIFICATE_VALIDATION_ERROR = 10;
    public static final int AUTODISCOVER_AUTHENTICATION_FAILED = 11;
    public static final int AUTODISCOVER_AUTHENTICATION_RESULT = 12;
    public static final int AUTHENTICATION_FAILED_PASSWORD_EXPIRED = 13;
    public static final int ACCESS_DENIED = 14;
    public static final int ATTACHMENT_NOT_FOUND = 15;
    public static final int CLIENT_CERTIFICATE_REQUIRED = 16;
    public static final int CLIENT_CERTIFICATE_INACCESSIBLE = 17;
    public static final int CANCELLED_BY_USER = 20;
    public static final int TOO_MANY_DEVICES = 21;
    public static final int THROTTLED = 22;
    public static final int LARGE_ATTACHMENT = 23;

    /** The type of this exception, one of the constants above. */
    protected int mExceptionType;
    /** Extra data that goes with the type (for example the unsupported policies). */
    protected Object mExceptionData;

    public MessagingException(String message, Throwable throwable) {
        this(UNSPECIFIED_EXCEPTION, message, throwable);
    }

    public MessagingException(int exceptionType, String message, Throwable throwable) {
        super(message, throwable);
        mExceptionType = exceptionType;
        mExceptionData = null;
    }

    public MessagingException(String message) {
        this(UNSPECIFIED_EXCEPTION, message);
    }

    public MessagingException(int exceptionType) {
        this(exceptionType, null, (Object) null);
    }

    public MessagingException(int exceptionType, String message) {
        this(exceptionType, message, (Object) null);
    }

    public MessagingException(int exceptionType, String message, Object data) {
        super(message);
        mExceptionType = exceptionType;
        mExceptionData = data;
    }

    public int getExceptionType() {
        return mExceptionType;
    }

    public Object getExceptionData() {
        return mExceptionData;
    }
}
