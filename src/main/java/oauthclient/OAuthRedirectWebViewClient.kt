package oauthclient

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity

/**
 * The consent page's web view client without certificate auth: a load of the redirect URI ends the
 * consent with its URL, a request without URL cancels it; every other URL loads in the web view.
 * Matches the redirect as the CBA path's handler (oauth2.OAuthWebViewClient) does.
 */
class OAuthRedirectWebViewClient(
    private val activity: Auth2UserConsentActivity,
    private val redirectUri: String
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        if (url == null) {
            activity.onAuthCancelled()
            return true
        }
        if (url.startsWith(redirectUri, true)) {
            activity.onAuthSucceeded(url)
            return true
        }
        return false
    }
}
