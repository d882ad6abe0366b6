package auth.cert

import android.webkit.WebResourceRequest
import android.webkit.WebView

/**
 * Decides, for a web view client, whether the web view loads a URL itself (false) or the handler
 * takes it over (true), as WebViewClient.shouldOverrideUrlLoading does.
 */
interface UrlLoadingHandler2 {

    fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean
}
