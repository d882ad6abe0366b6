/*
 * Returns false for every URL, so the WebView loads each one itself.
 */
package auth.cert

import android.webkit.WebResourceRequest
import android.webkit.WebView

object NonOverridingWebViewClient : UrlLoadingHandler2 {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = false
}
