/*
 * Immutable value holding a page-load error's view, numeric code, description and failing URL.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebView

data class OnReceivedErrorParams(
        val view: WebView,
        val errorCode: Int,
        val description: String,
        val failingUrl: String)
