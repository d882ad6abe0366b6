/*
 * Callback that receives the client id once registration finishes; the id may be null.
 */
package com.bradaria.websdk.appauth.handlers;

import annotations.Nullable;

public interface RegistrationCallback {
  void onClientIdRetrieved(@Nullable String clientId);
}
