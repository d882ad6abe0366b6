/*
 * Bundles a WebView with a URL string as one immutable value compared field by field.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebView

data class AllowedUrlData(
    val view: WebView,
    val url: String
)
