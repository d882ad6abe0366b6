/*
 * Watches web view navigations during an OAuth sign-in and reports the outcome through the result
 * LiveData; returning true stops the web view loading the URL, while false lets it load.
 */
package com.jalvidor.email.activity.setup.oauth2

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import auth.cert.UrlLoadingHandler2

internal class OAuthWebViewClient(private val redirectUrl: String) : UrlLoadingHandler2 {
    val result = MutableLiveData<AuthResult>()
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url?.toString()
        if (url == null) {
            result.postValue(AuthResult.Failure)
            return true
        }
        // The prefix match ignores case, and the full loaded URL is posted, not just the redirect
        // part.
        if (url.startsWith(redirectUrl, true)) {
            result.postValue(AuthResult.Success(url))
            return true
        }
        return false
    }

    sealed class AuthResult {

        /**
         * Posted when the request carries no URL.
         */
        object Failure : AuthResult()

        /**
         * Posted when the loaded URL starts with the redirect URL.
         */
        data class Success(val url: String) : AuthResult()
    }
}
