/*
 * Describes one S/MIME certificate configuration: the source id and optional aliases are
 * constructor properties, while the linked addresses and two flags are mutable body properties.
 */
package com.jalvidor.sdk

import app.logging.redact
import com.jalvidor.common.utils.CaseInsensitiveString

/**
 * S/MIME certificate configuration.
 */
data class SmimeCertificateConfiguration(
        val certificateSourceId: Int,
        val keyUsageAlias: String? = null,
        val issuerAlias: String? = null,
        val issuerTokenAlias: String? = null,
        val smimeSettingsAlias: SmimeDeliveryConfig? = null) {

    /**
     * Declared in the body, emails and both flags take no part in the generated equals, hashCode
     * and copy, so copy() starts with an empty set and false flags.
     */
    val emails: MutableSet<CaseInsensitiveString> = LinkedHashSet()
    var isHistorical = false
    var isPartOfSDKCredentialsProfile = false

    /**
     * Redacts the address set; every other field prints as is.
     */
    override fun toString(): String {
        return "SMIMECertificateConfiguration(issuer=" + issuerAlias + ", issuerToken=" + issuerTokenAlias +
            ", SmimeDeliverySettings=(" + smimeSettingsAlias + ") keyUsage=" + keyUsageAlias +
            ", certificateSource=" + certificateSourceId +
            ", emails=" + emails.redact() + ", isHistorical=" + isHistorical +
            ", isPartOfSDKCredentialsProfile=" + isPartOfSDKCredentialsProfile + ")"
    }
}
