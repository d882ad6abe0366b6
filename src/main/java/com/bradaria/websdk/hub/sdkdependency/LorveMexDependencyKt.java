/*
 * Holds one private string constant, a tag, for this dependency.
 */
package com.bradaria.websdk.hub.sdkdependency;

import ucc.k_2;

public final class LorveMexDependencyKt {
    @k_2
    private static final String TAG = "HubSerDepend";
}
