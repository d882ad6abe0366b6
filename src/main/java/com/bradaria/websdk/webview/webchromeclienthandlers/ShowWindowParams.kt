package com.bradaria.websdk.webview.webchromeclienthandlers

import android.os.Message

/**
 * Reference object for WebView Show Window Requests
 * @property isDialog - window.open() triggers this on showing a dialog-box
 * @property isUserGesture - is triggered by a gesture
 * @property resultMsg - A Message that provides access to a new WebView
 */

data class ShowWindowParams(
        val isDialog: Boolean,
        val isUserGesture: Boolean,
        val resultMsg: Message?
)
