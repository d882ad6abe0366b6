/*
 * Supplies the client ID for the login flow in priority order: a configured clientId, then one
 * from a stored dynamic registration response, else a new dynamic registration against the
 * registration endpoint in the current service configuration. The result always goes to
 * callback.onClientIdRetrieved, except when no service configuration exists.
 */
package com.bradaria.websdk.appauth.handlers.defaults

import android.text.TextUtils
import android.util.Log
import com.bradaria.websdk.appauth.data.OAuthData
import com.bradaria.websdk.appauth.handlers.RegistrationCallback
import com.bradaria.websdk.appauth.handlers.RegistrationHandler
import com.bradaria.websdk.appauth.helper.AuthStateManager
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.RegistrationRequest

internal class DefaultRegistrationHandler : RegistrationHandler {

    override fun performRegistration(
        authorizationService: AuthorizationService,
        oAuthData: OAuthData,
        authStateManager: AuthStateManager,
        callback: RegistrationCallback
    ) {
        if (!TextUtils.isEmpty(oAuthData.clientId)) {
            // Already registered.
            callback.onClientIdRetrieved(oAuthData.clientId)
            return
        }

        // Proceed with dynamic registration.

        val lastRegistrationResponse = authStateManager.current.lastRegistrationResponse
        if (lastRegistrationResponse != null) {
            // Already registered dynamically.
            Log.i(REGISTRATION_HANDLER, "Using dynamic client ID.")
            callback.onClientIdRetrieved(lastRegistrationResponse.clientId)
            return
        }

        // Without a service configuration it returns without calling the callback, so the flow
        // stops silently.
        val authorizationServiceConfiguration =
            authStateManager.current.authorizationServiceConfiguration
                ?: return

        // Registers redirectUri as the only redirect URI and asks for client_secret_basic token
        // endpoint authentication.
        val registrationRequest =
            RegistrationRequest.Builder(
                authorizationServiceConfiguration, listOf(oAuthData.redirectUri)
            ).setTokenEndpointAuthenticationMethod(
                ClientSecretBasic.NAME
            ).build()

        authorizationService.performRegistrationRequest(registrationRequest) { response, error ->
            authStateManager.updateAfterRegistration(response, error)
            callback.onClientIdRetrieved(response?.clientId)
        }
    }

    companion object {
        private const val REGISTRATION_HANDLER = "registrationHandler"
    }
}
