/*
 * Pairs a non-null URL with the request it came from, which may be null.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebResourceRequest

data class UrlLoadingData(
        val url: String,
        val request: WebResourceRequest?
)
