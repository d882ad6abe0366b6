/*
 * Holds the WebView and URL that OnPageFinished exposes through its data property.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebView

data class OnPageFinishedParams(val view: WebView, val url: String)
