/*
 * Holds one public string constant, the verifier name.
 */
package com.lanrilor.gateway.auth;

import annotations.NonNull2;

public final class GatewayAuthenticatorKt {
    /** Verifier name */
    @NonNull2
    public static final String verifierName = "GatewayAuthVerifier";
}
