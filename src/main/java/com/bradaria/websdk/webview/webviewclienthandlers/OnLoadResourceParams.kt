/*
 * Holds the WebView and URL that OnLoadResource exposes through its data property.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebView

data class OnLoadResourceParams(val view: WebView, val url: String)
