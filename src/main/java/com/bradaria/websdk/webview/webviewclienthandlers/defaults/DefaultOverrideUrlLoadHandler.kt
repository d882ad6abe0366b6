/*
 * Provides the default URL-override handler, which never claims a navigation.
 */
package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.OverrideUrlLoadHandler
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

/**
 * Default implementation of `com.bradaria.websdk.webview.webviewclienthandlers.OverrideUrlLoadHandler`
 *
 * @suppress
 */
class DefaultOverrideUrlLoadHandler : OverrideUrlLoadHandler {
    /**
     * @suppress
     */
    override fun <F> handleEvent(event: WebViewClientEvent<F>, inputParam: String): HandlerResult<Boolean> {
        // Returns false with COMPLETED, so the URL is not claimed yet the handler reports itself
        // finished. Both the event and the URL string are ignored.
        return HandlerResult(false, ExecutionStatus.COMPLETED)
    }
}
