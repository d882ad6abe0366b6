package com.jalvidor.emailcommon.mail;

/** A certificate (a server's, or one of the user's own for S/MIME) could not be validated or used. */
public class CertificateValidationException extends MessagingException {

    public static final long serialVersionUID = -1L;

    public CertificateValidationException(String message) {
        super(CERTIFICATE_VALIDATION_ERROR, message);
    }

    public CertificateValidationException(String message, Throwable throwable) {
        super(CERTIFICATE_VALIDATION_ERROR, message, throwable);
    }
}
