package com.bradaria.websdk.webview.webchromeclienthandlers

import android.webkit.PermissionRequest

/**
 * Reference object for WebView Permission Requests.
 * @property request - Used to respond to a permission requests
 */
data class PermissionRequestParams(
    val request: PermissionRequest
)
