/*
 * Watches a WebView's navigations for the auth flow's callback URL and passes a matching URL to
 * the fragment listener instead of loading it. The constructor parses and checks the context's
 * callback URL once. Both shouldOverrideUrlLoading overloads end in the String version, which
 * compares scheme, authority and path and returns true to stop the WebView loading a match. The
 * listener is held weakly, so this client does not keep it from being garbage-collected; if it is
 * already gone, the match is still blocked and only a warning is logged.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vmware.roswell.framework.logging.Logger;

import java.lang.ref.WeakReference;

public class VarAuthWebViewClient extends WebViewClient {
    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";

    private final WeakReference<VarAuthWebViewFragment.VarAuthWebViewFragmentListener> listenerRef;
    private final VarAuthContext authContext;
    private final int operationIndex;
    private final ResultReceiver resultReceiver;
    private final android.net.Uri callbackUri;

    public VarAuthWebViewClient(VarAuthContext authCtx, int opIndex, ResultReceiver rr, VarAuthWebViewFragment.VarAuthWebViewFragmentListener fragmentListener) {
        // parseCallbackUrl throws IllegalArgumentException, so a bad callback URL makes
        // construction fail rather than the first navigation.
        this.callbackUri = parseCallbackUrl(authCtx.getCallbackUrl());
        this.authContext = authCtx;
        this.operationIndex = opIndex;
        this.resultReceiver = rr;
        this.listenerRef = new WeakReference<>(fragmentListener);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String callbackUrl) {
        android.net.Uri uri = android.net.Uri.parse(callbackUrl);
        boolean match = matchesCallbackUri(uri);
        if (match) {
            VarAuthWebViewFragment.VarAuthWebViewFragmentListener listener = this.listenerRef.get();
            if (listener != null) {
                listener.onAuthCallback(this.authContext, this.resultReceiver, this.operationIndex, callbackUrl);
            } else {
                Logger.warn("WebViewCLient got a valid callback URI, but there's no listener to be told about it");
            }
        }

        return match;
    }

    @Override
    @TargetApi(21)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The API 21+ overload delegates so both WebView entry points give the same decision.
        return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    // A URL matches when scheme, authority and path equal the callback URL's, ignoring case
    private boolean matchesCallbackUri(android.net.Uri uri) {
        // The stored scheme was lower-cased by normalizeScheme, and equalsIgnoreCase also absorbs
        // case differences in the incoming URL's scheme, authority and path.
        return uri != null && this.callbackUri.getScheme().equalsIgnoreCase(uri.getScheme()) && this.callbackUri.getAuthority().equalsIgnoreCase(uri.getAuthority()) && this.callbackUri.getPath().equalsIgnoreCase(uri.getPath());
    }

    private android.net.Uri parseCallbackUrl(String callbackUrl) throws IllegalArgumentException {
        if (TextUtils.isEmpty(callbackUrl)) {
            throw new IllegalArgumentException("Callback URL must not be null");
        } else {
            android.net.Uri uri = android.net.Uri.parse(callbackUrl).normalizeScheme();
            if (uri == null) {
                throw new IllegalArgumentException("Callback URL was not parseable: " + callbackUrl);
            } else if (TextUtils.isEmpty(uri.getScheme())) {
                throw new IllegalArgumentException("Callback URL had empty scheme: " + callbackUrl);
            } else if (TextUtils.isEmpty(uri.getAuthority())) {
                throw new IllegalArgumentException("Callback URL had empty authority: " + callbackUrl);
            } else if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()) || !TextUtils.isEmpty(uri.getPath())) {
                return uri;
            } else {
                throw new IllegalArgumentException("Callback URL has scheme 'http[s]' but an empty path: " + callbackUrl);
            }
        }
    }
}
