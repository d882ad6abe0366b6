/*
 * Holds the device OTA token request path and its log tag.
 */
package com.ws1.lorvemex.uem;

import annotations.NonNull;

public final class OTARequestMessageKt {
    @NonNull
    private static final String PATH = "/deviceservices/AuthorizationTokens/DeviceOta";
    @NonNull
    private static final String TAG = "OTARequestMessage";
}
