package com.jalvidor.certificate

import android.content.Context
import account.policy.AccountManager2
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.core.CertificateVerifier
import com.jalvidor.core.LogUtil
import com.jalvidor.crypto.verifier.CaCertificateVerifier
import com.jalvidor.crypto.verifier.SmimeEncryptionVerifier
import com.jalvidor.crypto.verifier.SmimeSigningVerifier
import com.jalvidor.crypto.verifier.SmimeVerifier
import com.jalvidor.net.tls.verifier.TrustedServerVerifier
import com.jalvidor.net.tls.verifier.UntrustedServerVerifier
import sdk.util.log.Logger
import java.security.cert.X509Certificate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A factory for creating certificate verifiers based on x509Certificate.
 */
@Singleton
open class X509CertificateVerifierFactory @Inject constructor(val context: Context,
                                     val mdmConfig: AccountManager2) {

    /**
     * createVerifier builds a verifier only for the CA and S/MIME user categories; TLS server
     * yields null.
     */
    enum class CertificateCategory {
        CATEGORY_SMIME_USER_CERTIFICATE, CATEGORY_TLS_SERVER_CERTIFICATE, CATEGORY_CA_CERTIFICATE
    }

    /**
     * Indices into the X509Certificate.getKeyUsage() array, following the X.509 KeyUsage bit
     * order.
     */
    private val digitalSignatureUsage = 0
    private val nonRepudiationUsage = 1
    private val keyEnciphermentUsage = 2
    private val dataEnciphermentUsage = 3

    /**
     * Checks the key usage for the encipherment bits to determine if the cert was enabled
     * for encipherment.
     */
    private fun isEncipherment(certificate: X509Certificate): Boolean {
        // getKeyUsage returns null without a KeyUsage extension, so the certificate counts as not
        // enciphering.
        val keyUsage = certificate.keyUsage ?: return false
        return keyUsage[keyEnciphermentUsage] || keyUsage[dataEnciphermentUsage]
    }

    /**
     * Checks the key usage for non-repudiation or digital signature to determine if the
     * cert was enabled for signing.
     */
    private fun isSigning(certificate: X509Certificate): Boolean {
        // Without a KeyUsage extension the certificate counts as not signing.
        val keyUsage = certificate.keyUsage ?: return false
        return keyUsage[nonRepudiationUsage] || keyUsage[digitalSignatureUsage]
    }

    /**
     * Uses the key usage bits to determine if the certificate is a signing or encryption
     * certificate and returns a verifier if it is valid and null otherwise.
     */
    private fun createSmimeVerifier(certificate: X509Certificate,
                                    accountId: Long,
                                    accEmailAddress: String?): CertificateVerifier? {

        // Both S/MIME verifiers need an address, so a null or blank one yields no verifier.
        if (accEmailAddress.isNullOrBlank()) {
            Logger.w(LogUtil.tag(), "Returning null verifier for null account email address.")
            return null
        }

        var verifier: SmimeVerifier? = null

        // Signing is checked first, so a certificate marked for both signing and encipherment gets
        // a signing verifier.
        if (isSigning(certificate)) {
            verifier = SmimeSigningVerifier(certificate, accountId, accEmailAddress!!)
        } else if (isEncipherment(certificate)) {
            verifier = SmimeEncryptionVerifier(certificate, accountId , accEmailAddress!!)
        } else {
            // No signing or encipherment bit is set, so the verifier stays null.
            Logger.e(LogUtil.tag(), "Unsupported S/MIME user certificate.")
        }

        return verifier
    }

    /**
     * Creates a verifier based on the given certificate category, key usage, and account.
     */
    open fun createVerifier(certificate: X509Certificate,
                       certificateCategory: CertificateCategory,
                       accountId: Long,
                       accEmailAddress: String?): CertificateVerifier? {

        var verifier: CertificateVerifier?

        when (certificateCategory) {
            CertificateCategory.CATEGORY_CA_CERTIFICATE -> {
                verifier = CaCertificateVerifier(certificate, accountId)
            }
            CertificateCategory.CATEGORY_SMIME_USER_CERTIFICATE -> {
                verifier = createSmimeVerifier(certificate, accountId, accEmailAddress)
            }
            else -> {
                // Reached only for CATEGORY_TLS_SERVER_CERTIFICATE; server chains are handled by
                // createServerVerifier.
                Logger.e(LogUtil.tag(), "Unsupported certificate category.")
                verifier = null
            }
        }

        return verifier
    }

    /**
     * Creates a certificate verifier for the server certificate chain depending on the sync enabled for the account
     */
    fun createServerVerifier(certChain: Array<X509Certificate>, accountId: Long): CertificateVerifier {
        // Without an address the sync settings can't be looked up, so the chain is untrusted.
        val emailAddress  = Account.getEmailAddressById(context, accountId)
        if (emailAddress.isNullOrBlank()) {
            Logger.e(LogUtil.tag(), "Unable to find email address for the given accountId $accountId")
            return UntrustedServerVerifier(certChain, accountId)
        }
        // Missing sync settings are treated the same as sync disabled.
        val accountSyncSettings = mdmConfig.getSyncSettings(emailAddress) ?: return UntrustedServerVerifier(certChain, accountId)

        // Only an account with sync enabled gets a trusted verifier; every other path yields
        // untrusted.
        return if (accountSyncSettings.isSyncEnabled) {
            TrustedServerVerifier(certChain, accountId)
        } else {
            UntrustedServerVerifier(certChain, accountId)
        }
    }

}
