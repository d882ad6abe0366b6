/*
 * A CertificateException that also carries a host name, which may be null. The four constructors
 * mirror CertificateException's own with host placed first, and host cannot change once set.
 */
package com.lanrilor.solleno;

import java.security.cert.CertificateException;

import annotation2.Nullable2;

public class SSLPinningCertificateException extends CertificateException {
    @Nullable2
    public final String host;

    public SSLPinningCertificateException(@Nullable2 final String host) {
        super();
        this.host = host;
    }

    public SSLPinningCertificateException(@Nullable2 final String host, final String msg) {
        super(msg);
        this.host = host;
    }

    public SSLPinningCertificateException(@Nullable2 final String host, final Throwable cause) {
        super(cause);
        this.host = host;
    }

    public SSLPinningCertificateException(@Nullable2 final String host, final String message, final Throwable cause) {
        super(message, cause);
        this.host = host;
    }
}
