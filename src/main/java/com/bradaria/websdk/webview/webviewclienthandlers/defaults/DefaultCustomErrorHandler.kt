/*
 * Supplies a custom error handler that does nothing: every event gets false with CONTINUE, leaving
 * the error to whatever handles it next.
 */
package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.CustomErrorData
import com.bradaria.websdk.webview.webviewclienthandlers.CustomErrorHandler
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

/**
 * Default implementation of `com.bradaria.websdk.webview.webviewclienthandlers.CustomErrorHandler`
 * 
 * @suppress
 */
class DefaultCustomErrorHandler : CustomErrorHandler {

    /**
     * @suppress
     */
    override fun <F> handleEvent(event: WebViewClientEvent<F>, inputParam: CustomErrorData): HandlerResult<Boolean> {
        // The input data is never read, so the result is the same for every error.
        return HandlerResult<Boolean>(false, ExecutionStatus.CONTINUE)
    }
}
