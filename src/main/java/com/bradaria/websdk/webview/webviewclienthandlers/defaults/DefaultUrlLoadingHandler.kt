package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import com.bradaria.websdk.utility.CustomProtocolHandler
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.UrlLoadingData
import com.bradaria.websdk.webview.webviewclienthandlers.UrlLoadingHandler
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

/**
 * This is the default implementation of the [UrlLoadingHandler].
 *
 * This implementation aborts loading of custom protocol urls requested by sub-frames without
 * a user gesture or redirect, as well as loading of about:blank
 */
open class DefaultUrlLoadingHandler: UrlLoadingHandler {
    override fun <F> handleEvent(event: WebViewClientEvent<F>, inputParam: UrlLoadingData): HandlerResult<Boolean> {
        val request = inputParam.request
        val url = inputParam.url
        // Without a request only the about:blank check applies.
        if (request != null) {
            // Blocked only when all four conditions hold. A user gesture, a redirect or a
            // main-frame request lets a custom protocol through.
            if (!request.isForMainFrame && !request.hasGesture() && !request.isRedirect && CustomProtocolHandler.isCustomProtocol(
                    url
                )
            ) {
                return HandlerResult(true, ExecutionStatus.ABORTED)
            }
        }
        // Checks the URL returned by updateUiForUrl, so an override that rewrites the URL changes
        // this test.
        return if ("about:blank" == updateUiForUrl(event, url)) // Do not load about:blank
        {
            HandlerResult(true, ExecutionStatus.ABORTED)
        } else {
            HandlerResult(false, ExecutionStatus.CONTINUE)
        }
    }

    /**
     * Hook for subclasses; by default it returns the URL unchanged.
     */
    open fun <F> updateUiForUrl(event: WebViewClientEvent<F>, url: String): String {
        return url
    }
}
