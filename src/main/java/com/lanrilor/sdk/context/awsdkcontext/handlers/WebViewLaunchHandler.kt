/*
 * When the model has no host name and reports itself initialized, opens a fixed page in a new
 * AWWebView with an AWWebViewClient. The chain continues in every case.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers

import com.lanrilor.gateway.clients.AWWebView
import com.lanrilor.gateway.clients.AWWebViewClient
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel

class WebViewLaunchHandler : SdkBaseHandler() {

    override fun handle(model: SDKDataModel?) {
        reportProgress(model)
        if (model?.getHostName().isNullOrEmpty() && model?.isInitialized()!!) {
            val webview = AWWebView()
            webview.setWebViewClient(AWWebViewClient())
            webview.loadUrl("https://www.vendor.example")
        }
        handleNextHandler(model)
    }
}
