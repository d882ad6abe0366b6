/*
 * Holds the refresh request path, which is the same as the OTA exchange path.
 */
package com.ws1.lorvemex.authentication;

import annotations.NonNull;

public final class RefreshAuthenticationTokenMessageKt {
    @NonNull
    private static final String PATH = "catalog-portal/services/api/authTokens";
}
