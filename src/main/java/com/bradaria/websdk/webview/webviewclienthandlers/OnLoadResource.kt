/*
 * Wraps a WebView and a URL as a WebViewClientEvent, building new OnLoadResourceParams on every
 * read of data.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebView

class OnLoadResource(private val view: WebView, private val url: String) :
        WebViewClientEvent<OnLoadResourceParams> {
    override val data: OnLoadResourceParams
        get() = OnLoadResourceParams(view, url)
}
