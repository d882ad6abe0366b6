/*
 * Builds an Apache HttpClient (Android port) for downloading one URL. The TLS socket factory
 * depends on the site preference stored for that URL's host and port. One choice uses the platform
 * default trust managers with default hostname verification. The other trusts any certificate
 * chain and accepts any hostname. The chosen factory serves https in a single-connection manager,
 * plain sockets serve http, and the user agent, credentials and system proxy properties are
 * applied to the builder. Each factory getter builds a new SSL context every time it is read.
 */
package com.bradaria.websdk.download

import com.bradaria.websdk.sitepreference.SitePreferenceCache

import cz.msebera.android.httpclient.HttpHost
import cz.msebera.android.httpclient.client.CredentialsProvider
import cz.msebera.android.httpclient.config.Registry
import cz.msebera.android.httpclient.config.RegistryBuilder
import cz.msebera.android.httpclient.conn.socket.ConnectionSocketFactory
import cz.msebera.android.httpclient.conn.socket.PlainConnectionSocketFactory
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory
import cz.msebera.android.httpclient.conn.ssl.TrustStrategy
import cz.msebera.android.httpclient.conn.ssl.X509HostnameVerifier
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder
import cz.msebera.android.httpclient.impl.conn.BasicHttpClientConnectionManager
import cz.msebera.android.httpclient.ssl.SSLContextBuilder
import cz.msebera.android.httpclient.ssl.SSLContexts
import cz.msebera.android.httpclient.util.TextUtils

import app.util2.UrlUtils

import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * HttpClient helper for downloading content
 */
class BrowserSdkHttpClientHelper {
    /**
     * Create an HTTP client for download.
     *
     * @param provider for credentials
     * @return new HttpClient
     */
    fun createHttpClient(
        userAgent: String,
        provider: CredentialsProvider,
        downloadUrl: String
    ): CloseableHttpClient {
        val httpClientBuilder = HttpClientBuilder.create()
        try {
            // The host-and-port string is the key into SitePreferenceCache. Only POSITIVE selects
            // the trust-all factory; any other preference falls back to the platform factory.
            val hostAndPort: String = UrlUtils.getHostAndPort(downloadUrl)
            // trust all certificates if the user accepted the untrusted host
            val socketFactory: SSLConnectionSocketFactory =
                if (SitePreferenceCache.getUntrustedPreference(hostAndPort) == SitePreferenceCache.Preference.POSITIVE) {
                    trustAllSocketFactory
                } else {
                    platformSocketFactory
                }
            httpClientBuilder.setSSLSocketFactory(socketFactory)
            // The same factory is also registered for https in the connection manager's registry,
            // so connections opened through that manager use it.
            val socketFactoryRegistry: Registry<ConnectionSocketFactory> =
                RegistryBuilder.create<ConnectionSocketFactory>()
                    .register("https", socketFactory)
                    .register("http", PlainConnectionSocketFactory.getSocketFactory())
                    .build()
            // BasicHttpClientConnectionManager keeps only one connection at a time, which suits a
            // client built for a single download.
            val httpClientConnectionManager = BasicHttpClientConnectionManager(socketFactoryRegistry)
            httpClientBuilder.setConnectionManager(httpClientConnectionManager)
            httpClientBuilder.setUserAgent(userAgent)
            httpClientBuilder.setDefaultCredentialsProvider(provider)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("NoSuchAlgorithmException", e)
        } catch (e: KeyManagementException) {
            throw RuntimeException("KeyManagementException", e)
        } catch (e: KeyStoreException) {
            throw RuntimeException("KeyStoreException", e)
        }
        val proxyHost: String?
        val proxyPort: String?
        if (System.getProperty("https.proxyHost") != null && System.getProperty("https.proxyPort") != null) {
            proxyHost = System.getProperty("https.proxyHost")
            proxyPort = System.getProperty("https.proxyPort")
        } else {
            proxyHost = System.getProperty("http.proxyHost")
            proxyPort = System.getProperty("http.proxyPort")
        }
        // A proxy is applied only when both values are non-empty. A non-numeric port such as "80a"
        // makes toInt throw NumberFormatException.
        if (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort)) {
            val port = proxyPort!!.toInt()
            httpClientBuilder.setProxy(HttpHost(proxyHost!!, port))
        }
        return httpClientBuilder.build()
    }

    @get:Throws(NoSuchAlgorithmException::class, KeyStoreException::class, KeyManagementException::class)
    private val platformSocketFactory: SSLConnectionSocketFactory
        get() {
            val sslContext = SSLContext.getInstance("TLS")
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Passing a null KeyStore initializes the factory with the platform's default trust
            // store.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // Throws IllegalStateException unless the factory returns exactly one trust manager
            // and it is an X509TrustManager.
            check(!(trustManagers.size != 1 || !(trustManagers[0] is X509TrustManager))) {
                "Unexpected default trust managers:"
            }
            sslContext.init(null, trustManagers, SecureRandom())
            return SSLConnectionSocketFactory(sslContext, SSLConnectionSocketFactory.getDefaultHostnameVerifier())
        }

    @get:Throws(NoSuchAlgorithmException::class, KeyStoreException::class, KeyManagementException::class)
    private val trustAllSocketFactory: SSLConnectionSocketFactory
        get() {
            val sslContext = buildSslContext(true)
            // Pairs the trust-all context with a verifier that accepts any host name.
            return AWBSSLConnectionSocketFactory(sslContext, SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER)
        }

    /**
     * A socket factory that enables every cipher suite and protocol the socket supports, in place
     * of the library's defaults, before the handshake.
     */
    class AWBSSLConnectionSocketFactory(
        sslContext: SSLContext,
        hostnameVerifier: X509HostnameVerifier
    ) : SSLConnectionSocketFactory(sslContext, hostnameVerifier) {
        @Throws(IOException::class)
        override fun prepareSocket(socket: SSLSocket) {
            socket.enabledCipherSuites = socket.supportedCipherSuites
            socket.enabledProtocols = socket.supportedProtocols
        }
    }

    /**
     * Starts from SSLContexts.custom(). Trust material that accepts any chain is added only when
     * the flag is true.
     */
    @Throws(NoSuchAlgorithmException::class, KeyManagementException::class, KeyStoreException::class)
    private fun buildSslContext(ignoreUnverifiedSSL: Boolean): SSLContext {
        var sslContextBuilder: SSLContextBuilder = SSLContexts.custom()
        if (ignoreUnverifiedSSL) {
            sslContextBuilder = ignoreUnverifiedSSL(sslContextBuilder)
        }
        return sslContextBuilder.build()
    }

    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    private fun ignoreUnverifiedSSL(
        sslContextBuilder: SSLContextBuilder
    ): SSLContextBuilder {
        // The null keystore plus a strategy that returns true for every chain and auth type means
        // server certificates are accepted without path validation.
        return sslContextBuilder.loadTrustMaterial(null, TrustStrategy { chain, authType -> true })
    }
}
