package com.jalvidor.email.smime;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;

import java.security.cert.X509Certificate;

/**
 * The OCSP revocation check an S/MIME certificate verifier runs (X509CertificateVerifier,
 * SMIMESignerCertVerifier): whether the check is on, how many days a stored status stays valid,
 * and the online check that fills a revocation result.
 */
public interface SMIMECertRevocationChecker {

    /** Whether certificates are checked for revocation at all. */
    boolean isRevocationCheckEnabled();

    /** The number of days a stored revocation status stays valid. */
    int getCheckInterval();

    /** Asks the certificate's OCSP responder and writes the answer into the result. */
    void checkOcspStatus(X509Certificate certificate, OpenSSLWrapper openSSLWrapper,
            CertRevocationCheckResult result);
}
