/*
 * Accepts a server chain only when the platform's default trust manager accepts it and the public
 * key of the certificate at pinIndex matches one of the given pins. A pin is the Base64 SHA-256
 * digest of the key's encoded form, without line wrapping, and is compared as an exact string.
 * Every rejection is thrown as a CertificateException.
 */
package com.ws1.chameleon.http

import android.annotation.SuppressLint
import android.util.Base64
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

@SuppressLint("CustomX509TrustManager")
class PublicKeyPinningTrustManager(
    private val encodedPins: Array<String>,
    private val pinIndex: Int = 0
) : X509TrustManager {

    /**
     * Built from the default algorithm with a null KeyStore, which loads the system CA store, and
     * the first X509 manager found is used.
     */
    private val platformTrustManager: X509TrustManager = TrustManagerFactory
        .getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .run {
            init(null as KeyStore?)
            trustManagers.filterIsInstance<X509TrustManager>().first()
        }

    @SuppressLint("TrustAllX509TrustManager")
    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        // client certificates are not checked
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
        if (chain.isNullOrEmpty()) {
            throw CertificateException("server certificate chain is empty")
        }

        platformTrustManager.checkServerTrusted(chain, authType)

        // This check runs after platform validation. For example, an index of 2 on a
        // two-certificate chain fails here rather than with an array index error.
        if (pinIndex !in chain.indices) {
            throw CertificateException("certificate pin index $pinIndex is outside the server certificate chain")
        }

        chain.let {
            val certificate = it[pinIndex]
            val digest = MessageDigest.getInstance("SHA-256")
            val publicKeyHash = Base64.encodeToString(digest.digest(certificate.publicKey.encoded), Base64.NO_WRAP)

            val match = encodedPins.find { p -> publicKeyHash contentEquals p }

            match?.let {
                return
            }

            throw CertificateException("certificate pin \"$publicKeyHash\" does not match any pins")
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return emptyArray()
    }
}
