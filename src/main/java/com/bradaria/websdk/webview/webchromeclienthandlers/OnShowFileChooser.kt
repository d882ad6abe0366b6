package com.bradaria.websdk.webview.webchromeclienthandlers

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

/**
 * WebView Show File Chooser Event that is represented as a [WebChromeClientEvent]
 */
class OnShowFileChooser(
    private val callback: ValueCallback<Array<Uri>>,
    private val params: WebChromeClient.FileChooserParams
) : WebChromeClientEvent<ShowFileChooserParams> {

    override fun getData(): ShowFileChooserParams {
        // Handlers get the original ValueCallback. Chosen URIs, or null when none were chosen, go
        // back through it.
        return ShowFileChooserParams(callback = callback, params = params)
    }
}
