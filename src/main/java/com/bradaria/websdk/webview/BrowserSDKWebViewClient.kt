package com.bradaria.websdk.webview

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView

import annotation2.VisibleForTesting

import com.lanrilor.gateway.clients.AWWebViewClient
import com.bradaria.websdk.dialogcontroller.DialogManager
import com.bradaria.websdk.logging.WebSdkLogger
import com.bradaria.websdk.webview.webviewclienthandlers.AllowedUrlData
import com.bradaria.websdk.webview.webviewclienthandlers.CertData
import com.bradaria.websdk.webview.webviewclienthandlers.CertTrustData
import com.bradaria.websdk.webview.webviewclienthandlers.CustomErrorData
import com.bradaria.websdk.webview.webviewclienthandlers.CustomProtocolData
import com.bradaria.websdk.webview.webviewclienthandlers.CustomSchemeData
import com.bradaria.websdk.webview.webviewclienthandlers.OnLoadResource
import com.bradaria.websdk.webview.webviewclienthandlers.OnPageFinished
import com.bradaria.websdk.webview.webviewclienthandlers.OnPageStarted
import com.bradaria.websdk.webview.webviewclienthandlers.OnReceivedError
import com.bradaria.websdk.webview.webviewclienthandlers.OnReceivedSslError
import com.bradaria.websdk.webview.webviewclienthandlers.SdkCertManagerAction
import com.bradaria.websdk.webview.webviewclienthandlers.ShouldOverrideUrlLoading
import com.bradaria.websdk.webview.webviewclienthandlers.UntrustedSiteAction
import com.bradaria.websdk.webview.webviewclienthandlers.UntrustedSiteData
import com.bradaria.websdk.webview.webviewclienthandlers.UrlAllowStatus
import com.bradaria.websdk.webview.webviewclienthandlers.UrlLoadingData
import com.bradaria.websdk.webview.webviewclienthandlers.creator.WebViewClientHandlersCreator
import com.bradaria.websdk.webview.webviewclienthandlers.defaults.DefaultWebViewClientHandlersCreator
import com.bradaria.websdk.webview.webviewclienthandlers.flowcontroller.WebViewClientEventHandler

/**
 * The creator is a var, and every callback reads its handlers at call time, so replacing it
 * affects only later callbacks. By default the handlers are built from the same activity and
 * dialog manager.
 */
class BrowserSDKWebViewClient(
    private val context: Activity,
    private val dialogManager: DialogManager,
    var creator: WebViewClientHandlersCreator = DefaultWebViewClientHandlersCreator(context, dialogManager)
) : AWWebViewClient() {


    /**
     * <p>
     *     This callback is invoked during the things:
     *     1. Url Loading is happening from the site where the url is already in address bar.
     *     2. User clicks any href link from site
     *     4. Via in site js requests
     *
     * </p>
     */
    @VisibleForTesting
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // This older callback has no request object, so a null request is passed on and handlers
        // must accept a missing request.
        return internalShouldOverrideUrlLoading(view, null, url)
    }

    /**
     * For Version >=N url will come in WebResourceRequest format , remaining same
     */
    @VisibleForTesting
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return internalShouldOverrideUrlLoading(view, request, request.url.toString())
    }

    /**
     * Returning true makes the WebView cancel the navigation, so every early exit below blocks the
     * load. False lets the WebView load it itself.
     */
    private fun internalShouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?, url: String?): Boolean {
        // Null and empty URLs are both blocked rather than loaded.
        if (url.isNullOrEmpty()) {
            // Without URL, we cannot proceed
            return true
        }

        // Each callback wraps its own event in a new WebViewClientEventHandler, so nothing is
        // shared between callbacks.
        val eventHandler = WebViewClientEventHandler(ShouldOverrideUrlLoading(view, request, url))
        eventHandler.handleEvent(creator.urlLoadingHandler, UrlLoadingData(url, request))

        // Certificate state is reset before the protocol, scheme and URL checks, so the navigation
        // does not start with the previous page's certificate.
        eventHandler.handleEvent(creator.sdkCertManager,
            CertData(view, SdkCertManagerAction.RESET_CERT, null))

        // A null or non-Boolean result counts as not handled. Custom protocols are tried before
        // custom schemes, so a URL matching both goes to the protocol handler.
        val isCustomProtocolHandled = eventHandler.handleEvent(
            creator.customProtocolHandler,
            CustomProtocolData(view, context, url)
        ) as? Boolean ?: false
        if (isCustomProtocolHandled) {
            WebSdkLogger.d(TAG, "Custom protocol has been handled")
            return true
        }

        val isCustomSchemeHandled = eventHandler.handleEvent(
            creator.customSchemeHandler,
            CustomSchemeData(url, view)
        ) as? Boolean ?: false
        if (isCustomSchemeHandled) {
            WebSdkLogger.d(TAG, "Custom scheme has been handled")
            return true
        }

        // If the formatter returns anything but a String, the load is cancelled. Every later step
        // uses only the formatted URL.
        val formattedUrl = eventHandler.handleEvent(creator.urlFormatter, url) as? String ?: let {
            return true
        }

        // Any status other than ALLOWED, including null, cancels the load.
        val idAllowed = eventHandler.handleEvent(creator.allowedUrlVerifier, AllowedUrlData(view, formattedUrl))
        if (idAllowed != UrlAllowStatus.ALLOWED) {
            WebSdkLogger.d(TAG, "IP/Url is not allowed to be loaded.")
            return true
        }

        // A null result from the final handler also cancels the load.
        return eventHandler.handleEvent(creator.overrideUrlLoadHandler, formattedUrl) ?: true
    }

    /**
     * <p>
     *     Notify the host application that the WebView will load the resource
     *     specified by the given url.
     * </p>
     * @param view The WebView that is initiating the callback.
     * @param url The url of the resource the WebView is about to load.
     *
     */
    @VisibleForTesting
    override fun onLoadResource(view: WebView, url: String) {
        val eventHandler = WebViewClientEventHandler(OnLoadResource(view, url))
        eventHandler.handleEvent(creator.webViewCacheManager, view)
    }

    /**
     * <p>
     *     This is final callback invoked when browser load competes the html/js and
     *     other contents of Http Response.
     *      This is called after the {@link WebViewClient#onPageStarted(WebView, String, Bitmap)} is called
     * </p>
     * @param view The WebView that is initiating the callback.
     * @param url The url of the page.
     */
    @VisibleForTesting
    override fun onPageFinished(view: WebView?, url: String) {
        WebSdkLogger.v(TAG, "onPageFinished: $url")
        // Unlike the other callbacks, the view may be null here. Without a view, neither
        // certificate init nor cache handling runs.
        if (view == null) {
            WebSdkLogger.v(TAG, "WebView is null. Hence, returning.")
            return
        }
        val eventHandler = WebViewClientEventHandler(OnPageFinished(view, url))
        // Certificate state is initialised only once the page has finished, after the reset done
        // in onPageStarted.
        eventHandler.handleEvent(creator.sdkCertManager, CertData(view, SdkCertManagerAction.INIT_CERT, null))
        eventHandler.handleEvent(creator.webViewCacheManager, view)
    }

    /**
     * <p>
     *     This is called when initial page load is started
     *     This is called before the {@link BrowserSDKWebViewClient#onLoadResource(WebView, String)} is called</p>
     * @param view The WebView that is initiating the callback.
     * @param url The url of the page.
     */
    @VisibleForTesting
    override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
        // The base client sees the start before any handler runs.
        super.onPageStarted(view, url, bitmap)
        val eventHandler = WebViewClientEventHandler(OnPageStarted(view, url, bitmap))
        // A trust choice made for an earlier page is reset on every page start.
        eventHandler.handleEvent(creator.untrustedSiteHandler, UntrustedSiteData(UntrustedSiteAction.RESET_TRUST_CHOICE))
        WebSdkLogger.v(TAG, "Loading Page: $url")
        eventHandler.handleEvent(creator.sdkCertManager, CertData(view, SdkCertManagerAction.RESET_CERT, null))
        eventHandler.handleEvent(creator.networkErrorHandler, view)

        // The result is ignored here. Unlike in shouldOverrideUrlLoading, a handled custom
        // protocol does not stop the steps below.
        eventHandler.handleEvent(creator.customProtocolHandler, CustomProtocolData(view, context, url))

        // If the formatter gives no String, the allowed-URL check is skipped for this page.
        val formattedUrl = eventHandler.handleEvent(creator.urlFormatter, url) as? String ?:
            // Without URL, we cannot proceed
            return
        // The returned status is not read in this callback.
        eventHandler.handleEvent(creator.allowedUrlVerifier, AllowedUrlData(view, formattedUrl))
    }

    /**
     * <p>This callback gets invoked when Https Call error happens from the WebView
     * </p>
     * @param errorCode , is the error number
     * @param description , is the error description
     * @param failingUrl , is the failingUrl
     */
    @VisibleForTesting
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {

        val eventHandler = WebViewClientEventHandler(
            OnReceivedError(view, errorCode, description, failingUrl)
        )

        WebSdkLogger.v(TAG, "Received Error for: $failingUrl")

        eventHandler.handleEvent(creator.sdkCertManager, CertData(view, SdkCertManagerAction.RESET_CERT, null))


        // -10 matches WebViewClient.ERROR_UNSUPPORTED_SCHEME, and only then is the failing URL
        // offered to the custom protocol handler.
        if (errorCode == -10) {
            eventHandler.handleEvent(creator.customProtocolHandler, CustomProtocolData(view,
                context, failingUrl))
        }

        // The raw failing URL is kept when the formatter yields no String, so the error handler
        // always gets a URL.
        var finalFailingUrl = failingUrl
        val formattedUrl = eventHandler.handleEvent(creator.urlFormatter, finalFailingUrl) as? String

        formattedUrl?.let {
            finalFailingUrl = it
        }

        eventHandler.handleEvent(creator.customErrorHandler, CustomErrorData(
            view = view, errorCode = errorCode, description = description, failingUrl = finalFailingUrl))


        // The base class is notified only when the hook returns true, which the default always
        // does.
        if (handleFinalReceivedError(view, errorCode, description, finalFailingUrl))
            super.onReceivedError(view, errorCode, description, finalFailingUrl)
    }

    /**
     * Subclasses can return false to keep the base onReceivedError from running.
     */
    open fun handleFinalReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String): Boolean {
        return true
    }

    @VisibleForTesting
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {

        val eventHandler = WebViewClientEventHandler(
            OnReceivedSslError(view, handler, error)
        )

        WebSdkLogger.w(TAG, "Error in site's security certificate")
        WebSdkLogger.d(TAG, "SSL Error site: " + error.url)
        // The steps run in this order: trust is checked first, then certificate state is
        // initialised and the error URL recorded, and only then does the untrusted-site handler
        // receive the SslErrorHandler.
        eventHandler.handleEvent(creator.certTrustVerifier, CertTrustData(error, handler))
        eventHandler.handleEvent(creator.sdkCertManager, CertData(view,
            SdkCertManagerAction.INIT_CERT, error))
        eventHandler.handleEvent(creator.sdkCertManager, CertData(view,
            SdkCertManagerAction.UPDATE_ERROR_URL, error))


        eventHandler.handleEvent(creator.untrustedSiteHandler,
            UntrustedSiteData(UntrustedSiteAction.HANDLE_UNTRUSTED_SITE, view, handler, error))
    }

    companion object {
        private const val TAG = "BrowserSDKWebViewClient"
    }
}
