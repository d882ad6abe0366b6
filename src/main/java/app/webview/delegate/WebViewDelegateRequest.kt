/*
 * Bundles a weakly held fragment with optional chrome and page client delegates for a web view.
 */
package app.webview.delegate

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

data class WebViewDelegateRequest(
    val fragment: WeakReference<Fragment>,
    val webChromeClientDelegate: WebChromeClient?,
    val webViewClientDelegate: WebViewClient?
)
