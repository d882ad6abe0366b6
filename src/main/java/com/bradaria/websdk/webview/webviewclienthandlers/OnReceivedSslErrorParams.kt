/*
 * Immutable value grouping the WebView, the SslErrorHandler for that error, and the SslError
 * itself.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

data class OnReceivedSslErrorParams(
        val view: WebView,
        val handler: SslErrorHandler,
        val error: SslError)
