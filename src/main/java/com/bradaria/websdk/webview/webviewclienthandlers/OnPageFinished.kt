/*
 * Wraps a WebView and a URL as a WebViewClientEvent, building new OnPageFinishedParams on every
 * read of data.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebView

class OnPageFinished (private val view: WebView, private val url: String) :
        WebViewClientEvent<OnPageFinishedParams> {
    override val data: OnPageFinishedParams
        get() = OnPageFinishedParams(view, url)
}
