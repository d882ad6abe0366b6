/*
 * Clears the WebView's cache, disk files included, whenever an event reaches it and caching is
 * disabled in the SDK config; it always returns a null-valued result with CONTINUE status.
 */
package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import android.webkit.WebView

import com.bradaria.websdk.BrowserSDKController
import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.webview.events.ExecutionStatus
import com.bradaria.websdk.webview.webviewclienthandlers.HandlerResult
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewCacheManager
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewClientEvent

open class DefaultWebViewCacheManager: WebViewCacheManager {
    override fun <F> handleEvent(event: WebViewClientEvent<F>, inputParam: WebView): HandlerResult<Void> {
        if(!isCachingEnabled()) {
            inputParam.clearCache(true)
            WebSdkLogger.v("DefaultCacheManager", "Webview cache cleared on page finished")
        }
        return HandlerResult(null, ExecutionStatus.CONTINUE)
    }

    /**
     * Open so subclasses can replace the config lookup; the default reads enableCaching on every
     * call, so a config change applies from the next event.
     */
    open fun isCachingEnabled(): Boolean {
        val config = BrowserSDKController.getBrowserSDKConfig()
        return config.enableCaching
    }
}
