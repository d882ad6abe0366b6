/*
 * Wraps a TLS socket factory so that each socket it creates enables only TLSv1.2 and TLSv1.3, out
 * of the protocols that socket supports. The delegate is built once, at construction, from an
 * SSLContext set up with the given trust manager, or with the platform defaults when that is null.
 * Each createSocket overload forwards to the delegate and passes the result through
 * requireSecureTls. Cipher suite queries go straight to the delegate.
 */
package com.vmware.chameleon.http

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

internal class SecureTlsSocketFactory(
    private val trustManager: X509TrustManager?
) : SSLSocketFactory() {

    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLS").apply {
        // Passing a null trust manager array makes SSLContext.init fall back to the default trust
        // managers.
        if (trustManager != null) init(null, arrayOf(trustManager), null)
        else init(null, null, null)
    }.socketFactory

    // Limits the enabled protocols to TLSv1.2 and TLSv1.3 among those the socket supports
    private fun requireSecureTls(socket: Socket): Socket {
        // A socket that is not an SSLSocket is returned unchanged.
        if (socket is SSLSocket) {
            val current = socket.supportedProtocols.toList()
            // If the socket supports neither version, the enabled protocol array becomes empty.
            val enable = current.intersect(listOf("TLSv1.2", "TLSv1.3")).toTypedArray()
            socket.enabledProtocols = enable
        }
        return socket
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites
    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        return requireSecureTls(delegate.createSocket(s, host, port, autoClose))
    }

    override fun createSocket(host: String?, port: Int): Socket {
        return requireSecureTls(delegate.createSocket(host, port))
    }

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket {
        return requireSecureTls(delegate.createSocket(host, port, localHost, localPort))
    }

    override fun createSocket(host: InetAddress?, port: Int): Socket {
        return requireSecureTls(delegate.createSocket(host, port))
    }

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket {
        return requireSecureTls(delegate.createSocket(address, port, localAddress, localPort))
    }
}
