package smime

import account.policy.AccountManager2
import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import app.trust.RevocationChecker
import com.jalvidor.email.smime.storage.CertUtility
import java.security.cert.X509Certificate

/**
 * Key usage is judged against this account's email address through CertUtility instead of the base
 * rule.
 */
open class SmimeCertificateValidator : SMIMECertificateVerifier {

    /** Email address of the account the certificate is checked for */
    private val accEmailAddress: String

    /**
     * Dependencies are passed in here. The shorter constructor takes them from AppComponent at
     * construction time.
     */
    constructor(
            cert: X509Certificate,
            trustEvaluator: RevocationChecker,
            mdmConfig: AccountManager2,
            timeMillis: Long,
            accEmailAddress: String): super(cert, trustEvaluator, mdmConfig, timeMillis) {
        this.accEmailAddress = accEmailAddress
    }

    /** Uses the trust evaluator and MDM config of the app component */
    constructor(cert: X509Certificate,
                timeMillis: Long,
                accEmailAddress: String)
            : this(cert,
                   AppComponent.get().getRevocationChecker(),
                   AppComponent.get().getMdmConfig(),
                   timeMillis,
                   accEmailAddress)


    /**
     * Checks whether the certificate is usable for the account's email address.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun isKeyUsageValid(): Boolean =
            CertUtility.isCertUsableForAccount(accEmailAddress, cert)
}
