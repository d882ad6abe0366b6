/*
 * Checked exception for S/MIME operations that carries an email service status code alongside the
 * usual message and cause; every constructor requires the code, and getEmailServiceStatus returns
 * it.
 */
package com.jalvidor.email.smime;

/**
 * Provide exception for smime operation containing status code.
 */
public class SMIMEException extends Exception {
    /**
     * Set once by every constructor and final, so the getter and the field always agree.
     */
    public final int emailServiceStatus;

    public SMIMEException(int emailServiceStatus) {
        this.emailServiceStatus = emailServiceStatus;
    }

    public SMIMEException(String message, int emailServiceStatus) {
        super(message);
        this.emailServiceStatus = emailServiceStatus;
    }

    public SMIMEException(String message, Throwable cause, int emailServiceStatus) {
        super(message, cause);
        this.emailServiceStatus = emailServiceStatus;
    }

    public SMIMEException(Throwable cause, int emailServiceStatus) {
        super(cause);
        this.emailServiceStatus = emailServiceStatus;
    }

    public int getEmailServiceStatus() {
        return emailServiceStatus;
    }
}
