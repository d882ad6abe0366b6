/*
 * Holds a WebView with an integer error code, a description and a failing URL, none of them
 * nullable.
 */
package com.bradaria.websdk.webview.webviewclienthandlers

import android.webkit.WebView

data class CustomErrorData(val view: WebView, val errorCode: Int,
                             val description: String, val failingUrl: String)
