/*
 * Supplies a CustomViewHandler that takes no action on the events passed to it.
 */
package com.bradaria.websdk.webview.webchromeclienthandlers.defaults

import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webchromeclienthandlers.CustomViewHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.WebChromeClientEvent
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult

/**
 * Default implementation for the [CustomViewHandler]
 */
class DefaultCustomViewHandler : CustomViewHandler {
    /**
     * Ignores the event and the nullable inputParam, returning a new HandlerResult of false with
     * ExecutionStatus.CONTINUE on every call.
     */
    override fun <F> handleEvent(event: WebChromeClientEvent<F>, inputParam: Void?): HandlerResult<Boolean> {
        return HandlerResult(false, ExecutionStatus.CONTINUE)
    }
}
