/*
 * Routes the page's JavaScript alert, confirm and prompt dialogs and its permission requests
 * either to an optional caller-supplied WebChromeClient or to the BrowserSDKWebChromeClient
 * behaviour it extends. Each override checks the delegate first, and when one is present its
 * answer is final and the inherited handling is skipped. The base class's dialogs and permission
 * handling therefore run only when no delegate was given.
 */
package com.bradaria.websdk.hub

import android.app.Activity
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.bradaria.websdk.dialogcontroller.DialogManager
import com.bradaria.websdk.permissions.BrowserSdkPermissions
import com.bradaria.websdk.webview.BrowserSDKWebChromeClient

/**
 * Extended class of BrowserSDKWebChromeClient to implements specific Hub API.
 */
internal class HubWebChromeClient(
    context: Activity,
    private val webChromeClientDelegate: WebChromeClient? = null,
    dialogManager: DialogManager,
    permissionHandler: BrowserSdkPermissions
) :
    BrowserSDKWebChromeClient(context, dialogManager, permissionHandler) {

    override fun onJsAlert(
        view: WebView,
        url: String?,
        message: String?,
        result: JsResult
    ): Boolean {
        // run is inline, so this return leaves onJsAlert itself: the delegate's Boolean is
        // returned and super is never reached.
        webChromeClientDelegate?.run {
            return onJsAlert(view, url, message, result)
        }
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView,
        url: String?,
        message: String?,
        result: JsResult
    ): Boolean {
        webChromeClientDelegate?.run {
            return onJsConfirm(view, url, message, result)
        }
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult
    ): Boolean {
        webChromeClientDelegate?.run {
            return onJsPrompt(view, url, message, defaultValue, result)
        }
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    /**
     * With a delegate present, the request is handed over entirely and the base permission handler
     * never sees it.
     */
    override fun onPermissionRequest(request: PermissionRequest) {
        webChromeClientDelegate?.run {
            return onPermissionRequest(request)
        }
        return super.onPermissionRequest(request)
    }
}
