/*
 * Holds the private REST path and log tag for the token request message.
 */
package com.ws1.wha.authorize;

import annotations.NonNull2;

public final class VIDMAuthorizationTokenMessageKt {
   @NonNull2
   private static final String PATH = "SAAS/auth/oauthtoken";
   @NonNull2
   private static final String TAG = "VIDMAuthTokenMsg";
}
