/*
 * Routes hub framework messages by name. "WEB" is answered by building a web view from the message
 * payload and reporting it to the listener. A fixed set of lifecycle names is handed to
 * HubToWebMsgHandler, and any other name is ignored.
 */
package com.bradaria.websdk.hub

import webview.WebViewDelegateRequest
import com.bradaria.websdk.logging.WebSdkLogger
import hub.message.HubFrameworkMessage
import hub.message.MessageCallback

class HubToBrowserSDKMessenger: MessageCallback {

    /**
     * Acts only when what is 0, casting the payload to WebViewDelegateRequest; a missing web view
     * is reported as failure code 1, and with no listener nothing is reported.
     */
    private fun getWebView(message: HubFrameworkMessage?, listener: MessageCallback.Listener?) {
        if (message?.what == 0) {
            val webViewDelegateRequest = message.`object` as WebViewDelegateRequest
            val webView = BrowserSDKWebViewFactory.getWebView(webViewDelegateRequest)
            if (webView != null && listener != null) {
                listener.success(webView)
            } else {
                listener?.failure(1, null)
            }
        }
    }

    override fun onMessage(
        msg: String,
        message: HubFrameworkMessage?,
        listener: MessageCallback.Listener?
    ) {
        WebSdkLogger.d(TAG, "Message received from HubFWMessenger: $msg")
        when (msg) {
            "WEB" -> {
                getWebView(message, listener)
                return
            }
            "ENABLED",
            "INIT",
            "ENROLLMENT_COMPLETE",
            "DISABLED",
            "WIPE",
            "PROFILE",
            "SERVER_CONFIG_ENABLEMENT",
            "STAGING",
            "DEINIT"-> {
                // The listener is not passed on, so these messages get no reply from this class.
                HubToWebMsgHandler.handleMessage(msg, message)
            }
            else -> {
                // Ignore else case
            }
        }
    }

    companion object {
        private const val TAG = "HubToBrowserSDKMessenger"
    }
}
