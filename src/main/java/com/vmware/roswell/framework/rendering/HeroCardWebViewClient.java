package com.vmware.roswell.framework.rendering;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vmware.roswell.framework.injection.DaggerInjector;

import javax.inject.Inject;

/**
 * WebViewClient of a hero card's web view: resource URLs are answered from the framework's
 * resources and bridge URLs go to the card view bridge, both through the delegate. Every other
 * URL is left to the web view.
 */
public class HeroCardWebViewClient extends WebViewClient {

    @Inject
    HeroCardWebViewClientDelegate delegate;

    public HeroCardWebViewClient() {
        // Initialize Dagger injected fields for this class.
        DaggerInjector.getComponent().inject(this);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = delegate.interceptRequest(view.getContext(), url);
        return response != null ? response : super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = delegate.interceptRequest(view.getContext(), request.getUrl().toString());
        return response != null ? response : super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return delegate.handleBridgeUrl(view.getContext(), url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return delegate.handleBridgeUrl(view.getContext(), request.getUrl().toString());
    }
}
