/*
 * Holds a URL string and a WebView, and equality compares both fields.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebView

data class CustomSchemeData(
    val url: String,
    val view: WebView
)
