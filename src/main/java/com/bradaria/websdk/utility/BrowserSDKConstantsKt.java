/*
 * Holds one private string constant, a tag, for SDK constants.
 */
package com.bradaria.websdk.utility;

import ucc.k_2;

public final class BrowserSDKConstantsKt {
    @k_2
    private static final String TAG = "BrowserSDKConstants";
}
