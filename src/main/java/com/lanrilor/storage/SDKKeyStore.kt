package com.lanrilor.storage

import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate

import org.json.JSONException
import org.json.JSONObject

/**
 * Container for custom keystore implementation.
 */
interface SDKKeyStore {

    /**
     * The types of certificates supported by the SDK.
     */
    enum class CertificateUsage(private val code: Int) {
        /**
         * Codes are assigned explicitly rather than taken from the ordinal, so reordering the
         * constants leaves getCode() unchanged. The codes run 1 to 4 and none is 0.
         */
        CA_CERTIFICATE(1),
        AUTHENTICATION_CERTIFICATE(2),
        SIGNING_CERTIFICATE(3),
        ENCRYPTION_CERTIFICATE(4);

        /**
         * Returns the assigned code, for example SIGNING_CERTIFICATE gives 3, while its ordinal is
         * 2.
         */
        fun getCode() = code
    }

    /**
     * A keystore entry.
     */
    sealed class KeyStoreEntry(val alias: String?) {

        /**
         * A private key & certificate chain pair.
         * @param alias A unique identifier for referencing a entry within the keystore.
         * @param privateKey The private key associated with the first certificate of the [certificateChain].
         * @param certificateChain An array of [Certificate] belonging to the private key.
         */
        class KeyPairEntry(alias: String,
                           val privateKey: PrivateKey, val certificateChain: Array<Certificate>)
            : KeyStoreEntry(alias)

        /**
         * A certificate entry.
         * @param alias A unique identifier for referencing a entry within the keystore.
         * @param certificate The certificate.
         */
        class CertificateEntry(alias: String? = null, val certificate: X509Certificate)
            : KeyStoreEntry(alias)
    }

    /**
     * Listener for the loss of KeyStore entries.
     * Use [addListener] and [removeListener] for registering/unregistering a listener.
     */
    interface KeyStoreListener {
        /**
         * Called when SDKKeyStore Entry is missing. Inform the listener that the key specified by the alias is missing from the keyStore.
         * @param alias Alias Value for which loss of a Entry has been detected.
         */
        fun onEntryChanged(alias: String)
    }

    /**
     * Add a Listener to KeyStore. Should be used for registering KeyStoreListener.
     */
    fun addListener(listener : KeyStoreListener)

    /**
     * Removes a listener from KeyStore. Should be used for unregistering KeyStoreListener.
     */
    fun removeListener(listener: KeyStoreListener)

    /**
     * Returns a list of certificates stored in the SDKKeyStore.
     */
    fun getCertificates(): List<X509Certificate>?

    /**
     * Returns true if the SDKKeyStore contains the entry specified by the alias and the entry is valid.
     */
    fun isAliasValid(identifier: String) : Boolean

    /**
     * Returns the leaf certificate stored in the SDKKeyStore that corresponds to the alias.
     */
    @Deprecated(message = "Replaced by [getLeafCertificates]")
    fun getLeafCertificate(identifier: String): X509Certificate?

    /**
     * Stores the certificate(s) in the [certificateResponse].
     */
    @Deprecated(message = "Replaced by [SDKKeyStoreUtils().parseCertificateResponseAndStore()]")
    @Throws(CertificateException::class, KeyStoreException::class, JSONException::class,
            NoSuchAlgorithmException::class, IOException::class)
    fun storeCertificateResponse(identifier: String, certificateResponse: JSONObject)

    /**
     * Returns all the entries with the specified alias value.
     */
    fun getEntries(alias: String): List<KeyStoreEntry>?

    /**
     * Stores an entry under the specified alias value.
     */
    @Throws(KeyStoreException::class, CertificateParsingException::class)
    fun setEntry(alias: String, entry: KeyStoreEntry)

    /**
     * Returns true if the entry exists under the alias value.
     */
    fun hasEntry(alias: String): Boolean

    /**
     * Returns true if an entry exists under the alias value. Use [hasEntry] instead.
     */
    @Deprecated(message = "Replaced by [hasEntry]")
    fun hasAlias(alias: String): Boolean

    /**
     * Returns true if the alias references a valid private key entry.
     */
    fun isKeyEntry(alias: String): Boolean

    /**
     * Returns true if the alias references a locked key entry.
     */
    fun isEntryLocked(alias: String): Boolean

    /**
     * Removes all stored keys.
     */
    fun clear()

    /**
     * Returns the stored entries formatted as a [KeyStore].
     */
    fun getKeyStore(keyUsage: CertificateUsage): KeyStore?

    /**
     * Loads the key store stored for the given alias (DefaultSDKKeyStore overrides it).
     * @return the key store, or null when no credentials are stored under the alias
     */
    @Throws(CertificateException::class, KeyStoreException::class)
    fun loadKeyStore(alias: String): KeyStore?

    /**
     * Returns all of the aliases associated with the available certificate(s)
     */
    fun getAliases(): Set<String>

    /**
     * Converts the stored leaf certificates, private keys, and intermediate certificates into a PKCS12 format.
     */
    @Deprecated(message = "Replaced by [SDKKeyStoreUtils().getPKCS12()]")
    @Throws(CertificateException::class, KeyStoreException::class)
    fun getPkcs12(password: String): KeyStore?

    /**
     * Removes the entry.
     * @param alias The alias to the KeyStore entry.
     */
    @Deprecated("Replaced by [removeEntry]")
    fun removeEntry(alias: String): Unit
}
