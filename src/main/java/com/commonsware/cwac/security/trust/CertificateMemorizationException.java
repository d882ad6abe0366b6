package com.commonsware.cwac.security.trust;

import java.security.cert.CertificateException;

@Deprecated
public class CertificateMemorizationException extends CertificateException {
    /**
     * Basic constructor
     *
     * @param cause the wrapped Throwable
     */
    public CertificateMemorizationException(Throwable cause) {
        // Keeps the original failure as the cause so callers can inspect it.
        super(cause);
    }
}
