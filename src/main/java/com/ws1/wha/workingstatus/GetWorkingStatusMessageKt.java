/*
 * Private constants: a working-status API path that ends in "?" so query parameters can follow,
 * and a log tag.
 */
package com.ws1.wha.workingstatus;

import annotations.NonNull;

public final class GetWorkingStatusMessageKt {
    @NonNull
    private static final String PATH = "/ws1workflows/api/v1/users/current/working-status?";

    @NonNull
    private static final String TAG = "GetWorkingStatusMsg";
}
