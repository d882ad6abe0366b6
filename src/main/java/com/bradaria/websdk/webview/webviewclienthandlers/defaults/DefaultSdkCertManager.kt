/*
 * Performs certificate bookkeeping for the WebView according to the action in CertData. INIT_CERT
 * sets up the page certificate state, RESET_CERT clears it, and UPDATE_ERROR_URL records an SSL
 * error's primary error per host in BrowserSDKCertLevelCache. All actions share one lazily created
 * BrowserSDKWebCertificate, and each returns a null value with CONTINUE.
 */
package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import android.net.http.SslError
import android.webkit.WebView

import app.util2.UrlUtils

import com.bradaria.websdk.BrowserSDKCertLevelCache
import com.bradaria.websdk.features.BrowserSDKWebCertificate
import com.bradaria.websdk.webview.BrowserSDKWebView
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.BaseSdkCertManager
import com.bradaria.websdk.webview.webviewclienthandlers.CertData
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.OnReceivedError
import com.bradaria.websdk.webview.webviewclienthandlers.OnReceivedSslError
import com.bradaria.websdk.webview.webviewclienthandlers.SdkCertManagerAction
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

/**
 * Default implementation of `com.bradaria.websdk.webview.webviewclienthandlers.BaseSdkCertManager`.
 *
 */
class DefaultSdkCertManager : BaseSdkCertManager {

    /**
     * Created on first use and kept for this manager's lifetime, so init and reset act on the same
     * instance.
     */
    private val browserSDKWebCertificate by lazy { BrowserSDKWebCertificate() }

    override fun <F> handleEvent(
        event: WebViewClientEvent<F>,
        inputParam: CertData
    ): HandlerResult<Void> {

        val webView = inputParam.view
        val error = inputParam.sslError
        // Null when no SslError came with the event, which makes UPDATE_ERROR_URL do nothing.
        val errorURL: String? = error?.url
        val action = inputParam.action

        when (action) {
            SdkCertManagerAction.INIT_CERT -> initCert(event, webView, error)

            SdkCertManagerAction.RESET_CERT -> {
                browserSDKWebCertificate.resetCert()

                // Free up the SSLCertificate reference from WebView
                if (event is OnReceivedError) {
                    // Only error events drop the WebView's certificate reference; other events
                    // reset the stored certificate state alone.
                    webView.certificate = null
                }
            }

            SdkCertManagerAction.UPDATE_ERROR_URL -> {
                // Only the first error seen for a host is stored. A second error on the same host,
                // even with a different primary error, leaves the cached value unchanged.
                if (error != null && errorURL != null && !BrowserSDKCertLevelCache.containsKey(
                        UrlUtils.getHost(errorURL)
                    )
                ) {
                    BrowserSDKCertLevelCache[UrlUtils.getHost(errorURL)] = error.primaryError
                }
            }
        }

        // There is no payload, and CONTINUE lets the chain go on after every action.
        return HandlerResult(null, ExecutionStatus.CONTINUE)

    }

    private fun <F> initCert(event: WebViewClientEvent<F>, view: WebView, sslError: SslError?) {
        if (event is OnReceivedSslError) {
            if (sslError != null) {

                val errorURL = sslError.url
                val originURL = view.originalUrl
                val errorHostAndPort = UrlUtils.getHostAndPort(errorURL)
                val originHostAndPort = UrlUtils.getHostAndPort(originURL)
                // Host and port must both match. For example, an error from port 8443 on a page
                // loaded over port 443 of the same host is skipped.
                if (errorHostAndPort == originHostAndPort) {
                    // Requires the view to be a BrowserSDKWebView, because the cast fails for any
                    // other WebView.
                    browserSDKWebCertificate.initCert(view as BrowserSDKWebView, sslError)
                }

            }
        } else {
            // For other events, the cache is looked up by the view's current URL, and sslError may
            // be null here.
            if (!BrowserSDKCertLevelCache.containsKey(view.url)) {
                browserSDKWebCertificate.initCert(view, sslError)
            }
        }
    }

}
