/*
 * Carries a web view with its permission and visibility change callbacks.
 */
package app.webview.delegate

import android.webkit.WebView

data class WebViewDelegateResponse(
    val webView: WebView,
    val permissionCallback: PermissionCallback2,
    val visibilityChangeCallback: VisibilityChangeCallback,
)
