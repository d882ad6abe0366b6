package com.jalvidor.email.smime

import android.content.Context
import com.jalvidor.email.smime.storage.CertificateUtility
import java.security.cert.X509Certificate

/**
 * Verifies if we must allow the certificate as issuer of signed certs.
 */
class CACertificateVerifier(context: Context, certificate: X509Certificate)
    : X509CertificateVerifier(context, certificate) {

    /**
     * Only the authority flag is set here; any other fields of the result keep the values they
     * already had.
     */
    override fun verifyCertificate(certVerificationResult: X509CertificateVerifier.CertVerificationResult) {
        certVerificationResult.isCertificateAuthority = CertificateUtility.isCertificateAuthority(certificate)
    }

}
