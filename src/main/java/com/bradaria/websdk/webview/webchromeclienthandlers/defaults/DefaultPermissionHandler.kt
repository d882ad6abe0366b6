/*
 * Supplies a PermissionHandler that takes no action on the events passed to it.
 */
package com.bradaria.websdk.webview.webchromeclienthandlers.defaults

import android.webkit.PermissionRequest
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webchromeclienthandlers.PermissionHandler
import com.bradaria.websdk.webview.webchromeclienthandlers.WebChromeClientEvent
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult

/**
 * Default implementation for the [PermissionHandler]
 */
class DefaultPermissionHandler : PermissionHandler {
    /**
     * Neither grants nor denies the PermissionRequest in inputParam; every call returns a new
     * HandlerResult of false with ExecutionStatus.CONTINUE.
     */
    override fun <F> handleEvent(event: WebChromeClientEvent<F>, inputParam: PermissionRequest): HandlerResult<Boolean> {
        return HandlerResult(false, ExecutionStatus.CONTINUE)
    }
}
