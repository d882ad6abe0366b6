package cert.api

import java.security.KeyStore

/**
 * Gives the key store of the client certificate that authenticates the app to a repository
 * (cert.auth.CertificateAuthManager fetches it from the PIV-D provider and keeps it in the SDK key
 * store).
 */
interface CertificateAuthManager {

    /**
     * The key store for the identifier; with [clearEntry] the stored copy is not used and the
     * certificate is fetched again.
     */
    fun getKeyStore(identifier: String, clearEntry: Boolean): KeyStore?

    /**
     * Removes the stored certificate of the identifier; null removes every stored certificate.
     */
    fun clearEntry(identifier: String?)

    /**
     * Makes sure a certificate for the identifier can be had; fails with an exception otherwise.
     */
    fun verifyCertificate(identifier: String): Boolean
}
