package app.oauth

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity

/**
 * Watches the WebView for the redirect URL and hands it to the activity.
 * Any other URL is loaded in the WebView.
 */
class OAuthRedirectClient(
    val activity: Auth2UserConsentActivity,
    private val redirectUrl: String
) : WebViewClient()
{
    override fun shouldOverrideUrlLoading(webview: WebView?, request: WebResourceRequest?): Boolean {

        // The match ignores case and needs only the prefix, so a redirect carrying query
        // parameters still reaches the activity.
        val url = request?.url?.toString()

        // The redirect URL was reached, pass it on
        if (url?.startsWith(redirectUrl, true) == true) {
            activity.onAuthSuccess(url)
            return true
        }

        // Any other URL is loaded in the WebView
        if (url != null) {
            webview?.loadUrl(url)
            return false
        }

        // A request with no URL ends the consent flow as a failure.
        activity.finishWithFailure()

        // We return true when canceling the login flow. This tells
        // the WebView not to do anything else with this particular request
        return true
    }
}
