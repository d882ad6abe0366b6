package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import android.webkit.WebView

import com.bradaria.websdk.utility.CustomProtocolHandler
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.BaseCustomProtocolHandler
import com.bradaria.websdk.webview.webviewclienthandlers.CustomProtocolData
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

/**
 * Default implementation of `com.bradaria.websdk.webview.webviewclienthandlers.BaseCustomProtocolHandler`
 *
 * Evaluates whether the navigation request uses a custom protocol.
 *
 * If it does, the loading is stopped and the url is handed over to [CustomProtocolHandler].
 *
 * @suppress
 */
open class DefaultCustomProtocolHandler : BaseCustomProtocolHandler {

    /**
     * @suppress
     */
    override fun <F> handleEvent(event: WebViewClientEvent<F>, inputParam: CustomProtocolData): HandlerResult<Boolean> {
        val view = inputParam.webView
        val url = inputParam.url
        val context = inputParam.activity
        if (CustomProtocolHandler.isCustomProtocol(url)) {
            // Loading is stopped as soon as the scheme is recognised, even when the handover below
            // fails; that case still returns CONTINUE with the load already stopped.
            onStopUrlLoading(view)
            if (CustomProtocolHandler.handleCustomProtocolUrl(url, context)) {
                // Called only after a successful handover, before COMPLETED is returned.
                onCustomProtocolHandled(event)
                return HandlerResult(true, ExecutionStatus.COMPLETED);
            }
        }

        return HandlerResult(false, ExecutionStatus.CONTINUE);
    }

    /**
     * An override that does not stop the view leaves the custom-protocol URL loading.
     */
    open fun onStopUrlLoading(view: WebView) {
        view.stopLoading()
    }

    /**
     * This callback can be overridden to handle custom actions.
     *
     * Only called when custom protocol handling is complete.
     */
    open fun <F> onCustomProtocolHandled(event: WebViewClientEvent<F>) {}
}
