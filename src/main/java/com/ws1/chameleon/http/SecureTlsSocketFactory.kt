/*
 * Wraps a TLS SSLContext's socket factory so that every socket it creates is limited to TLSv1.2
 * and TLSv1.3. The constructor builds the delegate once, using the given trust manager or the
 * platform defaults when it is null. Each createSocket overload forwards to the delegate and
 * passes the result through requireSecureTls. Cipher-suite queries are answered by the delegate.
 */
package com.ws1.chameleon.http

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

class SecureTlsSocketFactory(private val trustManager: X509TrustManager?) : SSLSocketFactory() {

    private val delegate: SSLSocketFactory

    init {
        val context = SSLContext.getInstance("TLS")
        // Null key managers mean no client certificate is offered, and a null random source uses
        // the default SecureRandom.
        context.init(null, if (trustManager != null) arrayOf<TrustManager>(trustManager) else null, null)
        delegate = context.socketFactory
    }

    override fun createSocket(socket: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        val socket = delegate.createSocket(socket, host, port, autoClose)
        return requireSecureTls(socket)
    }

    override fun createSocket(host: String?, port: Int): Socket {
        val socket = delegate.createSocket(host, port)
        return requireSecureTls(socket)
    }

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket {
        val socket = delegate.createSocket(host, port, localHost, localPort)
        return requireSecureTls(socket)
    }

    override fun createSocket(host: InetAddress?, port: Int): Socket {
        val socket = delegate.createSocket(host, port)
        return requireSecureTls(socket)
    }

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket {
        val socket = delegate.createSocket(address, port, localAddress, localPort)
        return requireSecureTls(socket)
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    // restricts the socket to the supported ones of TLSv1.2 and TLSv1.3
    private fun requireSecureTls(socket: Socket): Socket {
        // Sockets that are not SSL sockets are returned untouched.
        if (socket is SSLSocket) {
            // intersect keeps the order of supportedProtocols. If the platform supports neither
            // version, the enabled list becomes empty and no handshake can succeed.
            val secureProtocols = socket.supportedProtocols.toList().intersect(listOf("TLSv1.2", "TLSv1.3"))
            socket.enabledProtocols = secureProtocols.toTypedArray()
        }

        return socket
    }
}
