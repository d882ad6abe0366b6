package com.jalvidor.certificate

import com.jalvidor.common.logging.LogTags
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate

object ExtendedKeyUsageChecker {
    private val logTag = LogTags.prefixTag("EKUChecker")

    /**
     * Checks whether the given certificate has a valid extended key usage for the provided key
     * usage oid.
     *
     * @param certificate the certificate to verify
     * @param keyUsageOid the OID for which we want to check for allowed extended key usage on the
     * certificate
     * @param validateCertificate Whether the certificate should be validated to have a non-null
     * extended key usage before check
     * @param allowAnyKeyPurposeId Whether the anyExtendedKeyUsage purpose (2.5.29.37.0) on the
     * certificate permits usage under any extended key usage
     * @throws CertPathValidatorException if the certificate's extended key usage is not valid
     * @return returns true if the certificate's extended key usage is valid, meaning it does not
     * throw.
     */
    fun matchesExtendedKeyUsage(
        certificate: X509Certificate,
        keyUsageOid: String,
        validateCertificate: Boolean = false,
        allowAnyKeyPurposeId: Boolean = true
    ): Boolean {
        // Parse failures are rethrown as CertPathValidatorException, so callers handle a single
        // exception type.
        val keyUsage = try {
            // might be null if it doesn't exist
            certificate.extendedKeyUsage
        } catch (e: CertificateParsingException) {
            throw CertPathValidatorException(e)
        }

        // A missing extension fails only in strict mode. In lenient mode every usage is accepted.
        if (keyUsage == null) {
            if (validateCertificate) {
                throw CertPathValidatorException(
                    "End-entity certificate does not have the mandatory extendedKeyUsage extension."
                )
            } else {
                // certificate is okay, and does not have an extended key usage.
                // we'll assume for now anything goes.
                return true
            }
        }

        // The first qualifying entry wins. This method never returns false: it either returns true
        // or throws.
        for (certificateUsage in keyUsage) {
            // 2.5.29.37.0 is anyExtendedKeyUsage. It counts only when allowAnyKeyPurposeId is set.
            if (allowAnyKeyPurposeId && certificateUsage == "2.5.29.37.0") {
                // certificate is allowed to be used under any extended key usage and is okay
                return true
            } else if (certificateUsage == keyUsageOid) {
                // certificate's extended key usage holds the key usage we want, so it's good
                return true
            }
        }

        // Also reached when the extension is present but empty.
        throw CertPathValidatorException("End-entity certificate does not have a valid extendedKeyUsage.")
    }

    @Throws(CertPathValidatorException::class)
    fun hasEmailProtectionUsage(cert: X509Certificate): Boolean {
        val usage = KEY_PURPOSE_EMAIL
        // Strict: the extension must exist, and anyExtendedKeyUsage does not count as email
        // protection.
        val hasUsage = matchesExtendedKeyUsage(cert, usage, true, false)
        return hasUsage
    }

    @Throws(CertPathValidatorException::class)
    fun hasServerAuthUsage(cert: X509Certificate): Boolean {
        val usage = KEY_PURPOSE_SERVER_AUTH
        // Defaults are lenient: a certificate with no extension, or one with anyExtendedKeyUsage,
        // passes.
        val hasUsage = matchesExtendedKeyUsage(cert, usage)
        return hasUsage
    }

    /**
     * Key Purpose ID for Extended Key Usage
     *
     *    id-kp-emailProtection OBJECT IDENTIFIER ::= { id-kp 4 }
     */
    private const val KEY_PURPOSE_EMAIL = "1.3.6.1.5.5.7.3.4"

    /**
     * id-kp-serverAuth OBJECT IDENTIFIER ::= { id-kp 1 }
     *
     * Detects that this key can be used as an SSL server.
     * Used in TLS WebServer Authentication.
     */
    private const val KEY_PURPOSE_SERVER_AUTH = "1.3.6.1.5.5.7.3.1"
}
