package smime

import account.policy.AccountManager2
import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import app.trust.RevocationChecker
import com.jalvidor.email.smime.storage.CertUtility
import java.security.cert.X509Certificate

/**
 * A certificate verifier specialization for enforcing account specific certificate trust policies on
 * a SMIME Certificate.
 *
 * Checks whether the certificate can be used for the account's email address.
 *
 */
class AccountCertificateVerifier(
    cert: X509Certificate,
    trustEvaluator: RevocationChecker,
    mdmConfig: AccountManager2,
    calendarMillis: Long,
    val accountEmailAddress: String
) : SMIMECertificateVerifier(cert, trustEvaluator, mdmConfig, calendarMillis) {


    /**
     * Takes the trust evaluator and MDM config from AppComponent, as the base class's secondary
     * constructor does.
     */
    constructor(cert: X509Certificate, calendarMillis: Long, accountEmailAddress: String) :
            this(
                cert,
                AppComponent.getInstance().getRevocationChecker(),
                AppComponent.getInstance().getMdmConfig(),
                calendarMillis,
                accountEmailAddress
            )

    /**
     * This is valid only when the certificate is usable for accountEmailAddress. A mismatch makes
     * applyTrustPolicy mark the chain unverified.
     */
    @get:VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override val isKeyUsageValid : Boolean
        get() = CertUtility.isCertUsableForEmailAddress(accountEmailAddress, certificate)
}
