/*
 * Turns the authorization redirect intent into tokens. startTokenFlow reads AppAuth's response or
 * exception from the intent and records it in the shared auth state. When an authorization code is
 * present, it builds the code exchange request, takes the client authentication from that state
 * and sends the request, with the result going to the injected callback.
 */
package com.bradaria.websdk.appauth.handlers.defaults

import android.content.Intent
import com.bradaria.websdk.appauth.handlers.TokenRequestHandler
import com.bradaria.websdk.appauth.helper.AuthStateManager
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.TokenRequest

/**
 * Sets the token callback with AppAuth when we start the authorization token flow.
 */
class DefaultTokenRequestHandler(
    private val callback: AuthorizationService.TokenResponseCallback
) : TokenRequestHandler {

    override fun startTokenFlow(
        intent: Intent, authService: AuthorizationService, authStateManager: AuthStateManager
    ) {
        // An already authorized state skips everything, so a repeated redirect intent does not
        // trigger a second exchange.
        if (authStateManager.current.isAuthorized) {
            return
        }

        val authorizationResponse = AuthorizationResponse.fromIntent(intent)
        val authorizationException = AuthorizationException.fromIntent(intent)
        // An intent carrying neither a response nor an exception leaves the state unchanged.
        if (authorizationResponse != null || authorizationException != null) {
            authStateManager.updateAfterAuthorization(
                authorizationResponse, authorizationException
            )
        }

        // authorization completed
        if (authorizationResponse?.authorizationCode != null) {
            // authorization code exchange is required
            val tokenExchangeRequest = authorizationResponse.createTokenExchangeRequest()
            performTokenRequest(authService, authStateManager, tokenExchangeRequest)
        }
    }

    /**
     * Performs the token request using the [authService].
     */
    private fun performTokenRequest(
        authService: AuthorizationService,
        authStateManager: AuthStateManager,
        tokenExchangeRequest: TokenRequest
    ) {
        val clientAuthentication: ClientAuthentication
        try {
            // When the state's client authentication method is unsupported, no request is sent and
            // the callback is never invoked.
            clientAuthentication = authStateManager.current.clientAuthentication!!
        } catch (ex: ClientAuthentication.UnsupportedAuthenticationMethod) {
            return
        }

        // The token response is not stored in authStateManager here; only the callback receives
        // it.
        authService.performTokenRequest(
            tokenExchangeRequest, clientAuthentication, callback,
        )
    }
}
