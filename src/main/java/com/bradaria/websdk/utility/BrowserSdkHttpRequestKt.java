/*
 * Holds one private string constant, a tag, for HTTP requests.
 */
package com.bradaria.websdk.utility;

import ucc.k_2;

public final class BrowserSdkHttpRequestKt {
    @k_2
    private static final String TAG = "BrowserSdkHttpRequest";
}
