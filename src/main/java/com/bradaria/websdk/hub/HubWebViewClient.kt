/*
 * Puts the hub's optional WebViewClient behind the SDK's own BrowserSDKWebViewClient. By default
 * the handler creator is built from the same context, dialog manager and delegate, so the error
 * and untrusted-site handlers can reach the delegate too. URL loading asks the SDK first and asks
 * the delegate only if the SDK lets the load go ahead. Page-finished runs the SDK and then the
 * delegate, while visited-history updates go to the delegate alone.
 */
package com.bradaria.websdk.hub

import android.app.Activity
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bradaria.websdk.dialogcontroller.DialogManager
import com.bradaria.websdk.webview.BrowserSDKWebViewClient
import com.bradaria.websdk.webview.webviewclienthandlers.creator.WebViewClientHandlersCreator

/**
 * Extended class of BrowserSDKWebViewClient to implements specific Hub API.
 */
internal class HubWebViewClient(
    context: Activity,
    private val webViewClientDelegate: WebViewClient? = null,
    dialogManager: DialogManager,
    creator: WebViewClientHandlersCreator = HubWebViewClientHandlersCreator(
        context,
        dialogManager,
        webViewClientDelegate
    )
) : BrowserSDKWebViewClient(context, dialogManager, creator) {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        var ret = super.shouldOverrideUrlLoading(view, request)
        // Only a false from the SDK consults the delegate, so a URL the SDK intercepts never
        // reaches it; with no delegate, the SDK's answer stands.
        if (!ret) {
            webViewClientDelegate?.run {
                ret = shouldOverrideUrlLoading(view, request)
            }
        }
        return ret
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        var ret = super.shouldOverrideUrlLoading(view, url)
        if (!ret) {
            webViewClientDelegate?.run {
                ret = shouldOverrideUrlLoading(view, url)
            }
        }
        return ret
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        webViewClientDelegate?.run {
            doUpdateVisitedHistory(view, url, isReload)
        }
    }

    override fun onPageFinished(view: WebView?, url: String) {
        super.onPageFinished(view, url)
        webViewClientDelegate?.run {
            onPageFinished(view, url)
        }
    }
}
