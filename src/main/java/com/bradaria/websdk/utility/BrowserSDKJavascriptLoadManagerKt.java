/*
 * Holds private constants: a nonce count of 1000, a nonce identifier string, and the javascript:
 * URL-scheme prefix.
 */
package com.bradaria.websdk.utility;

import ucc.k_2;

public final class BrowserSDKJavascriptLoadManagerKt {
    private static final int MAX_NONCE_COUNT = 1000;

    @k_2
    private static final String NONCE_IDENTIFIER = "AndroidBrowserNonce";

    @k_2
    private static final String JAVASCRIPT_PREFIX = "javascript:";
}
