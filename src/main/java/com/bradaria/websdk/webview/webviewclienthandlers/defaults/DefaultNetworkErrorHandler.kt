package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import android.content.Context
import android.webkit.WebView

import com.bradaria.websdk.net.NetworkAccessValidator
import com.bradaria.websdk.net.NetworkErrorType
import com.bradaria.websdk.net.NetworkUtility
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.NetworkErrorHandler
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

/**
 * `com.bradaria.websdk.webview.webviewclienthandlers.NetworkErrorHandler` implementation that validates
 * if the network access is valid, using [NetworkUtility] with a [NetworkAccessValidator].
 *
 * @param context Context Instance
 *
 */
open class DefaultNetworkErrorHandler(private val context: Context) : NetworkErrorHandler {

    /**
     * @suppress
     */
    override fun <F> handleEvent(event: WebViewClientEvent<F>, inputParam: WebView) : HandlerResult<Boolean> {
        val networkErrorUtility = NetworkUtility.getInstance(context, NetworkAccessValidator())
        val errorCode = networkErrorUtility.isNetworkAccessValid(context)
        // Any error stops the load and aborts the chain, including WIFI_LOCATION_ERROR.
        if (errorCode != NetworkErrorType.NO_ERROR) {
            onStopUrlLoading(inputParam)
            // A Wi-Fi location error skips every callback and listener; only other errors reach
            // onNonWifiLocationError, the listeners and onError, in that order.
            if (errorCode != NetworkErrorType.WIFI_LOCATION_ERROR) {
                onNonWifiLocationError(event, errorCode)
                for (
                        listener in networkErrorUtility.listeners
                ) listener.onError(errorCode)
                // Runs after all listeners have been notified.
                onError(event, errorCode)
            }
            return HandlerResult(false, ExecutionStatus.ABORTED);
        }
        // true here means network access is valid and loading may continue.
        return HandlerResult(true, ExecutionStatus.CONTINUE);
    }

    /**
     * This callback can be overridden to handle custom actions on a error scenario
     *
     * @param errorCode indicates the error [NetworkErrorType]
     */
    open fun <F> onError(event: WebViewClientEvent<F>, errorCode: NetworkErrorType) {}

    /**
     * This callback can be overridden to handle custom actions on a non-WIFI location error scenario
     *
     * By default, this will be ignored
     *
     * @param errorCode indicates the error [NetworkErrorType]
     */
    open fun <F> onNonWifiLocationError(event: WebViewClientEvent<F>, errorCode: NetworkErrorType) {}

    open fun onStopUrlLoading(webView: WebView) {
        webView.stopLoading()
    }

    /**
     * Exposes the constructor context to subclasses overriding the callbacks.
     */
    fun getContext(): Context {
        return context
    }
}
