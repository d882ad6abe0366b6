/*
 * Holds two HTTP method-name strings and turns an optional Bundle into an SmimeDeliveryConfig; a
 * null or empty bundle gives null, so callers must handle having no config.
 */
package com.jalvidor.sdk;

import android.os.Bundle;

import annotations.NonNull2;
import annotations.Nullable;

public final class HttpMethod2 {
    @NonNull2
    public static final String GET_METHOD = "get";
    @NonNull2
    public static final String POST_METHOD = "post";

    @Nullable
    public static final SmimeDeliveryConfig fromBundle(@Nullable final Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) return null;

        return new SmimeDeliveryConfig(bundle);
    }
}
