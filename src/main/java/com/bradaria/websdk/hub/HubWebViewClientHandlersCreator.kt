package com.bradaria.websdk.hub

import android.content.Context
import android.webkit.WebViewClient

import com.bradaria.websdk.dialogcontroller.DialogManager
import com.bradaria.websdk.webview.webviewclienthandlers.CustomErrorHandler
import com.bradaria.websdk.webview.webviewclienthandlers.UntrustedSitesHandler
import com.bradaria.websdk.webview.webviewclienthandlers.defaults.DefaultWebViewClientHandlersCreator

/**
 * Supplies hub-specific error and untrusted-site handlers in place of the defaults, passing the
 * optional delegate WebViewClient into both so they can forward to it. Each handler is built
 * lazily on first request, and the same instance is returned on every later call.
 */
class HubWebViewClientHandlersCreator(
    context: Context,
    dialogManager: DialogManager,
    private val webViewClientDelegate: WebViewClient? = null
) : DefaultWebViewClientHandlersCreator(context, dialogManager) {

    /**
     * The lazy block captures the constructor's context and dialog manager, so they are used only
     * when this handler is first requested.
     */
    private val hubUntrustedSiteHandler: UntrustedSitesHandler by lazy {
        HubUntrustedSitesHandler(context, dialogManager, webViewClientDelegate)
    }
    private val hubCustomErrorHandler: CustomErrorHandler by lazy {
        HubCustomErrorHandler(webViewClientDelegate)
    }

    override fun getCustomErrorHandler(): CustomErrorHandler {
        return hubCustomErrorHandler
    }

    override fun getUntrustedSiteHandler(): UntrustedSitesHandler {
        return hubUntrustedSiteHandler
    }


}
