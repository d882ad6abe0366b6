/*
 * Declares a provider for every web view client handler, so code that wires up the client asks
 * this interface instead of constructing handlers itself. Each getter is marked non-null. Several
 * getters return base types, so callers rely only on those base contracts and the implementing
 * class picks the concrete handler.
 */
package com.bradaria.websdk.webview.webviewclienthandlers.creator;

import com.bradaria.websdk.webview.webviewclienthandlers.AllowedUrlVerifier;
import com.bradaria.websdk.webview.webviewclienthandlers.BaseCustomProtocolHandler;
import com.bradaria.websdk.webview.webviewclienthandlers.BaseSdkCertManager;
import com.bradaria.websdk.webview.webviewclienthandlers.BaseUrlFormatter;
import com.bradaria.websdk.webview.webviewclienthandlers.CertTrustVerifier;
import com.bradaria.websdk.webview.webviewclienthandlers.CustomErrorHandler;
import com.bradaria.websdk.webview.webviewclienthandlers.CustomSchemeHandler;
import com.bradaria.websdk.webview.webviewclienthandlers.NetworkErrorHandler;
import com.bradaria.websdk.webview.webviewclienthandlers.OverrideUrlLoadHandler;
import com.bradaria.websdk.webview.webviewclienthandlers.UntrustedSitesHandler;
import com.bradaria.websdk.webview.webviewclienthandlers.UrlLoadingHandler;
import com.bradaria.websdk.webview.webviewclienthandlers.WebViewCacheManager;

import annotations.NonNull;

/**
 * <p>
 * An interface for hiding the instantiation of WebViewClientHandlers.
 */
public interface WebViewClientHandlersCreator {
    @NonNull
    public AllowedUrlVerifier getAllowedUrlVerifier();
    @NonNull
    public CertTrustVerifier getCertTrustVerifier();
    /**
     * Returns the base protocol handler type; custom schemes get their own getter below.
     */
    @NonNull
    public BaseCustomProtocolHandler getCustomProtocolHandler();
    @NonNull
    public CustomSchemeHandler getCustomSchemeHandler();
    @NonNull
    public CustomErrorHandler getCustomErrorHandler();
    @NonNull
    public NetworkErrorHandler getNetworkErrorHandler();
    @NonNull
    public OverrideUrlLoadHandler getOverrideUrlLoadHandler();
    /**
     * Typed as BaseSdkCertManager, so callers use only the base cert manager contract.
     */
    @NonNull
    public BaseSdkCertManager getSdkCertManager();
    @NonNull
    public UntrustedSitesHandler getUntrustedSiteHandler();
    /**
     * Also returns a base type, leaving the concrete formatter to the implementation.
     */
    @NonNull
    public BaseUrlFormatter getUrlFormatter();
    @NonNull
    public UrlLoadingHandler getUrlLoadingHandler();
    @NonNull
    public WebViewCacheManager getWebViewCacheManager();
}
