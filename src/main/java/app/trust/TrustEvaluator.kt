/*
 * Checks X509 certificates for revocation through the SDK's revocation manager, in two contexts
 * numbered 3 and 1. Each check first pushes a configuration into the manager: context 3 is set
 * from per-account certificate settings, context 1 from an email address. The check then runs, and
 * its response is logged and reduced to an integer code. The manager's configuration is shared
 * state that every check overwrites, so most public methods are synchronized to keep each
 * configure-then-check pair together. getNetworkStatus walks stored certificates that are
 * currently within their validity window and rechecks each one through the same path.
 */
package app.trust

import account.policy.AccountManager2
import account.policy.SyncSettings
import account.policy.getAccountAddresses
import android.content.Context
import annotation2.Keep2
import app.di4.AppComponent
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.lanrilor.revocationcheck.RevocationCheckResponse
import com.lanrilor.revocationcheck.RevocationCheckResponse.CertUsagePolicy
import com.lanrilor.revocationcheck.RevocationCheckManager
import com.jalvidor.email.smime.storage.CertUtility
import com.jalvidor.email.smime.storage.CertificateManager
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.sdk.SDKContextManager
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class TrustEvaluator @Inject constructor(
    val sdkContextManager: SDKContextManager,
    val trustCheckConfigurationProvider: BaseConfig
) : RevocationChecker {
    /**
     * Set only through setEnabled and read by isAvailable and isEnabled; getNetworkStatus also
     * reads it on every row and stops its scan as soon as it is true.
     */
    private var enabled = false

    @Synchronized
    override fun checkCertificate(
        certificate: X509Certificate, smimeCertificateSettings: SyncSettings
    ): RevocationCheckResponse? {
        // The configuration must be set before the check, because checkRevocation reads whatever
        // configuration was last stored for context 3.
        applyCertificateSettings(smimeCertificateSettings)
        // Wraps the single certificate in an array because the manager checks an array of
        // certificates; the result may be null.
        val response = getRevocationCheckManager2().checkRevocation(3, arrayOf(certificate))
        logRevocationErrors(response)
        return response
    }


    @Synchronized
    override fun checkCertificateChain(
        x509Certificates: Array<X509Certificate>, email: String
    ): RevocationCheckResponse? {
        // Unlike checkCertificate, this checks the whole chain in context 1, configured from the
        // email address.
        applyEmailSettings(email)
        val response = getRevocationCheckManager2().checkRevocation(1, x509Certificates)
        logRevocationErrors(response)
        return response
    }

    @Synchronized
    override fun isEnabledFor(smimeCertificateSettings: SyncSettings): Boolean {
        applyCertificateSettings(smimeCertificateSettings)
        return getRevocationCheckManager2().isOcspEnabled(3)
    }

    override fun isAvailable(): Boolean {
        return enabled
    }

    override fun reset() {
        // Applies the email configuration once for each server config that has a client id, so
        // context 1 is left holding the configuration of the last one visited.
        val serverConfig = getMdmConfig2().serverConfigs
        serverConfig.forEach {
            (it.value).getClientId()?.let { clientId -> applyEmailSettings(clientId) }
        }
    }

    @Synchronized
    override fun getCheckStatus(certificate: X509Certificate, smimeCertificateSettings: SyncSettings): Int {
        applyCertificateSettings(smimeCertificateSettings)
        // A null response yields 2; otherwise the response is reduced by getResponseCode.
        return checkWithRevocationManager(certificate, 3)?.let {
            getResponseCode(it, smimeCertificateSettings)
        } ?: 2
    }

    override fun refresh() {
        // Does nothing when getAccountAddresses returns null.
        getAccountAddresses()?.let { settings -> applyCertificateSettings(settings) }
    }

    @Synchronized
    override fun getResultCode(
        certRevocationCheckResponse: RevocationCheckResponse, email: String
    ): Int =
        if (!hasRevocationInfo(certRevocationCheckResponse.certUsagePolicy, email)) {
            // When usage is allowed, status 1 maps to 0 and any other status passes through, so
            // status 1 gives 0 and status 4 gives 4.
            if (certRevocationCheckResponse.revocationStatus == 1) 0 else certRevocationCheckResponse.revocationStatus
        } else 1

    @Synchronized
    override fun shouldCheck(
        certificateUsagePolicy: CertUsagePolicy,
        smimeCertificateSettings: SyncSettings
    ): Boolean {
        applyCertificateSettings(smimeCertificateSettings)
        // The settings are applied only for their side effect on context 3; the result depends on
        // the policy alone.
        return !certificateUsagePolicy.isAllowUsage
    }

    @Synchronized
    override fun hasRevocationInfo(
        certificateUsagePolicy: CertUsagePolicy, email: String
    ): Boolean {
        applyEmailSettings(email)
        return !certificateUsagePolicy.isAllowUsage
    }

    @Synchronized
    override fun getStatusCode(certificate: X509Certificate, email: String): Int {
        applyEmailSettings(email)
        // Same reduction as getCheckStatus but in context 1: a null response gives 2, otherwise
        // getResultCode decides.
        return checkWithRevocationManager(certificate, 1)?.let {
            getResultCode(it, email)
        } ?: 2
    }

    @Synchronized
    override fun isExcluded(email: String): Boolean {
        applyEmailSettings(email)
        // Reads the OCSP flag of context 1 after configuring it for this address.
        return getRevocationCheckManager2().isOcspEnabled(1)
    }

    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @Synchronized
    override fun getResponseCode(
        certRevocationCheckResponse: RevocationCheckResponse, smimeCertificateSettings: SyncSettings
    ): Int =
        if (!shouldCheck(certRevocationCheckResponse.certUsagePolicy, smimeCertificateSettings)) {
            // Same mapping as getResultCode, with shouldCheck in place of hasRevocationInfo: a
            // policy that allows usage and has status 1 gives 0.
            if (certRevocationCheckResponse.revocationStatus == 1) 0 else certRevocationCheckResponse.revocationStatus
        } else 1

    override fun getNetworkStatus(context: Context): Int {
        val currentTimeAsQueryArgument = Date().time.toString()
        // The two time arguments fill the notAfterDate and notBeforeDate bounds, so only
        // certificates valid at this moment are selected.
        val selectionArgs = arrayOf("", currentTimeAsQueryArgument, currentTimeAsQueryArgument)
        var leaveRevokationTo1Status = false
        CertificateManager.CERTIFICATE_URI.let { uri ->
            context.contentResolver.query(
                uri, arrayOf("data", "accId"),
                "emailAddress IS NOT NULL AND emailAddress!=? AND notAfterDate>? AND notBeforeDate<?",
                selectionArgs, null
            )
        }?.use {
            // No matching rows returns 0 at once; a null cursor skips the block and also ends with
            // 0.
            if (it.count == 0) return 0
            val accountEmailAAddressMap = HashMap<Long, String?>()
            while (it.moveToNext()) {
                // Stops the scan with 2 whenever the enabled flag is set, even after some
                // certificates were already checked.
                if (isAvailable()) return 2
                val certificateBlob = it.getBlob(0)
                val accountKey = it.getLong(1)
                val cert = try {
                    CertUtility.parseCertificate(certificateBlob)
                } catch (e: CertificateException) {
                    // Certificates that fail to parse are logged and skipped, and they do not
                    // count toward the result of 1.
                    Logger2.error("TrustEvaluator", "Invalid cert data in the database.", e)
                    // We continue with the next cert.
                    continue
                }
                // Going forward at least one revocation status needs to be updated.
                if (!leaveRevokationTo1Status) {
                    // Set once the first certificate parses, which makes the method return 1
                    // instead of 0.
                    leaveRevokationTo1Status = true
                    Logger2.debug(
                        "TrustEvaluator", "Attempting to update the revocation status of certificates with stale revocation status."
                    )
                }

                // Caches one address lookup per account key, but getOrPut treats a stored null as
                // missing, so an account without an address is looked up again for each of its
                // certificates.
                val email = accountEmailAAddressMap.getOrPut(accountKey) {
                    Account.getEmailAddress(context, accountKey)
                }
                if (email == null) {
                    // No email address for the account; skip to the next certificate.
                    Logger2.debug("TrustEvaluator", "this is highly unlikely but we will continue over next account")
                    continue
                }
                val smimeSettings: SyncSettings =
                    getMdmConfig2().findSettings(listOf(email)) ?: continue
                // Goes through the synchronized checkCertificate, so context 3 is reconfigured for
                // every certificate.
                val response = checkCertificate(cert, smimeSettings)
                response?.also {
                    Logger2.debug(
                        "TrustEvaluator", "RevocationCheckResponse for cert with subject name %s is %d", LogRedactor.maskIfSensitive(it.certSubject),
                        getResponseCode(it, smimeSettings)
                    )
                }
            }
        }
        // Returns 1 if at least one certificate parsed, even when its settings or response were
        // missing, and 0 otherwise.
        return if (leaveRevokationTo1Status) 1 else 0
    }

    /**
     * Checks the revocation status of [certificate] in the given verifier context.
     *
     * @param certificate The certificate to check revocation status for
     * @return RevocationCheckResponse The response containing check results
     */
    fun checkWithRevocationManager(certificate: X509Certificate, certChainVerifierContext: Int): RevocationCheckResponse? {
        // Runs no configuration step, so the caller must already have set the configuration for
        // the given context.
        return getRevocationCheckManager2().checkRevocation(certChainVerifierContext, arrayOf(certificate))
    }

    /**
     * Taken from the application component on every call, not injected.
     */
    fun getMdmConfig2(): AccountManager2 = AppComponent.getInstance().getMdmConfig()

    /**
     * Looked up from the SDK context on each call; open, so a subclass can supply another manager.
     */
    open fun getRevocationCheckManager2(): RevocationCheckManager =
        sdkContextManager.sdkContext.revocationChecker

    @Keep2
    fun logRevocationErrors(response: RevocationCheckResponse?) {
        // A null response is logged as a severe error and is not treated as a revocation failure.
        if (response == null) {
            Logger2.wtf(
                "TrustEvaluator", "Response Not Available. Revocation Check might not be enabled."
            )
            return
        }
        // The error is a bit mask and each bit is logged separately; for example 34 sets bits 2
        // and 32 and logs both "Revocation check failed" and "Certificate revoked".
        val errorCode = response.certUsagePolicy.error
        if (errorCode != 0) {
            Logger2.error("TrustEvaluator", "Logging errors in revocation check of certificate with subject: ${LogRedactor.maskIfSensitive(response.certSubject)}")

            if (errorCode and 1 != 0) {
                Logger2.error("TrustEvaluator", "Issuer not found")
            }

            if (errorCode and 2 != 0) {
                Logger2.error("TrustEvaluator", "Revocation check failed")
            }

            if (errorCode and 4 != 0) {
                Logger2.error("TrustEvaluator", "Response verification failed")
            }

            if (errorCode and 8 != 0) {
                Logger2.error("TrustEvaluator", "Nonce verification failed")
            }

            if (errorCode and 16 != 0) {
                Logger2.error("TrustEvaluator", "Unknown revocation status")
            }

            if (errorCode and 32 != 0) {
                Logger2.error("TrustEvaluator", "Certificate revoked")
            }

            if (errorCode and 64 != 0) {
                Logger2.error("TrustEvaluator", "chain not trusted")
            }

            if (errorCode and 128 != 0) {
                Logger2.error("TrustEvaluator", "OCSP responder is not reachable")
            }

            if (errorCode and 256 != 0) {
                Logger2.error("TrustEvaluator", "OCSP responder url not available")
            }
        }
    }

    /**
     * Overwrites the context 3 configuration with the one BaseConfig derives from these settings.
     */
    fun applyCertificateSettings(settings: SyncSettings) = getRevocationCheckManager2().setRevocationCheckConfig(
        3,
        trustCheckConfigurationProvider.getConfigurationForSettings(settings)
    )

    /**
     * Overwrites the context 1 configuration; the email may be null and is passed on to BaseConfig
     * as it is.
     */
    fun applyEmailSettings(email: String?) = getRevocationCheckManager2().setRevocationCheckConfig(
        1,
        trustCheckConfigurationProvider.getConfigurationForEmail(email)
    )
}
