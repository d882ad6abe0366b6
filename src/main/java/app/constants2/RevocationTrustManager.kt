package app.constants2

import com.lanrilor.revocationcheck.RevocationCheckManager
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Trust manager of TLS connections that checks the server certificate for revocation once the
 * wrapped trust manager (the pinning one) has accepted the chain. A certificate whose revocation
 * check does not allow its use fails the handshake; when revocation checking is off for TLS the
 * manager returns no response and the chain stands as the wrapped manager judged it.
 *
 * @param revocationCheckManager checks the chain in the [RevocationCheckConstants.TLS] role
 * @param trustManager the trust manager that judges the chain first; null means the platform's
 *        default trust manager, as the TLS context would use without one
 */
class RevocationTrustManager(
    private val revocationCheckManager: RevocationCheckManager,
    trustManager: TrustManager?
) : X509TrustManager {

    private val delegate: X509TrustManager = trustManager as? X509TrustManager ?: defaultTrustManager()

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        delegate.checkClientTrusted(chain, authType)
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        delegate.checkServerTrusted(chain, authType)
        val response = revocationCheckManager.checkRevocation(RevocationCheckConstants.TLS, chain) ?: return
        if (!response.certUsagePolicy.isAllowUsage) {
            throw CertificateException(
                "Server certificate may not be used, revocation status " + response.revocationStatus
            )
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = delegate.acceptedIssuers

    private companion object {
        fun defaultTrustManager(): X509TrustManager {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }
    }
}
