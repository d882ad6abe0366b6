package com.bradaria.websdk.appauth.handlers

import com.bradaria.websdk.appauth.data.OAuthData
import com.bradaria.websdk.appauth.helper.AuthServiceProvider
import com.bradaria.websdk.appauth.helper.AuthStateManager

/**
 * Contract for starting an authorization request; reset() clears handler state between attempts.
 */
interface AuthorizationHandler {

    val authorizationProvider: AuthServiceProvider

    /**
     * Both arguments must be non-null; the state manager is passed in per call, not held by the
     * interface.
     */
    fun initializeAuthRequest(oauthRegistrationData: OAuthData, authStateManager: AuthStateManager)

    fun reset()

}
