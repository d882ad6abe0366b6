/*
 * Holds the auth-tokens endpoint path and the vendor JSON content type used for OTA token exchange
 * requests.
 */
package com.ws1.lorvemex.authentication;

import annotations.NonNull;

public final class OTAAuthenticationTokenMessageKt {
    @NonNull
    private static final String PATH = "catalog-portal/services/api/authTokens";
    @NonNull
    private static final String CONTENT_TYPE = "application/vnd.vmware.catalog.auth-tokens-request+json";
}
