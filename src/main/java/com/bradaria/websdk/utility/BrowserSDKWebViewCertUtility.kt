/*
 * Reads the TLS certificate of the page loaded in a WebView and turns it into display strings and
 * a cached trust level. Most public getters first call hasCertificate and return an empty string
 * when the WebView has no certificate. Serial number, version and signature algorithm need the
 * full X.509 form, which getX509Certificate rebuilds from the bundle that SslCertificate.saveState
 * produces. getCertLevel looks up its per-host cache first and writes to it, so the first
 * classification for a host is the one later calls return.
 */
package com.bradaria.websdk.utility

import android.net.http.SslCertificate
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import app.util2.DateUtils2
import app.util2.UrlUtils
import com.bradaria.websdk.BrowserSDKCertLevelCache
import com.bradaria.websdk.logging.WebSdkLogger
import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * This class is used to do the ssl certificate related computation.
 */
object BrowserSDKWebViewCertUtility {
    private const val TAG: String = "AWWebViewCertUtility"
    /**
     * Trust levels that getCertLevel returns and stores in its cache.
     */
    val NO_CERT: Int = 30
    val GREEN: Int = 10
    val AMBER: Int = 20
    val RED_CERT_EXPIRED: Int = 1
    val RED_CERT_NOT_MATCH: Int = 2
    val RED_CERT_UNTRUSTED: Int = 3
    val RED_CERT_DATE_INVALID: Int = 4
    val RED_CERT_INVALID: Int = 5

    /**
     * Bundle key under which SslCertificate.saveState stores the encoded certificate bytes.
     */
    val X509_CERTIFICATE: String = "x509-certificate"

    /**
     * Returns null when there is no certificate, when the bundle holds no bytes, or when parsing
     * throws a CertificateException. Any of these makes the serial-number, version and algorithm
     * getters return an empty string.
     */
    private fun getX509Certificate(webView: WebView): X509Certificate? {
        if (hasCertificate(webView)) {
            try {
                val sslCertificate = webView.certificate
                val bundle = SslCertificate.saveState(sslCertificate)
                val bytes: ByteArray? = bundle.getByteArray(X509_CERTIFICATE)
                if (bytes == null) {
                    WebSdkLogger.e(TAG, "getX509Certificate, bytes null")
                    return null
                }
                // Parses the DER bytes into a java.security certificate, because SslCertificate
                // does not expose the serial number, version or signature algorithm.
                val certFactory = CertificateFactory.getInstance("X.509")
                return certFactory.generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
            } catch (e: CertificateException) {
                WebSdkLogger.e(TAG, "Certificate Exception ", e)
            }
        }
        return null
    }

    /**
     * A null or empty version hides the certificate info view (GONE). Any other value shows it.
     */
    fun getCertInfoVisibility(version: String?): Int {
        if (TextUtils.isEmpty(version)) {
            return View.GONE
        }
        return View.VISIBLE
    }

    /**
     * Returns an empty string, not null, when the certificate or its issued-to name is missing.
     * The other five name getters below follow the same pattern, reading either the issued-to or
     * the issued-by name.
     */
    fun getCertIssueToOName(webView: WebView): String? {
        if (!hasCertificate(webView) || webView.getCertificate() == null ||
            webView.getCertificate()?.getIssuedTo() == null
        ) {
            WebSdkLogger.d(TAG, "getCertIssueToOName, no cert found")
            return ""
        }
        return webView.getCertificate()?.getIssuedTo()?.getOName()
    }

    fun getCertIssueToUName(webView: WebView): String? {
        if (!hasCertificate(webView) || webView.getCertificate() == null ||
            webView.getCertificate()?.getIssuedTo() == null
        ) {
            WebSdkLogger.d(TAG, "getCertIssueToUName, no cert found")
            return ""
        }
        return webView.getCertificate()?.getIssuedTo()?.getUName()
    }

    fun getCertIssuedByCName(webView: WebView): String? {
        if (!hasCertificate(webView) || webView.getCertificate() == null ||
            webView.getCertificate()?.getIssuedBy() == null
        ) {
            WebSdkLogger.d(TAG, "getCertIssuedByCName, no cert found")
            return ""
        }
        return webView.getCertificate()?.getIssuedBy()?.getCName()
    }

    fun getCertIssuedByOName(webView: WebView): String? {
        if (!hasCertificate(webView) || webView.getCertificate() == null ||
            webView.getCertificate()?.getIssuedBy() == null
        ) {
            WebSdkLogger.d(TAG, "getCertIssuedByOName, no cert found")
            return ""
        }
        return webView.getCertificate()?.getIssuedBy()?.getOName()
    }

    fun getCertIssuedByUName(webView: WebView): String? {
        if (!hasCertificate(webView) || webView.getCertificate() == null ||
            webView.getCertificate()?.getIssuedBy() == null
        ) {
            WebSdkLogger.d(TAG, "getCertIssuedByUName, no cert found")
            return ""
        }
        return webView.getCertificate()?.getIssuedBy()?.getUName()
    }

    fun getCertIssuedToCName(webView: WebView): String? {
        if (!hasCertificate(webView) || webView.getCertificate() == null ||
            webView.getCertificate()?.getIssuedTo() == null
        ) {
            WebSdkLogger.d(TAG, "getCertIssuedToCName, no cert found")
            return ""
        }
        return webView.getCertificate()?.getIssuedTo()?.getCName()
    }

    /**
     * Decides the level in this order: cached value for the host, then the SslError primary code,
     * then whether an https page has a certificate with a strong signature. A null webView or
     * cache gives NO_CERT and nothing is cached.
     */
    fun getCertLevel(webView: WebView?, error: SslError?, certLevelCache: BrowserSDKCertLevelCache?): Int {
        if (webView == null || certLevelCache == null) {
            WebSdkLogger.e(TAG, "null webview for checking certificate")
            return NO_CERT
        }
        val host: String? = UrlUtils.getHost(webView.getUrl())
        // Because the cache is checked first, an SslError passed for an already cached host is
        // ignored and the earlier level is returned.
        if (certLevelCache.containsKey(host)) {
            val certLevel = certLevelCache[host]
            if (certLevel != null) {
                return certLevel
            }
            // The host is present in the cache but mapped to null, so -1 is returned instead of a
            // level.
            return -1
        } else if (error != null) {
            // The raw SslError primary code is cached and returned as the level, so callers may
            // receive error codes alongside GREEN, AMBER and NO_CERT.
            certLevelCache.put(host, error.getPrimaryError())
            return error.getPrimaryError()
        } else {
            val url: String? = webView.getUrl()
            if (hasCertificate(webView) && url != null && url.startsWith("https://")) {
                // For example, "SHA256withRSA" matches and gives GREEN, while "SHA1withRSA"
                // matches neither check and gives AMBER. An unreadable certificate gives an empty
                // algorithm string, which also ends in AMBER.
                if (getSSLCertSigAlgorithm(webView).contains("SHA256") ||
                    getSSLCertSigAlgorithm(webView).contains("SHA512")
                ) {
                    certLevelCache.put(host, GREEN)
                    return GREEN
                } else {
                    certLevelCache.put(host, AMBER)
                    return AMBER
                }
            } else {
                // Plain http pages or pages without a certificate get NO_CERT. It is cached only
                // when the URL yields a host.
                if (host != null) {
                    certLevelCache.put(host, NO_CERT)
                }
                return NO_CERT
            }
        }
    }

    /**
     * Both validity dates must be present, otherwise the result is an empty string.
     */
    fun getCertPeriod(webView: WebView): String {
        if (!hasCertificate(webView) ||
            webView.getCertificate()?.getValidNotAfterDate() == null ||
            webView.getCertificate()?.getValidNotBeforeDate() == null
        ) {
            WebSdkLogger.d(TAG, "getCertPeriod, period empty")
            return ""
        }
        val certificate = webView.getCertificate()
        // Produces "notBefore ~ notAfter", with each date formatted by DateUtils2.
        return DateUtils2.formatDisplayTime(
            certificate?.getValidNotBeforeDate(), null
        ) + " ~ " + DateUtils2.formatDisplayTime(
            certificate?.getValidNotAfterDate(), null
        )
    }

    fun getCertSerialNumber(webView: WebView): String {
        // The certificate is parsed twice, once for this check and once to read the value. A parse
        // failure in either step yields an empty string.
        if (hasCertificate(webView) && getX509Certificate(webView) != null) {
            try {
                val x509Certificate = getX509Certificate(webView)
                return "" + x509Certificate?.getSerialNumber()
            } catch (e: Exception) {
                WebSdkLogger.e(TAG, "Serial Number Exception", e)
            }
        }
        return ""
    }

    fun getCertVersion(webView: WebView): String {
        if (hasCertificate(webView) && getX509Certificate(webView) != null) {
            try {
                val x509Certificate = getX509Certificate(webView)
                return "" + x509Certificate?.getVersion()
            } catch (e: Exception) {
                WebSdkLogger.e(TAG, "getCertVersion Exception", e)
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Returns the JCA signature name, such as "SHA256withRSA", which getCertLevel searches for
     * "SHA256" or "SHA512".
     */
    fun getSSLCertSigAlgorithm(webView: WebView): String {
        val x509Certificate = getX509Certificate(webView)
        if (x509Certificate == null) {
            WebSdkLogger.d(TAG, "getSSLCertSigAlgorithm, x509Certificate null")
            return ""
        }
        try {
            return x509Certificate.getSigAlgName()
        } catch (e: Exception) {
            WebSdkLogger.e(TAG, "Certificate Algorithm Exception", e)
        }
        return ""
    }

    /**
     * Returns true only for a non-null WebView whose current page reports a certificate.
     */
    fun hasCertificate(webView: WebView?): Boolean {
        if (webView == null || webView.getCertificate() == null) {
            WebSdkLogger.d(TAG, "hasCertificate, no cert found")
            return false
        }
        return true
    }
}
