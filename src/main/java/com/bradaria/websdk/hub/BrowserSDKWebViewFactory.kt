/*
 * Builds a BrowserSDKWebView for a hub webview delegate request and wires hub-side web and chrome
 * clients, a download listener and a lifecycle-aware dialog manager around it. The fragment held
 * by the request supplies the context, activity and lifecycle. When that reference is empty, no
 * view is built and null is returned.
 */
package com.bradaria.websdk.hub

import com.bradaria.websdk.download.BrowserSdkDownloadListener
import com.bradaria.websdk.webview.BrowserSDKWebView
import app.util2.Logger2
import app.webview.delegate.WebViewDelegateRequest
import app.webview.delegate.WebViewDelegateResponse

class BrowserSDKWebViewFactory {
    companion object {
        fun getWebView(delegate: WebViewDelegateRequest): WebViewDelegateResponse? {
            delegate.fragmentRef.get()?.let {
                // The manager starts visible only if the fragment is not hidden, and it observes
                // the fragment's lifecycle from this point on.
                val dialogManager = HubDialogManager(!it.isHidden, it.lifecycle).also { dialogManager ->
                    it.lifecycle.addObserver(dialogManager)
                }
                val webView = BrowserSDKWebView(it.requireContext()).apply {
                    // The chrome client and the download listener share this one permissions
                    // instance.
                    val permissionCallback =
                        HubPermissions(delegate.fragmentRef)
                    setDialogManager(dialogManager)
                    // Lets page media start playing without a user gesture.
                    settings.setMediaPlaybackRequiresUserGesture(false)
                    webViewClient = HubWebViewClient(
                        it.requireActivity(),
                        delegate.webViewClientRef,
                        dialogManager
                    )
                    webChromeClient = HubWebChromeClient(
                        it.requireActivity(),
                        delegate.chromeClientRef,
                        dialogManager,
                        permissionCallback
                    )
                    setDownloadListener(
                        BrowserSdkDownloadListener(
                            it.requireContext(),
                            this,
                            permissionCallback
                        )
                    )
                }
                // This returns from getWebView itself, so the null return below is reached only
                // when the fragment reference is empty.
                return WebViewDelegateResponse(
                    webView,
                    HubPermissions.permCallbackToHub,
                    dialogManager
                )
            } ?: Logger2.error("BrowserSDKWebViewFactory","Activity received is null. Cannot create webview response." )
            return null
        }
    }

}
