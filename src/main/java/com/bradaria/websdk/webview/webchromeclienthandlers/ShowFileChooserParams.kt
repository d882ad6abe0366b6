package com.bradaria.websdk.webview.webchromeclienthandlers

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

/**
 * Reference object for WebView File Chooser Requests.
 * @property callback - pass a URI array back to the WebView once a file
 *           has been chosen, or null if no files were chosen
 * @property params - parameters representing the file choose request
 */
data class ShowFileChooserParams(
    val callback: ValueCallback<Array<Uri>>,
    val params: WebChromeClient.FileChooserParams
)
