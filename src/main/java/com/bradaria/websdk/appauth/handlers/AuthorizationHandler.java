package com.bradaria.websdk.appauth.handlers;

import com.bradaria.websdk.appauth.data.OAuthData;
import com.bradaria.websdk.appauth.helper.AuthServiceProvider;
import com.bradaria.websdk.appauth.helper.AuthStateManager;

import annotations.NonNull;

/**
 * Contract for starting an authorization request; reset() clears handler state between attempts.
 */
public interface AuthorizationHandler {

  @NonNull
  AuthServiceProvider getAuthorizationProvider();

  /**
   * Both arguments must be non-null; the state manager is passed in per call, not held by the
   * interface.
   */
  void initializeAuthRequest(@NonNull OAuthData oauthRegistrationData, @NonNull AuthStateManager authStateManager);

  void reset();

}
