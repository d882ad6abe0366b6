package app.security3

import common.delivery.ContentManager
import common.delivery.ContentManager2
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

/**
 * Implementation of [CertificateManager2] interface
 * This class provides the actual implementation for creating [SSLSocketFactory] required for
 * SSL connection using the client certificates
 */
open class CertSslFactory : app.security3.CertificateManager2 {

    /**
     * Creates instance of [SSLSocketFactory] configured to be SSL connection using
     * TLS version 1.2 through the client certificate as key material for SSL connection.
     * When invoked return SSLSocketFactory based on the certificate identifier supplied
     *
     * @param identifier identifier of the client certificate
     * @return [SSLSocketFactory] instance created from the [SSLContext]
     */
    override fun createSocketFactory(identifier: Long): SSLSocketFactory? {
        // The numeric identifier is passed to the store as its decimal string, so 42 becomes "42".
        // The store may return null here.
        val keyStore = loadKeyStore(identifier.toString())
        val keyManagerFactory = createKeyManagerFactory(keyStore)
        val sslContext = createSslContext(keyManagerFactory)
        return sslContext.socketFactory
    }

    /**
     * Loads store implementation which is used for loading [ClientCertificate] so that we
     * perform SSL connection based on the certificate selected
     */
    open fun getStoreProvider(): ContentManager2 {
        // Every call fetches the ContentManager instance. Because this method is open, a subclass
        // can supply a different store.
        return ContentManager.getInstance()
    }

    /**
     * Responsible for creating instance of [KeyManagerFactory] used in handshake for SSL connection.
     *
     * @param keyStore which holds the client certificate key material
     * @return [KeyManagerFactory] instance
     */
    open fun createKeyManagerFactory(keyStore: KeyStore?): KeyManagerFactory {
        val defaultAlgorithm = KeyManagerFactory.getDefaultAlgorithm()
        val factory = KeyManagerFactory.getInstance(defaultAlgorithm)
        // A null password is passed, so the key entries in the store must be readable without one.
        factory.init(keyStore, null)
        return factory
    }

    /**
     * Responsible for creating instance of [KeyStore] based on the [ClientCertificate] identifier
     * passed to it.
     *
     * @param identifier - to be used to retrieve the [ClientCertificate]
     * @return [KeyStore] instance containing client certificate information
     */
    open fun loadKeyStore(identifier: String): KeyStore? {
        return getStoreProvider().getKeyStore(identifier, false)
    }

    /**
     * Responsible for creating [SSLContext] instance which is used for creating [SSLSocketFactory]
     *
     * @param kmf key manager factory supplying the key managers
     * @return [SSLContext] instance.
     */
    open fun createSslContext(kmf: KeyManagerFactory): SSLContext {
        // The protocol is fixed at TLSv1.2. If no installed provider supports it, getInstance
        // throws instead of falling back to another version.
        val sslContext = SSLContext.getInstance("TLSv1.2")
        // With null trust managers and a null SecureRandom, the installed providers' default trust
        // managers and random source are used. Only the client key material is customised.
        sslContext.init(kmf.keyManagers, null, null)
        return sslContext
    }

}
