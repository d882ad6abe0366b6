/*
 * Holds the log tag that DefaultAuthenticationService writes as a literal.
 */
package com.ws1.lorvemex.authentication;

import annotations.NonNull;

public final class DefaultAuthenticationServiceKt {
    @NonNull
    private static final String TAG = "AuthenticationSrv";
}
