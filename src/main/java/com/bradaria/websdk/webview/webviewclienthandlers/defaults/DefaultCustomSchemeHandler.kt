/*
 * Redirects navigation to URLs that begin with an awb prefix. Such a URL is formatted by
 * BrowserSDKUrlUtility.formatUrl and loaded in the same WebView, and the event is aborted. Any
 * other URL passes on with false and CONTINUE.
 */
package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import com.bradaria.websdk.utility.BrowserSDKUrlUtility
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.CustomSchemeData
import com.bradaria.websdk.webview.webviewclienthandlers.CustomSchemeHandler
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

/**
 * Default implementation of `com.bradaria.websdk.webview.webviewclienthandlers.CustomSchemeHandler`
 * 
 * @suppress
 */
class DefaultCustomSchemeHandler : CustomSchemeHandler {

    /**
     * @suppress
     */
    override fun <F> handleEvent(event: WebViewClientEvent<F>, inputParam: CustomSchemeData): HandlerResult<Boolean> {
        var url = inputParam.url
        val view = inputParam.view
        // Every listed prefix begins with awb, so the awb test alone decides this branch. For
        // example, awbfs and awb both enter it.
        if (url.startsWith("awbfs")
            || url.startsWith("awbf") || url.startsWith(
                "awbs"
            )
                || url.startsWith("awb")) {
            url = BrowserSDKUrlUtility.formatUrl(url)
            view.loadUrl(url)
            // True marks the URL as taken over, and ABORTED reports that the original navigation
            // was replaced by the loadUrl above.
            return HandlerResult(true, ExecutionStatus.ABORTED)
        }
        return HandlerResult(false, ExecutionStatus.CONTINUE)
    }
}
