package com.lanrilor.sdk.certificate;

/**
 * The kind of reply to a certificate request: a certificate delivered in the reply itself, or the
 * SCEP details with which the device enrolls for the certificate.
 */
public enum CertificateResponseType {
    CERTIFICATE,
    SCEP
}
