/*
 * Wraps a WebView, a URL and an optional favicon as a WebViewClientEvent, and each read of data
 * builds new OnPageStartedParams, passing a null favicon through.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.graphics.Bitmap
import android.webkit.WebView

class OnPageStarted(
    private val view: WebView,
    private val url: String,
    private val favicon: Bitmap?
) : WebViewClientEvent<OnPageStartedParams> {
    override val data: OnPageStartedParams
        get() = OnPageStartedParams(view, url, favicon)
}
