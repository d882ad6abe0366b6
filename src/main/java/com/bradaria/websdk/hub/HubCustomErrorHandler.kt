/*
 * Passes web view load errors on to a delegate WebViewClient and lets the handler chain continue.
 */
package com.bradaria.websdk.hub

import android.webkit.WebViewClient
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.CustomErrorData
import com.bradaria.websdk.webview.webviewclienthandlers.CustomErrorHandler
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.OnReceivedError
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

class HubCustomErrorHandler(private val webViewDelegate: WebViewClient?) : CustomErrorHandler {

    /**
     * Only OnReceivedError events reach the delegate, through the four-argument onReceivedError
     * form. Other events and a null delegate do nothing, and every event returns true with
     * CONTINUE.
     */
    override fun <F> handleEvent(event: WebViewClientEvent<F>, inputParam: CustomErrorData): HandlerResult<Boolean> {
        when (event) {
            is OnReceivedError -> {
                val data = event.data
                webViewDelegate?.onReceivedError(data.view,data.errorCode,data.description,data.failingUrl)
            }
        }
        return HandlerResult(true, ExecutionStatus.CONTINUE)
    }

}
