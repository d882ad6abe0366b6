package smime

import account.policy.AccountManager2
import account.policy.SyncSettings
import account.policy.getSettingsForAccount
import app.di4.AppComponent
import app.logging11.Logger2
import app.trust.RevocationChecker
import com.jalvidor.certificate.SmimeCertificateVerifier
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import java.security.cert.X509Certificate
import v.l1_2

/**
 * A SMIME certificate verifier that includes MDM configured trust modes.
 */
abstract class SMIMECertificateVerifier(certificate: X509Certificate, trustEvaluator: RevocationChecker,
                                        mdmConfig: AccountManager2, calendarMillis: Long) :
    SmimeCertificateVerifier(certificate, trustEvaluator, mdmConfig, calendarMillis) {

  /**
   * Takes the revocation checker and MDM config from the AppComponent singleton, so callers only
   * supply the certificate and time.
   */
  constructor(certificate: X509Certificate, calendarMillis: Long) :
          this(
            certificate,
            AppComponent.getInstance().getRevocationChecker(),
            AppComponent.getInstance().getMdmConfig(),
            calendarMillis
      )

    /**
     * Inside this class the name refers to this property, not the top-level LOG_TAG of the smime
     * package.
     */
    private val LOG_TAG: String = LogTags.prefixTag("SMIMECertVer")

    /**
     * Checks whether key usage properly assigned for the certificate.
     *
     * @return true if key usage is properly assigned otherwise false.
     */
    protected abstract val isKeyUsageValid : Boolean

    /**
     * Reads certificate trust mode from MDM policy for the account's email address.
     *
     * @return MDM configured trust mode for the associated account, or 0 if the account
     * has no email address or there is no configuration for it.
     */
    @l1_2
    override fun getTrustMode() : Int {
        val emailAddress = Account.getEmailAddress(context,accountId)

        // A null or blank address gives 0 without consulting the MDM config. A missing server
        // config also gives 0.
        return if (!emailAddress.isNullOrBlank()) {
            val serverConfig = mdmConfig.getServerConfig(emailAddress)
            serverConfig?.batchSize ?: 0
        }
        else 0
    }

    /**
     * Revocation is checked when the trust evaluator is enabled for the account's settings.
     */
    public override fun shouldCheckRevocation(): Boolean {
        val settings: SyncSettings? = accountId.getSettingsForAccount()
        // With no settings for the account, revocation is never checked, whatever the trust
        // evaluator supports.
        return settings != null && trustEvaluator.isEnabledFor(settings)
    }

    /**
     * Checks the key usage and applies the trust status to the verification result.
     */
    public override fun applyTrustPolicy(result: VerificationResult) {
        // A certificate with an invalid key usage is not trusted.
        if (!isKeyUsageValid) {
            Logger2.error(LOG_TAG, "Key usage is not set correctly in the certificate.")
            // Returning early skips the trust status copy below, so the result keeps whatever
            // status it already had.
            result.chainVerified = false
            return
        }

        // Copy the current trust status into the result when it is valid.
        val trustStatus = trustStatus
        // An invalid status is not copied, so the result keeps its previous trust status.
        if (trustStatus.isValid()) {
            result.trustStatus = trustStatus
        }
    }
}
