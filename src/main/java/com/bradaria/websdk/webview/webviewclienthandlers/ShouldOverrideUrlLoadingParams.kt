/*
 * Immutable value of a URL-loading event: the view, the URL, and a request that may be null.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebResourceRequest
import android.webkit.WebView

data class ShouldOverrideUrlLoadingParams(
        val view: WebView,
        val request: WebResourceRequest?,
        val url: String)
