/*
 * Intercepts WebView navigations and checks each URL, with its query string cut off, against the
 * redirect URI. Both shouldOverrideUrlLoading overloads share one private check. On a match, the
 * full URL goes to the callback and the WebView does not load it. matchesRedirectUri is open, so
 * subclasses can change the comparison.
 */
package com.bradaria.websdk.appauth.ui

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.lanrilor.gateway.clients.AWWebViewClient

/** Custom [AWWebViewClient] to detect [redirectUri] and provide results to a callback. */
open class LoginWebviewClient(private val redirectUri: String, private val callback: AuthResponseCallback) : AWWebViewClient() {

    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return internalShouldOverrideUrlLoading(url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return internalShouldOverrideUrlLoading(request?.url?.toString())
    }

    private fun internalShouldOverrideUrlLoading(url: String?): Boolean {
        // A null or blank URL returns false, so the WebView handles it normally.
        if (url.isNullOrBlank()) {
            return false
        }

        var deparameterizedUrl = url
        val queryParamIndex = url.indexOf('?')
        if (queryParamIndex != -1) {
            deparameterizedUrl = url.substring(0, queryParamIndex)
        }
        if (matchesRedirectUri(deparameterizedUrl)) {
            callback.onCompletion(Uri.parse(url))
            return true
        }
        return false
    }

    open fun matchesRedirectUri(deparameterizedUrl: String): Boolean {
            if (TextUtils.equals(deparameterizedUrl, redirectUri)) {
                return true
            } else if(redirectUri.endsWith("/")) {
                return TextUtils.equals(deparameterizedUrl, redirectUri.removeSuffix("/"))
            }
            return false
    }
}
