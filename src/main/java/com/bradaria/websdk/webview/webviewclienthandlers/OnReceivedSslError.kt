/*
 * Wraps an SSL error callback's view, handler and error as a WebViewClientEvent that exposes them
 * through OnReceivedSslErrorParams.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

class OnReceivedSslError(
    private val view: WebView,
    private val handler: SslErrorHandler,
    private val error: SslError
) : WebViewClientEvent<OnReceivedSslErrorParams> {

    /**
     * Returns a new params object on each call, but the handler inside is the same instance passed
     * to the constructor.
     */
    override fun getData(): OnReceivedSslErrorParams {
        return OnReceivedSslErrorParams(
            view,
            handler,
            error
        )
    }
}
