/*
 * Immutable bundle of the WebView, URL and optional favicon reported when a page starts loading.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.graphics.Bitmap
import android.webkit.WebView

data class OnPageStartedParams(
        val view: WebView,
        val url: String,
        val favicon: Bitmap?)
