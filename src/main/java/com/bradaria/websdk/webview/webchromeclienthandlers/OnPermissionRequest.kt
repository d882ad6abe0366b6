package com.bradaria.websdk.webview.webchromeclienthandlers

import android.webkit.PermissionRequest

/**
 * WebView Permission Request Event that is represented as a [WebChromeClientEvent]
 */
class OnPermissionRequest(private val request: PermissionRequest) :
    WebChromeClientEvent<PermissionRequestParams> {

    override fun getData(): PermissionRequestParams {
        // Wraps the same PermissionRequest object, so granting or denying goes through it.
        return PermissionRequestParams(request = request)
    }
}
