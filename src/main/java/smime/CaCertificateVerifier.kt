package smime

import androidx.annotation.VisibleForTesting
import com.jalvidor.certificate.SmimeCertificateVerifier
import com.jalvidor.email.smime.storage.CertUtility
import java.security.cert.X509Certificate

/**
 * A certificate verifier specialization to verify CA certificates.
 */
open class CaCertificateVerifier(certificate: X509Certificate, calendarMillis: Long) :
    SmimeCertificateVerifier(certificate, calendarMillis) {

    @VisibleForTesting
    public override fun applyTrustPolicy(
        certVerificationResult: VerificationResult
    ) {
        // Trust here depends only on whether the certificate is a CA certificate. The trust status
        // on the result is left unchanged.
        certVerificationResult.chainVerified = CertUtility.isCaCertificate(certificate)
    }

    /**
     * Revocation is not checked for CA certificates.
     */
    override fun shouldCheckRevocation() = false

    /**
     * Trust modes are not available for CA certificates.
     */
    override fun getTrustMode(): Int =
        throw UnsupportedOperationException("This method shouldn't be called for CA certificates.")
}
