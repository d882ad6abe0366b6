package com.bradaria.websdk.webview.webchromeclienthandlers

import android.webkit.JsResult

/**
 * Javascript Prompt Event
 */
class OnJsPrompt(
    url: String?,
    message: String?,
    defaultValue: String?,
    result: JsResult
) : BaseJsEvent(
    url = url,
    message = message,
    defaultValue = defaultValue,
    result = result
)
