package app.security3

import javax.net.ssl.SSLSocketFactory

/**
 * Makes the socket factory for a TLS connection that presents a client certificate.
 */
interface CertificateManager2 {

    /** The socket factory for the client certificate with the given identifier, or null. */
    fun createSocketFactory(identifier: Long): SSLSocketFactory?
}
