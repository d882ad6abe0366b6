/*
 * Pairs a certificate alias with the set of account addresses linked to it; SerializedName fixes
 * the Gson field names, and identity rests on the alias alone.
 */
package com.jalvidor.sdk

import app.logging.redact
import app.prefs.HashUtils
import com.google.gson.annotations.SerializedName
import com.jalvidor.common.utils.CaseInsensitiveString

/**
 * Model for Cert alias - list of connected accounts association.
 */
class CertAliasAccountConfig(
        @SerializedName("certAlias") val certAlias: String,
        @SerializedName("accountAddresses") val accountAddresses: MutableSet<CaseInsensitiveString> = LinkedHashSet()) {
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }

        if (this === other) {
            return true
        }

        if (other !is CertAliasAccountConfig) {
            return false
        }

        // Addresses are ignored here and in hashCode, so configs with the same alias but different
        // addresses are equal, and a hash-based set keeps only the first.
        return certAlias == other.certAlias
    }

    override fun hashCode(): Int {
        return HashUtils.hashOf(certAlias)
    }

    override fun toString(): String {
        // Addresses are redacted; the alias prints as is.
        return "certAlias=$certAlias, accountAddresses=${accountAddresses.redact()}"
    }
}
