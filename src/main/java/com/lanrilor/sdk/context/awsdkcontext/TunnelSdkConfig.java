/*
 * Holds a single non-null public string constant and no behavior.
 */
package com.lanrilor.sdk.context.awsdkcontext;

import annotations.NonNull2;

public final class TunnelSdkConfig {
    @NonNull2
    public static final String TUNNEL_SDK_CONFIG_TAG = "TunnelSdkConfigHelp";
}
