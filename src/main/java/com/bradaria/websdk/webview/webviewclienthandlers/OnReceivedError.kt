/*
 * Wraps an error callback's view, error code, description and failing URL as a WebViewClientEvent
 * whose data is an OnReceivedErrorParams.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebView

class OnReceivedError(
    private val view: WebView,
    private val errorCode: Int,
    private val description: String,
    private val failingUrl: String
) : WebViewClientEvent<OnReceivedErrorParams> {

    /**
     * Builds a new params object on each call from the fields captured at construction.
     */
    override fun getData(): OnReceivedErrorParams {
        return OnReceivedErrorParams(
            view,
            errorCode,
            description,
            failingUrl
        )
    }
}
