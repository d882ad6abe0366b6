package app.trust

import account.policy.AccountManager2
import app.di4.AppComponent
import com.jalvidor.certificate.SmimeCertificateVerifier
import com.jalvidor.certificate.X509ServerCertificateVerifier
import com.jalvidor.emailcommon.provider.EmailContent
import java.security.cert.X509Certificate

/**
 * A server certificate verifier that hands its own trust status to the verification result.
 */
class ChainTrustVerifier(
    chain: Array<X509Certificate>,
    mdmConfig: AccountManager2,
    validationTime: Long
) : X509ServerCertificateVerifier(chain, mdmConfig, validationTime) {
    /**
     * Takes the account configuration from AppComponent when none is passed in.
     */
    constructor(
        chain: Array<X509Certificate>,
        validationTime: Long
    ) : this(chain, AppComponent.getInstance().getMdmConfig(), validationTime)

    /**
     * Applies the base trust policy, then sets this verifier's trust status on
     * [certVerificationResult] when [EmailContent.CertTrustStatus.isDefinitive] holds for it.
     */
    override fun applyTrustPolicy(
        certVerificationResult: SmimeCertificateVerifier.VerificationResult
    ) {
        // The base policy runs first, so this verifier's status replaces its result only when
        // definitive. A non-definitive status leaves the base result in place.
        super.applyTrustPolicy(certVerificationResult)

        val trustStatus = this.getTrustStatus()

        if (EmailContent.CertTrustStatus.isDefinitive(trustStatus)) {
            certVerificationResult.trustStatus = trustStatus
        }
    }
}
