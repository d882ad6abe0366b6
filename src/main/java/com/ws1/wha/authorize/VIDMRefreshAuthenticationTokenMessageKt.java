/*
 * Holds the private path and log tag for the token refresh message; the path matches the token
 * request's.
 */
package com.ws1.wha.authorize;

import annotations.NonNull2;

public final class VIDMRefreshAuthenticationTokenMessageKt {
   @NonNull2
   private static final String PATH = "SAAS/auth/oauthtoken";
   @NonNull2
   private static final String TAG = "VIDMRefreshAuthTknM";
}
