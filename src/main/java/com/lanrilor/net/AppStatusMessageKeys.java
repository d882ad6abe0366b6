/*
 * Groups two string constants: a message key and a versioned JSON media type.
 */
package com.lanrilor.net;

import org.jetbrains.annotations.NotNull;

public final class AppStatusMessageKeys {
    @NotNull
    public static final String APP_STATUS_MESSAGE = "AppStatusMessage";
    @NotNull
    public static final String APP_STATUS_MEDIA_TYPE = "application/json;version=2";
}
