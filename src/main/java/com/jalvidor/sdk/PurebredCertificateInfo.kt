/*
 * Wraps a Purebred certificate and its alias and works out, once at construction, what the
 * certificate can be used for. The init block ORs signing, S/MIME and encryption bits into
 * usageFlags and sets isClientCert and isTrusted from the certificate's names. The isSigningUsage,
 * isEncryptionUsage and isSmimeUsage getters test those bits. The S/MIME and encryption bits
 * require at least one email address in the certificate.
 */
package com.jalvidor.sdk

import android.content.Context
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.smime.storage.CertUtility
import java.security.cert.X509Certificate
import logging.Logger
import smime.CertificateInfo

/**
 * Being a data class, equals and hashCode use only context, aliasName, certificate and status, so
 * two instances can compare equal while their usage flags differ.
 */
data class PurebredCertificateInfo(
        val context: Context,
        val aliasName: String,
        val certificate: X509Certificate,
        var status: Int = AliasShareHelper.defaultStatus()) {

    val logTag = LogTags.prefixTag("PurebrdCrtInfo")

    /**
     * Declared above the init block so it is already 0 when classifyUsage ORs into it. Placed
     * after init, its initializer would wipe the computed bits.
     */
    var usageFlags: Int = 0
    var isClientCert: Boolean = false
    var isTrusted: Boolean = false

    init {
        classifyUsage(certificate)
    }

    /**
     * Calling this again only adds bits and never clears them, while isClientCert and isTrusted
     * are overwritten. A certificate matching none of the three checks keeps usageFlags 0 and is
     * logged as an error.
     */
    fun classifyUsage(certificateInfo: X509Certificate) {
        if (CertUtility.isUsableForSmime(certificateInfo)) {
            usageFlags = usageFlags or AliasShareHelper.signingUsageFlag()
        }

        if (isSmimeCert(certificateInfo)) {
            usageFlags = usageFlags or AliasShareHelper.smimeUsageFlag()
        }

        if (isEnterpriseCert(certificateInfo)) {
            usageFlags = usageFlags or AliasShareHelper.encryptionUsageFlag()
        }

        isClientCert = CertUtility.hasEmailInSan(certificateInfo)
        isTrusted = CertUtility.hasRfc822Name(certificateInfo)

        if (usageFlags == 0) {
            Logger.error(logTag,
                    "certificate usage type for $aliasName doesn't fall under any quill usable category")
        }
    }

    val isSigningUsage: Boolean get() = (usageFlags and AliasShareHelper.signingUsageFlag()) != 0

    val isEncryptionUsage: Boolean get() = (usageFlags and AliasShareHelper.encryptionUsageFlag()) != 0

    val isSmimeUsage: Boolean get() = (usageFlags and AliasShareHelper.smimeUsageFlag()) != 0

    fun hasEmailAddresses(x509Certificate: X509Certificate) = CertificateInfo.getEmailAddressListFromCertificate(
            context, x509Certificate).isNotEmpty()

    val isStatusValid: Boolean get() = status == AliasShareHelper.validStatus()
    
    /**
     * Passes null as the first argument and also needs a non-empty email list, so a certificate
     * without addresses never gets the encryption bit.
     */
    fun isEnterpriseCert(x509Certificate: X509Certificate): Boolean {
        return CertUtility.isCertUsableForEmailOrDefault(null, x509Certificate) && hasEmailAddresses(x509Certificate)
    }

    fun isSmimeCert(x509Certificate: X509Certificate): Boolean {
        return CertUtility.isCertUsableForAddress(null, x509Certificate) && hasEmailAddresses(x509Certificate)
    }
}
