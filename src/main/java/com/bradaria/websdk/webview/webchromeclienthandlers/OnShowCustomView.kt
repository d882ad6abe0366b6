package com.bradaria.websdk.webview.webchromeclienthandlers

import android.view.View
import android.webkit.WebChromeClient

/**
 * WebView Show Custom View Event that is represented as a [WebChromeClientEvent]
 */
class OnShowCustomView(
    private val view: View,
    private val callback: WebChromeClient.CustomViewCallback
) : WebChromeClientEvent<ShowCustomViewParams> {

    override fun getData(): ShowCustomViewParams {
        // Builds a new params object on each call, holding the same view and dismissal callback.
        return ShowCustomViewParams(view = view, callback = callback)
    }
}
