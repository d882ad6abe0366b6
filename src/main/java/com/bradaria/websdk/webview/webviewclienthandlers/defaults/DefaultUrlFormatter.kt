package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import com.bradaria.websdk.utility.BrowserSDKUrlUtility
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.BaseUrlFormatter
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

/**
 * This is the default implementation of the [BaseUrlFormatter].
 *
 * The default implementation simply sends the url to [BrowserSDKUrlUtility] and returns the result to create
 * a properly formatted url
 */
open class DefaultUrlFormatter: BaseUrlFormatter {
    override fun <F> handleEvent(
        event: WebViewClientEvent<F>,
        inputParam: String
    ): HandlerResult<String> {
        // Never stops the chain: the status is always CONTINUE, carrying whatever formatUrl
        // returns.
        return HandlerResult(BrowserSDKUrlUtility.formatUrl(inputParam), ExecutionStatus.CONTINUE)
    }
}
