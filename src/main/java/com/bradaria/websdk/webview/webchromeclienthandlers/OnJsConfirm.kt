package com.bradaria.websdk.webview.webchromeclienthandlers

import android.webkit.JsResult

/**
 * Javascript Confirm Event
 */
class OnJsConfirm(
    url: String?,
    message: String?,
    result: JsResult
) : BaseJsEvent(
    url = url,
    message = message,
    result = result
)
