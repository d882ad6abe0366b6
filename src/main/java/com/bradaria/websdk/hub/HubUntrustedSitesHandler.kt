/*
 * Extends the default untrusted-site handling with an optional WebViewClient that receives some
 * events as well. Page-start events reach it only when the trust choice is being reset, and they
 * then pass through the default handling. SSL errors go only to the delegate, since that override
 * never calls the superclass.
 */
package com.bradaria.websdk.hub

import android.content.Context
import android.webkit.WebViewClient
import annotations.AppType
import com.bradaria.websdk.dialogcontroller.DialogManager
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.OnPageStarted
import com.bradaria.websdk.webview.webviewclienthandlers.OnReceivedSslError
import com.bradaria.websdk.webview.webviewclienthandlers.UntrustedSiteAction
import com.bradaria.websdk.webview.webviewclienthandlers.UntrustedSiteData
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent
import com.bradaria.websdk.webview.webviewclienthandlers.defaults.DefaultUntrustedSitesHandler

@AppType
open class HubUntrustedSitesHandler(
    context: Context,
    dialogManager: DialogManager,
    private val webViewClientDelegate: WebViewClient? = null,
    isUntrustedSitesBlockingEnabled: Boolean = true
) : DefaultUntrustedSitesHandler(context, dialogManager, isUntrustedSitesBlockingEnabled) {

    /**
     * The delegate runs before super.handleEvent, so it sees the page start first; with no
     * delegate the method just returns the default result.
     */
    override fun <F> handleEvent(
        event: WebViewClientEvent<F>,
        inputParam: UntrustedSiteData
    ): HandlerResult<Boolean> {
        if (event is OnPageStarted && inputParam.action == UntrustedSiteAction.RESET_TRUST_CHOICE) {
            event.data.apply {
                webViewClientDelegate?.onPageStarted(view, url, favicon)
            }
        }
        return super.handleEvent(event, inputParam)
    }

    /**
     * With no delegate, or for any other event type, this method does nothing.
     */
    override fun <F> handleSslError(event: WebViewClientEvent<F>) {
        if (event is OnReceivedSslError) {
            event.data.apply {
                webViewClientDelegate?.onReceivedSslError(view, handler, error)
            }
        }
    }
}
