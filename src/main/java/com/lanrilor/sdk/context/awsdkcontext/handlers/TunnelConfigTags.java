/*
 * Holds one constant tag string, named for tunnel configuration.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import annotations.NonNull2;

public final class TunnelConfigTags {
    @NonNull2
    public static final String tunnelConfigTag = "TunnelConfigHandler";
}
