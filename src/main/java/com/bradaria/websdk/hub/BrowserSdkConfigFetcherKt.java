/*
 * Holds a private tag and a private message for hub replies that lack SDK settings.
 */
package com.bradaria.websdk.hub;

import ucc.k_2;

public final class BrowserSdkConfigFetcherKt {
    @k_2
    private static final String TAG = "BrowserConfigFetch";
    @k_2
    private static final String MSG_FROM_DOES_NOT_CONTAIN_SDK_SETTINGS = "Message from hub does not contain sdk settings.";
}
