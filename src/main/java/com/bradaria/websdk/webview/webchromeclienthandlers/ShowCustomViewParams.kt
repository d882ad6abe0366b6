package com.bradaria.websdk.webview.webchromeclienthandlers

import android.view.View
import android.webkit.WebChromeClient

/**
 * Reference object for WebView Show Custom View.
 * @property view - view is the View object being shown
 * @property callback - callback is the callback to be invoked if and when the view
 *           is dismissed
 */
data class ShowCustomViewParams(
    val view: View,
    val callback: WebChromeClient.CustomViewCallback
)
