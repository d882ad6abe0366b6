/*
 * Holds one private string constant, a tag, for the init dependency validator.
 */
package com.bradaria.websdk.hub.sdkdependency;

import ucc.k_2;

public final class BrowserSdkInitDependencyValidatorKt {
    @k_2
    private static final String TAG = "SdkInitValidator";
}
