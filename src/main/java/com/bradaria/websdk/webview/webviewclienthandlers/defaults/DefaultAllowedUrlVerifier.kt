package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import android.content.Context
import android.webkit.WebView

import com.bradaria.websdk.config.BrowserSDKConfigManager
import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.utility.BrowserSDKUrlUtility
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.AllowedUrlData
import com.bradaria.websdk.webview.webviewclienthandlers.AllowedUrlVerifier
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.UrlAllowStatus
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

/**
 * Default implementation of `com.bradaria.websdk.webview.webviewclienthandlers.AllowedUrlVerifier`.
 *
 * Checks if the requested URL is allowed by the whitelisted domains.
 *
 * If the URL is not whitelisted, the URL is blocked and the app will be presented with a blocked page
 * explaining the blocked URL scenario.
 *
 * @param context  Context Instance
 */
open class DefaultAllowedUrlVerifier(private val context: Context) :
    AllowedUrlVerifier {

    /**
     * @suppress
     */
    override fun <F> handleEvent(
        event: WebViewClientEvent<F>,
        inputParam: AllowedUrlData
    ): HandlerResult<UrlAllowStatus> {
        return isAllowed(inputParam.view, inputParam.url)
    }

    /**
     * Retrieves the default blocked url indicator HTML data string
     * Override this function to customize the blocked URL page.
     *
     * @return The HTML data string to be displayed when URL is not allowed
     *
     */
    open fun getBlockedPageHtmlData(): String {
        return BrowserSDKConfigManager.getCustomPage(context)
    }

    /**
     * Checks if the URL is whitelisted
     *
     * @param view The WebView that is initiating the callback.
     * @param url The url to be loaded.
     *
     * @return The allow status of the url.
     */
    fun isAllowed(view: WebView, url: String): HandlerResult<UrlAllowStatus> {
        // Computed once for both branches, so an IP URL that is on the allow list falls through to
        // ALLOWED.
        val isWhiteListed = BrowserSDKUrlUtility.isUrlOrIpAllowed(url)
        if (BrowserSDKUrlUtility.isIP(url)) {
            if (!isWhiteListed) {
                // Either way a non-matching IP URL is blocked; this flag only changes the log
                // text, so IP browsing still needs a matching allowed IP.
                if (BrowserSDKConfigManager.enableIPBrowsing) {
                    WebSdkLogger.d("DefaultUrlVeri", "URL " + url + " does not match any allowed IP addresses!"
                    )
                } else {
                    WebSdkLogger.d("DefaultUrlVeri", "URL " + url + " contains an IP address!")
                }
                onUrlBlocked(view, url)
                return HandlerResult<UrlAllowStatus>(UrlAllowStatus.IP_BLOCKED, ExecutionStatus.ABORTED)
            }
        } else if (!isWhiteListed) {
            onUrlBlocked(view, url)
            WebSdkLogger.d("DefaultUrlVeri", "URL not allowed $url")
            return HandlerResult<UrlAllowStatus>(UrlAllowStatus.URL_BLOCKED, ExecutionStatus.ABORTED)
        }

        return HandlerResult<UrlAllowStatus>(UrlAllowStatus.ALLOWED, ExecutionStatus.CONTINUE)
    }

    open fun onUrlBlocked(view: WebView, url: String) {
        // Stops the pending navigation before the blocked page replaces it, so the disallowed URL
        // does not finish loading.
        view.stopLoading()
        // The requested URL is passed as the history URL, so history records it rather than the
        // fixed base URL; relative links in the blocked page resolve against the base URL.
        view.loadDataWithBaseURL(
            "http://AWB-Blocked.url/",
            getBlockedPageHtmlData(),
            "text/html",
            "UTF-8",
            url
        )
    }
}
