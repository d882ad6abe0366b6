/*
 * Contract for registering a client through the AppAuth AuthorizationService. The caller passes
 * the OAuth configuration data and an AuthStateManager, and the result is reported through a
 * RegistrationCallback. All four arguments are declared non-null.
 */
package com.bradaria.websdk.appauth.handlers;

import com.bradaria.websdk.appauth.data.OAuthData;
import com.bradaria.websdk.appauth.helper.AuthStateManager;

import net.openid.appauth.AuthorizationService;

import annotations.NonNull;

public interface RegistrationHandler {

  void performRegistration(@NonNull AuthorizationService authService,
                           @NonNull OAuthData authorizationServiceConfig,
                           @NonNull AuthStateManager authStateManager,
                           @NonNull RegistrationCallback registrationCallback);

}
