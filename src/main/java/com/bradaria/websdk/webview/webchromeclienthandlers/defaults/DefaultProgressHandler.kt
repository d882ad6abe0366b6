/*
 * Supplies a ProgressHandler that takes no action on the events passed to it.
 */
package com.bradaria.websdk.webview.webchromeclienthandlers.defaults

import android.webkit.WebView
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webchromeclienthandlers.ProgressHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.WebChromeClientEvent
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult

/**
 * Default implementation for the [ProgressHandler]
 */
class DefaultProgressHandler : ProgressHandler {
    /**
     * Ignores the event and the WebView in inputParam; every call returns a new HandlerResult of
     * false with ExecutionStatus.CONTINUE.
     */
    override fun <F> handleEvent(event: WebChromeClientEvent<F>, inputParam: WebView): HandlerResult<Boolean> {
        return HandlerResult(false, ExecutionStatus.CONTINUE)
    }
}
