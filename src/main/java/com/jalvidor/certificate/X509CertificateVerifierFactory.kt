package com.jalvidor.certificate

import android.content.Context
import account.policy.AccountManager2
import app.logging11.Logger2
import smime.AccountCertificateVerifier
import smime.CaCertificateVerifier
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
                                    accEmailAddress: String?): SmimeCertificateVerifier? {

        // Both S/MIME verifiers need an address, so a null or blank one yields no verifier.
        if (accEmailAddress.isNullOrBlank()) {
            Logger2.warn(CertVerifierFactory.logTag, "Returning null verifier for null account email address.")
            return null
        }

        var verifier: SmimeCertificateVerifier? = null

        // A signing or an encipherment certificate gets the account's S/MIME verifier, which
        // checks that the certificate is usable for the account's address.
        if (isSigning(certificate) || isEncipherment(certificate)) {
            verifier = AccountCertificateVerifier(certificate, accountId, accEmailAddress!!)
        } else {
            // No signing or encipherment bit is set, so the verifier stays null.
            Logger2.error(CertVerifierFactory.logTag, "Unsupported S/MIME user certificate.")
        }

        return verifier
    }

    /**
     * Creates a verifier based on the given certificate category, key usage, and account.
     */
    open fun createVerifier(certificate: X509Certificate,
                       certificateCategory: CertificateCategory,
                       accountId: Long,
                       accEmailAddress: String?): SmimeCertificateVerifier? {

        var verifier: SmimeCertificateVerifier?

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
                Logger2.error(CertVerifierFactory.logTag, "Unsupported certificate category.")
                verifier = null
            }
        }

        return verifier
    }

    /**
     * Creates a certificate verifier for the server certificate chain. Its trust mode follows the
     * server config of the account's address (none without an address or config).
     */
    fun createServerVerifier(certChain: Array<X509Certificate>, accountId: Long): SmimeCertificateVerifier {
        return X509ServerCertificateVerifier(certChain, mdmConfig, accountId)
    }

}
