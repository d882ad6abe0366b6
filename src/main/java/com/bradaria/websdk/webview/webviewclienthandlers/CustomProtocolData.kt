/*
 * Groups a WebView, an Activity and a URL string into one immutable value.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.app.Activity
import android.webkit.WebView

data class CustomProtocolData(
    val webView: WebView,
    val activity: Activity,
    val url: String
)
