/*
 * Carries an UntrustedSiteAction plus an optional view, SSL handler, error and favicon, all
 * defaulting to null, so callers may pass only the action.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

data class UntrustedSiteData(
        val action: UntrustedSiteAction,
        val view: WebView? = null,
        val handler: SslErrorHandler? = null,
        val error: SslError? = null,
        val favicon: Bitmap? = null
)
