/*
 * A working status response is valid only when it is non-null and its expiration is at or after
 * System.currentTimeMillis(); equality still counts as valid.
 */
package com.ws1.wha.workingstatus;

import annotations.Nullable;

public final class ModelKt {
    public static final boolean isValid(@Nullable WorkingStatusResponse response) {
        if (response == null) {
            return false;
        }
        return response.getExpiration() >= System.currentTimeMillis();
    }
}
