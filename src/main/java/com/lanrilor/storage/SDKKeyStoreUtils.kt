package com.lanrilor.storage

import app.util2.Logger2
import com.lanrilor.sdk.certificate.CertificateSource2
import com.lanrilor.sdk.context.SDKContextManager
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import platform.sdk.certificate.model.CertificateFetchResponse
import java.security.KeyStore
import java.security.cert.X509Certificate

/**
 * Puts fetched credentials into the SDK key store and reads them back by identifier, and moves the
 * certificates of the older store (DefaultSDKKeyStore: the console's certificate response kept as JSON
 * under "certificate:" + alias in the SDK preferences) into it.
 */
class SDKKeyStoreUtils : KoinComponent {

    private val keyStore: SDKKeyStore
        get() = get()

    /**
     * Stores a fetched credential under its alias: a private key with its chain, or a certificate.
     */
    fun storeCredential(source: CertificateSource2) {
        when (source) {
            is CertificateSource2.X509CertificateSource ->
                keyStore.setEntry(source.alias, SDKKeyStore.KeyStoreEntry.CertificateEntry(source.alias, source.certificate))
            is CertificateSource2.KeyStoreSource -> {
                for (entryAlias in source.keyStore.aliases()) {
                    if (source.keyStore.isKeyEntry(entryAlias)) {
                        val entry = source.keyStore.getEntry(entryAlias, null) as? KeyStore.PrivateKeyEntry ?: continue
                        keyStore.setEntry(
                            source.alias,
                            SDKKeyStore.KeyStoreEntry.KeyPairEntry(source.alias, entry.privateKey, entry.certificateChain)
                        )
                    } else {
                        val certificate = source.keyStore.getCertificate(entryAlias) as? X509Certificate ?: continue
                        keyStore.setEntry(source.alias, SDKKeyStore.KeyStoreEntry.CertificateEntry(entryAlias, certificate))
                    }
                }
            }
        }
    }

    /**
     * Stores the key store a certificate fetch obtained under the identifier it was asked for.
     */
    fun storeCredential(response: CertificateFetchResponse) {
        storeCredential(CertificateSource2.KeyStoreSource(response.certificateIdentifier, response.keyStore))
    }

    /**
     * Stores the certificate(s) of a console certificate response under the alias.
     */
    fun storeCertificate(alias: String, certificateResponse: JSONObject) {
        keyStore.storeCertificateResponse(alias, certificateResponse)
    }

    /**
     * The entries stored under the identifier as a [KeyStore] (PKCS12, as DefaultSDKKeyStore loads them),
     * or null when none is stored.
     */
    fun getKeyStore(identifier: String): KeyStore? {
        val entries = keyStore.getEntries(identifier)
        if (entries.isNullOrEmpty()) {
            return null
        }
        val result = KeyStore.getInstance("PKCS12")
        result.load(null, null)
        for (entry in entries) {
            when (entry) {
                is SDKKeyStore.KeyStoreEntry.KeyPairEntry ->
                    result.setKeyEntry(entry.alias ?: identifier, entry.privateKey, CharArray(0), entry.certificateChain)
                is SDKKeyStore.KeyStoreEntry.CertificateEntry ->
                    result.setCertificateEntry(entry.alias ?: identifier, entry.certificate)
            }
        }
        return result
    }

    /**
     * The certificates stored under the identifier, by their aliases, or null when none is stored.
     */
    fun getCertificateMap(identifier: String): Map<String, X509Certificate>? {
        val certificates = keyStore.getEntries(identifier)
            ?.filterIsInstance<SDKKeyStore.KeyStoreEntry.CertificateEntry>()
            ?.associate { (it.alias ?: identifier) to it.certificate }
        return if (certificates.isNullOrEmpty()) null else certificates
    }

    /**
     * Copies the certificate responses of the older store into the SDK key store.
     * @return true when every one of them is stored
     */
    fun migrateLegacyStorage(): Boolean {
        return try {
            val preferences = SDKContextManager.getInstance().preferences
            for ((key, value) in preferences.all) {
                if (key.startsWith(LEGACY_CERTIFICATE_PREFIX) && value is String) {
                    keyStore.storeCertificateResponse(key.removePrefix(LEGACY_CERTIFICATE_PREFIX), JSONObject(value))
                }
            }
            true
        } catch (e: Exception) {
            Logger2.error(TAG, "Legacy certificate storage migration failed", e)
            false
        }
    }

    companion object {
        private const val TAG = "SDKKeyStoreUtils"
        private const val LEGACY_CERTIFICATE_PREFIX = "certificate:"
    }
}
