package com.bradaria.websdk.webview.webchromeclienthandlers

import android.webkit.JsResult

/**
 * Base Class to encapsulate all the Javascript Alert Events ([OnJsAlert], [OnJsConfirm],
 * [OnJsPrompt]). The purpose of encapsulating these separate types to one base class is because,
 * Apps/SDK can have [BaseHandler]s for these events.
 */
abstract class BaseJsEvent(
            private val url: String?,
            private val message: String?,
    private val defaultValue: String? = null,
            private val result: JsResult
) : WebChromeClientEvent<JsAlertParams> {
    /**
     * Builds a new JsAlertParams on every call around the same JsResult. defaultValue stays null
     * for OnJsAlert and OnJsConfirm.
     */
    override fun getData(): JsAlertParams {
        return JsAlertParams(
            url = url,
            message = message,
            defaultValue = defaultValue,
            result = result
        )
    }
}
