/*
 * Contract for starting a token flow from a request Intent, using the AppAuth AuthorizationService
 * and an AuthStateManager; every argument is declared non-null.
 */
package com.bradaria.websdk.appauth.handlers;

import android.content.Intent;

import com.bradaria.websdk.appauth.helper.AuthStateManager;

import net.openid.appauth.AuthorizationService;

import annotations.NonNull;

public interface TokenRequestHandler {
  void startTokenFlow(@NonNull Intent requestIntent,
                      @NonNull AuthorizationService authorizationService,
                      @NonNull AuthStateManager authStateManager);
}
