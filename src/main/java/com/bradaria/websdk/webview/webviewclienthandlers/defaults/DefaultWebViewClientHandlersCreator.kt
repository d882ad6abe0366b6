/*
 * Supplies the default WebView client handlers required by WebViewClientHandlersCreator. Each
 * handler is built lazily on first read and then reused, so repeated reads of an interface
 * property return the same object. Most interface properties forward to an open "Instance" backing
 * property, while overrideUrlLoadHandler holds its own lazy value. Only the untrusted-sites
 * handler, the network error handler and the allowed-URL verifier receive the context, and only
 * the untrusted-sites handler also receives the dialog manager.
 */
package com.bradaria.websdk.webview.webviewclienthandlers.defaults

import android.content.Context

import com.bradaria.websdk.dialogcontroller.DialogManager
import com.bradaria.websdk.webview.webviewclienthandlers.AllowedUrlVerifier
import com.bradaria.websdk.webview.webviewclienthandlers.BaseCustomProtocolHandler
import com.bradaria.websdk.webview.webviewclienthandlers.BaseSdkCertManager
import com.bradaria.websdk.webview.webviewclienthandlers.BaseUrlFormatter
import com.bradaria.websdk.webview.webviewclienthandlers.CertTrustVerifier
import com.bradaria.websdk.webview.webviewclienthandlers.CustomErrorHandler
import com.bradaria.websdk.webview.webviewclienthandlers.CustomSchemeHandler
import com.bradaria.websdk.webview.webviewclienthandlers.NetworkErrorHandler
import com.bradaria.websdk.webview.webviewclienthandlers.OverrideUrlLoadHandler
import com.bradaria.websdk.webview.webviewclienthandlers.UntrustedSitesHandler
import com.bradaria.websdk.webview.webviewclienthandlers.UrlLoadingHandler
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewCacheManager
import com.bradaria.websdk.webview.webviewclienthandlers.creator.WebViewClientHandlersCreator

/**
 * The class is open so its members can be overridden. The constructor values are only handed on to
 * handlers at the moment those handlers are first read.
 */
open class DefaultWebViewClientHandlersCreator(
        val context: Context, val dialogManager: DialogManager) : WebViewClientHandlersCreator {

    /**
     * Kotlin's default lazy is synchronized, so even concurrent first reads create a single
     * instance. The same holds for every lazy property below.
     */
    val formatter: BaseUrlFormatter by lazy {
        DefaultUrlFormatter()
    }

    val cacheManagerInstance: WebViewCacheManager by lazy {
        DefaultWebViewCacheManager()
    }

    val sdkCertManagerInstance: BaseSdkCertManager by lazy {
        DefaultSdkCertManager()
    }

    /**
     * Construction is deferred, so context and dialogManager must still be usable when this
     * property is first read, not only when the creator is built.
     */
    val untrustedSiteHandlerInstance: UntrustedSitesHandler by lazy {
        DefaultUntrustedSitesHandler(
                context, dialogManager)
    }

    val networkErrorHandlerInstance: NetworkErrorHandler by lazy {
        DefaultNetworkErrorHandler(context)
    }

    val customProtocolHandlerInstance: BaseCustomProtocolHandler by lazy {
        DefaultCustomProtocolHandler()
    }

    val allowedUrlVerifierInstance: AllowedUrlVerifier by lazy {
        DefaultAllowedUrlVerifier(context)
    }

    val customErrorHandlerInstance: CustomErrorHandler by lazy {
        DefaultCustomErrorHandler()
    }

    val urlLoadingHandlerInstance: UrlLoadingHandler by lazy {
        DefaultUrlLoadingHandler()
    }

    val customSchemeHandlerInstance: CustomSchemeHandler by lazy {
        DefaultCustomSchemeHandler()
    }

    val certTrustVerifierInstance: CertTrustVerifier by lazy {
        DefaultCertTrustVerifier()
    }

    /**
     * Unlike the other overrides, this property is itself the lazy holder, with no separate
     * backing property behind it.
     */
    override val overrideUrlLoadHandler: OverrideUrlLoadHandler by lazy {
        DefaultOverrideUrlLoadHandler()
    }

    /**
     * Each call reads the lazy backing property, which creates the handler on the first call and
     * returns the cached one after that.
     */
    override val allowedUrlVerifier: AllowedUrlVerifier
        get() = allowedUrlVerifierInstance

    override val certTrustVerifier: CertTrustVerifier
        get() = certTrustVerifierInstance

    override val customErrorHandler: CustomErrorHandler
        get() = customErrorHandlerInstance

    override val customProtocolHandler: BaseCustomProtocolHandler
        get() = customProtocolHandlerInstance

    override val customSchemeHandler: CustomSchemeHandler
        get() = customSchemeHandlerInstance

    override val networkErrorHandler: NetworkErrorHandler
        get() = networkErrorHandlerInstance

    override val sdkCertManager: BaseSdkCertManager
        get() = sdkCertManagerInstance

    override val untrustedSiteHandler: UntrustedSitesHandler
        get() = untrustedSiteHandlerInstance

    /**
     * This property maps to formatter, which does not follow the "Instance" naming of the other
     * backing properties.
     */
    override val urlFormatter: BaseUrlFormatter
        get() = formatter

    override val urlLoadingHandler: UrlLoadingHandler
        get() = urlLoadingHandlerInstance

    override val webViewCacheManager: WebViewCacheManager
        get() = cacheManagerInstance
}
