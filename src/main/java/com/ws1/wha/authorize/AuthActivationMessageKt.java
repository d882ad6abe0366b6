/*
 * Holds the private REST path and log tag for the activation message.
 */
package com.ws1.wha.authorize;

import annotations.NonNull2;

public final class AuthActivationMessageKt {
   @NonNull2
   private static final String PATH = "SAAS/API/1.0/REST/oauth2/activate";
   @NonNull2
   private static final String TAG = "AuthActivationMsg";
}
