/*
 * Carries a certificate together with the check-in URL that came with it. isValid needs a non-null
 * certificate and a non-empty URL, so the shared EMPTY instance, built from two nulls, is never
 * valid.
 */
package com.lanrilor.net.securechannel;

public class CertificateResponse {
    public static final CertificateResponse EMPTY = new CertificateResponse(null, null);
    public byte[] certificate;
    public final String checkInUrl;

    public byte[] getCertificate() {
        return certificate;
    }

    public String getCheckInUrl() {
        return checkInUrl;
    }

    public boolean isValid() {
        return (certificate != null && (checkInUrl != null && checkInUrl.length() > 0));
    }

    public CertificateResponse(byte[] certificate, String checkInUrl) {
        this.certificate = certificate;
        this.checkInUrl = checkInUrl;
    }
}
