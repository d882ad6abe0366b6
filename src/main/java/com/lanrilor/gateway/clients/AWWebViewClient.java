/*
 * Passes each overridden WebView callback, and addLocalProxyAuth, straight to an
 * AWWebViewDelegate. Behaviour is changed by giving the delegate constructor a delegate subclass.
 * The no-argument and Context constructors build a default delegate instead.
 */
package com.lanrilor.gateway.clients;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.ClientCertRequest;
import android.webkit.ClientCertRequestHandler;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClientClassicExt;

import annotations.Keep2;

import app.preferences.secure.SDKContextHolder;

public class AWWebViewClient extends WebViewClientClassicExt {

    AWWebViewDelegate delegate;

    public AWWebViewClient() {
        // Gets a context from SDKContextHolder only so it can reach the Context constructor, which
        // ignores the context and creates a default delegate.
        this(SDKContextHolder.getSDKContext().getContext());
    }

    public AWWebViewClient(Context context) {
        delegate = new AWWebViewDelegate();
    }

    @Keep2
    public AWWebViewClient(AWWebViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        delegate.onReceivedClientCertRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
        // The delegate returns true when it has handled the error. The default delegate always
        // returns false, so the base WebViewClient handling runs.
        boolean errorHandled = delegate.onReceivedError(view, errorCode, description, failingUrl);
        if (!errorHandled) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequestHandler handler, String host) {
        delegate.onReceivedClientCertRequest(view, handler, host);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(view, url, favicon);
    }

    /**
     * Not a WebViewClient override. Callers use it to answer the local proxy's auth challenge
     * through the delegate.
     */
    public void addLocalProxyAuth(HttpAuthHandler handler, String realm) {
        delegate.addLocalProxyAuth(handler, realm);
    }
}
