package com.bradaria.websdk.webview.webchromeclienthandlers

import android.webkit.JsResult

/**
 * Javascript Alert Event
 */
class OnJsAlert(
    url: String?,
    message: String?,
    result: JsResult
) : BaseJsEvent(
    url = url,
    message = message,
    result = result
)
