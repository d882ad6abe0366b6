/*
 * Receives an activation code and a URL, either of which may be null.
 */
package com.ws1.wha.authorize;

import annotations.Nullable;

public interface OnActivationCodeCallback {
   void onActivationCodeReceived(@Nullable String activationCode, @Nullable String url);
}
