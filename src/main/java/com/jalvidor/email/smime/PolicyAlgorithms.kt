/*
 * Maps policy names and ASN.1 OIDs onto a fixed set of S/MIME content ciphers (3DES and
 * AES-128/192/256 in CBC mode) and signing digests (SHA-1 to SHA-512). Each choice turns into an
 * OpenSSL numeric id through the wrapper. Policy strings are normalized before matching, while
 * OIDs must match the Spongycastle identifiers exactly. An unknown input yields null, never a
 * default choice. The object also holds key-strength constants for signing certificates, and
 * logLevel is its only mutable state.
 */
package com.jalvidor.email.smime

import com.lanrilor.crypto.openssl.OpenSSLWrapper
import com.jalvidor.common.logging.LogUtils
import com.jalvidor.common.logging.LogTags
import e.b.y0
import org.spongycastle.asn1.nist.NISTObjectIdentifiers
import org.spongycastle.asn1.oiw.OIWObjectIdentifiers
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers
import java.util.Locale

object PolicyAlgorithms {

    @JvmField
    var logLevel: Int = -1
    private val logTag = LogTags.prefixTag("PolicyAlgos")

    /**
     * Runtime-retained marker placed on parseEncryptionAlgorithm's policyName parameter. It has no
     * members.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class EncryptionAlgorithmPolicy

    /**
     * Runtime-retained marker placed on parseSigningAlgorithm's policyName parameter. It has no
     * members.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SigningAlgorithmPolicy

    /**
     * Each constant carries the OpenSSL cipher name that getNid passes to the wrapper to get the
     * numeric id. All four names are CBC modes, which matches the CBC OIDs accepted by
     * encryptionAlgorithmFromOid.
     */
    enum class EncryptionAlgorithm(private val openSslName: String) {
        THREE_DES(DES_EDE3_CBC_OPENSSL_NAME),
        AES_128(AES128_CBC_OPENSSL_NAME),
        AES_192(AES192_CBC_OPENSSL_NAME),
        AES_256(AES256_CBC_OPENSSL_NAME);

        fun getNid(openSSL: OpenSSLWrapper): Int {
            return openSSL.awGetAlgoNid(openSslName)
        }
    }

    /**
     * Digests used for signing. getNid looks up each one's OpenSSL id by its plain digest name,
     * such as SHA256.
     */
    enum class SigningAlgorithm(private val openSslName: String) {
        SHA_1(SHA1_SIGNING_NAME),
        SHA_256(SHA256_SIGNING_NAME),
        SHA_384(SHA384_SIGNING_NAME),
        SHA_512(SHA512_SIGNING_NAME);

        fun getNid(openSSL: OpenSSLWrapper): Int {
            return openSSL.awGetAlgoNid(openSslName)
        }
    }

    /** OpenSSL's NID_undef: no algorithm recorded or chosen. */
    const val DEFAULT_NID = 0

    /**
     * The signing-key strength thresholds (CertUtility.isKeyCompliantForSigning) are stated nowhere
     * in the tree: no RSA size reaches this one and no named curve is listed, so no key passes the
     * compliance check.
     */
    const val MIN_RSA_KEY_SIZE = Int.MAX_VALUE

    @JvmField
    val ALLOWED_NAMED_CURVES: Array<String> = emptyArray()

    /**
     * These are the policy spellings after normalization. parseEncryptionAlgorithm matches against
     * the encryption ones. parseSigningAlgorithm compares against the *_SIGNING_NAME constants,
     * which hold the same strings as the SHA policy names.
     */
    const val AES128_POLICY_NAME = "AES128"
    const val SHA1_POLICY_NAME = "SHA1"

    const val AES192_POLICY_NAME = "AES192"
    const val AES256_POLICY_NAME = "AES256"
    const val THREE_DES_POLICY_NAME = "3DES"
    const val SHA256_POLICY_NAME = "SHA256"
    const val SHA384_POLICY_NAME = "SHA384"

    @y0
    const val SHA1_SIGNING_NAME = "SHA1"
    const val SHA512_POLICY_NAME = "SHA512"

    @y0
    const val SHA256_SIGNING_NAME = "SHA256"
    @y0
    const val SHA384_SIGNING_NAME = "SHA384"
    @y0
    const val SHA512_SIGNING_NAME = "SHA512"
    @y0
    const val DES_EDE3_CBC_OPENSSL_NAME = "DES-EDE3-CBC"
    @y0
    const val AES128_CBC_OPENSSL_NAME = "AES-128-CBC"
    @y0
    const val AES192_CBC_OPENSSL_NAME = "AES-192-CBC"
    @y0
    const val AES256_CBC_OPENSSL_NAME = "AES-256-CBC"

    /**
     * Normalizes, then matches. "aes-256" becomes "AES256" and yields AES_256, and "3des" yields
     * THREE_DES. Any other name is logged as a warning and returns null.
     */
    @JvmStatic
    fun parseEncryptionAlgorithm(@EncryptionAlgorithmPolicy policyName: String): EncryptionAlgorithm? {
        when (normalizeAlgorithmName(policyName)) {
            THREE_DES_POLICY_NAME -> return EncryptionAlgorithm.THREE_DES
            AES128_POLICY_NAME -> return EncryptionAlgorithm.AES_128
            AES192_POLICY_NAME -> return EncryptionAlgorithm.AES_192
            AES256_POLICY_NAME -> return EncryptionAlgorithm.AES_256
        }
        LogUtils.warn(logTag, "Unrecognized encryption algorithm $policyName")
        return null
    }

    /**
     * Uses the same normalization, so "sha-256" gives SHA_256 and "Sha1" gives SHA_1. An unknown
     * name logs a warning and gives null.
     */
    @JvmStatic
    fun parseSigningAlgorithm(@SigningAlgorithmPolicy policyName: String): SigningAlgorithm? {
        when (normalizeAlgorithmName(policyName)) {
            SHA256_SIGNING_NAME -> return SigningAlgorithm.SHA_256
            SHA384_SIGNING_NAME -> return SigningAlgorithm.SHA_384
            SHA512_SIGNING_NAME -> return SigningAlgorithm.SHA_512
            SHA1_SIGNING_NAME -> return SigningAlgorithm.SHA_1
        }
        LogUtils.warn(logTag, "Unrecognized signing algorithm $policyName")
        return null
    }

    /**
     * The encryption algorithm of a content-encryption algorithm OID (the CBC ciphers of the enum), or
     * null for any other OID.
     */
    @JvmStatic
    fun encryptionAlgorithmFromOid(oid: String): EncryptionAlgorithm? {
        // Compares the exact dotted OID string with no normalization, so any other spelling of the
        // OID falls through to null.
        return when (oid) {
            PKCSObjectIdentifiers.des_EDE3_CBC.id -> EncryptionAlgorithm.THREE_DES
            NISTObjectIdentifiers.id_aes128_CBC.id -> EncryptionAlgorithm.AES_128
            NISTObjectIdentifiers.id_aes192_CBC.id -> EncryptionAlgorithm.AES_192
            NISTObjectIdentifiers.id_aes256_CBC.id -> EncryptionAlgorithm.AES_256
            else -> null
        }
    }

    /**
     * The signing algorithm of a digest algorithm OID (SHA-1, SHA-256, SHA-384, SHA-512), or null for
     * any other OID.
     */
    @JvmStatic
    fun signingAlgorithmFromOid(oid: String): SigningAlgorithm? {
        return when (oid) {
            OIWObjectIdentifiers.idSHA1.id -> SigningAlgorithm.SHA_1
            NISTObjectIdentifiers.id_sha256.id -> SigningAlgorithm.SHA_256
            NISTObjectIdentifiers.id_sha384.id -> SigningAlgorithm.SHA_384
            NISTObjectIdentifiers.id_sha512.id -> SigningAlgorithm.SHA_512
            else -> null
        }
    }

    /**
     * Uppercasing with Locale.US keeps the result the same on every device locale, so a lowercase
     * i always becomes I.
     */
    private fun normalizeAlgorithmName(policyName: String): String {
        // Get rid of dashes and case so that AES-256 comes out AES256, etc.
        return policyName.replace("-", "").uppercase(Locale.US)
    }
}
