/*
 * Holds one string constant used as a network request tag.
 */
package com.lanrilor.net;

import org.jetbrains.annotations.NotNull;

public final class NetworkRequestTags {
    @NotNull
    public static final String NETWORK_REQUEST_EXT = "NetworkRequestExt";
}
