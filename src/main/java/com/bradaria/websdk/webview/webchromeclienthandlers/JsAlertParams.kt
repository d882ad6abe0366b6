package com.bradaria.websdk.webview.webchromeclienthandlers

import android.webkit.JsResult

/**
 * Encapsulates all the parameters related to Javascript alerts into one data class.
 * @property url - The url of the page requesting the dialog.
 * @property message - Message to be displayed in the window.
 * @property defaultValue - The default value displayed in the prompt dialog.
 * @property result - A JsPromptResult used to send back the user's response.
 */
data class JsAlertParams(
    val url: String?,
    val message: String?,
    val defaultValue: String?,
    val result: JsResult
)
