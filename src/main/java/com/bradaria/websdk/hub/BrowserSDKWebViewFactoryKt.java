/*
 * Holds one private string constant, a tag, for the web view factory.
 */
package com.bradaria.websdk.hub;

import ucc.k_2;

public final class BrowserSDKWebViewFactoryKt {
    @k_2
    private static final String TAG = "BrowserSDKWebViewFactory";
}
