/*
 * Runs an OAuth login in three pluggable steps that share one AuthStateManager and the
 * AuthServiceProvider taken from the authorization handler. performAuthentication seeds a fresh
 * AuthState from the configured endpoints and asks the registration handler for a client ID. That
 * ID comes back through onClientIdRetrieved, which stores it in oAuthData and starts the
 * authorization request. The resulting redirect intent must then be passed to startTokenFlow for
 * the code exchange. A started flag allows one performAuthentication until dispose clears it,
 * cancels the authorization handler's work and disposes the service.
 */
package com.bradaria.websdk.appauth.handlers

import android.content.Intent
import android.text.TextUtils
import androidx.annotation.MainThread
import com.bradaria.websdk.appauth.data.OAuthData
import com.bradaria.websdk.appauth.data.OAuthDataStorage
import com.bradaria.websdk.appauth.helper.AuthServiceProvider
import com.bradaria.websdk.appauth.helper.AuthStateManager
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration

internal class WebSdkAuthenticationHandler(
    oAuthDataStorage: OAuthDataStorage,
    private val oAuthData: OAuthData,
    private val registrationHandler: RegistrationHandler,
    private val authorizationHandler: AuthorizationHandler,
    private val tokenRequestHandler: TokenRequestHandler,
) : RegistrationCallback {

    private val authStateManager: AuthStateManager =
        AuthStateManager.getInstance(oAuthDataStorage)
    private val authServiceProvider: AuthServiceProvider =
        authorizationHandler.authorizationProvider
    private var hasAuthenticationStarted: Boolean = false

    fun dispose() {
        hasAuthenticationStarted = false
        authServiceProvider.disposeService()
        authorizationHandler.reset()
    }

    @MainThread
    fun performAuthentication() {
        // A second call before dispose throws IllegalStateException instead of starting a parallel
        // flow.
        check(!hasAuthenticationStarted) {
            "Authentication has already started."
        }
        hasAuthenticationStarted = true
        val serviceConfig = AuthorizationServiceConfiguration(
            oAuthData.authorizationUri,
            oAuthData.tokenUri,
            oAuthData.registrationUri,
        )
        // Replacing the state discards any earlier registration response or tokens, so
        // registration and authorization start from these endpoints.
        authStateManager.replace(AuthState(serviceConfig))
        registrationHandler.performRegistration(
            authServiceProvider.recreateAuthorizationService(),
            oAuthData,
            authStateManager,
            this
        )
    }

    /**
     * Handles the authorization response, storing the authState as authorized and establishing
     * the auth service used for future auth requests.
     */
    fun startTokenFlow(intent: Intent) {
        tokenRequestHandler.startTokenFlow(
            intent, authServiceProvider.getOrCreateAuthorizationService(), authStateManager
        )
    }

    /**
     * Registration has completed. Now we can proceed with authorization.
     */
    override fun onClientIdRetrieved(clientId: String?) {
        // A null or empty ID ends the flow here without an error, and no authorization request is
        // made.
        if (TextUtils.isEmpty(clientId)) {
            return
        }
        oAuthData.clientId = clientId
        authorizationHandler.initializeAuthRequest(oAuthData, authStateManager)
    }
}
