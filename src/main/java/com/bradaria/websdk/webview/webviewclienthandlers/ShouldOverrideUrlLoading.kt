/*
 * Wraps a URL-loading event's view, optional request and URL as a WebViewClientEvent that yields
 * ShouldOverrideUrlLoadingParams.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebResourceRequest
import android.webkit.WebView

class ShouldOverrideUrlLoading(
    private val view: WebView,
    private val request: WebResourceRequest?,
    private val url: String
) : WebViewClientEvent<ShouldOverrideUrlLoadingParams> {

    /**
     * Copies the captured fields into a new params object; request may be null, but url never is.
     */
    override fun getData(): ShouldOverrideUrlLoadingParams {
        return ShouldOverrideUrlLoadingParams(
            view,
            request,
            url
        )
    }
}
