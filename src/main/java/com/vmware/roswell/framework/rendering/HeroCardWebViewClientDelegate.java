package com.vmware.roswell.framework.rendering;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebResourceResponse;

import com.vmware.roswell.framework.injection.DaggerInjector;

import javax.inject.Inject;

/**
 * Handles WebView resource requests and bridge URLs on behalf of HeroCardWebViewClient.
 * <p>
 * Serves "roswellresource://..." URLs and hands bridge URLs to the card view bridge.
 */
public class HeroCardWebViewClientDelegate {

    @Inject
    RoswellResourceUrlRewriter resourceUrlRewriter;
    @Inject
    CardViewBridge cardViewBridge;

    public HeroCardWebViewClientDelegate() {
        // Initialize Dagger injected fields for this class.
        DaggerInjector.getComponent().inject(this);
    }

    @Nullable
    public WebResourceResponse interceptRequest(@NonNull Context context, @Nullable String url) {
        WebResourceResponse webResourceResponse = null;
        if (resourceUrlRewriter != null && resourceUrlRewriter.isResourceUrl(url)) {
            webResourceResponse = resourceUrlRewriter.openResource(context, url);
        }
        return webResourceResponse;
    }

    /**
     * Returns true only if the bridge recognized the URL and handled it, with a new callback made
     * for each call. False means the URL is left to the caller.
     */
    public boolean handleBridgeUrl(@NonNull Context context, @Nullable String url) {
        boolean serviced = false;
        if (cardViewBridge != null && cardViewBridge.isRoswellUrl(url)) {
            cardViewBridge.handleActionUrl(context, url, cardViewBridge.createCallback());
            serviced = true;
        }
        return serviced;
    }
}
