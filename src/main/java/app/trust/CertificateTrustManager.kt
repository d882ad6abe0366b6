package app.trust

import android.text.TextUtils
import annotation2.Keep2
import com.jalvidor.certificate.SmimeCertificateVerifier
import com.jalvidor.certificate.X509CertificateVerifierFactory
import com.jalvidor.emailcommon.provider.EmailContent
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * An [X509TrustManager] that accepts a server chain only when the verifier reports it as trusted.
 */
class CertificateTrustManager(
    private val x509CertificateVerifierFactory: X509CertificateVerifierFactory,
    private val validationTime: Long
) : X509TrustManager {
    /**
     * Requires the chain checked by [x509ServerCertificateVerifier] to be trusted.
     *
     * @param x509ServerCertificateVerifier the [SmimeCertificateVerifier] for the server chain.
     * @throws [CertificateException] if the certificate is untrusted.
     */
    @Keep2
    @Throws(CertificateException::class)
    fun requireTrusted(x509ServerCertificateVerifier: SmimeCertificateVerifier) {
        val verificationResult = x509ServerCertificateVerifier.verify()
        val trustStatus = verificationResult.trustStatus
        // Any status other than TRUSTED fails the connection, including undetermined ones.
        if (trustStatus != EmailContent.CertTrustStatus.TRUSTED) {
            throw CertificateException("TLS server certificate is not trusted")
        }
    }

    override fun checkClientTrusted(chain: Array<X509Certificate?>?, authType: String?) {
        // Client authentication is never supported. This throws an unchecked exception, not
        // CertificateException.
        throw UnsupportedOperationException()
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(
        chain: Array<X509Certificate?>?,
        authType: String?
    ) {
        // A null or empty chain, or a null or empty authType, throws IllegalArgumentException
        // rather than CertificateException.
        if (chain == null || chain.size < 1 || TextUtils.isEmpty(authType)) {
            throw IllegalArgumentException("Illegal chain or authType")
        }
        // The same validationTime, fixed at construction, is used for every chain this manager
        // checks.
        val exchangeCertVerifier = x509CertificateVerifierFactory.createVerifier(chain, validationTime)
        requireTrusted(exchangeCertVerifier)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate?>? {
        return null
    }
}
