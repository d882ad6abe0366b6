/*
 * Receives the redirect that ends an OAuth authorization flow, folds its outcome into the saved
 * authorization state and announces the result on the app event bus before closing. The state
 * arrives as a serialized extra on the redirect intent. onNewIntent parses it, takes the response
 * and any error from the same intent, and passes all three to handleAuthResponse. That method
 * updates the state and calls finishWithResult on both branches, which packs a status flag and the
 * re-serialized state into a ConsentResult bundle, posts it and finishes.
 */
package com.jalvidor.auth.zoom

import android.content.Intent
import android.os.Bundle
import auth.AuthUtil
import auth.ConsentResult
import com.jalvidor.common.logging.LogTags
import com.jalvidor.unified.ui.NonSearchableActivity
import app.di4.AppComponent
import app.lifecycle.EventBus
import logging.Logger
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

/**
 * Listens for redirect intent from AppAuth, handles the authorization response, and broadcasts
 * the authorization result.
 */
class ZoomOauthPostAuthorizationActivity : NonSearchableActivity() {

    private val logTag = LogTags.prefixTag("OAuthActivity")

    private val eventBus: EventBus = AppComponent.get().getEventBus()

    override fun usesCustomTheme() = false

    override fun requiresWatermark() = true

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        // Routing the launch intent through onNewIntent gives a first launch and a redirect into a
        // running instance the same handling.
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Logger.info(logTag, "Re-direct Intent received")

        val authState = AuthUtil.parseAuthState(intent.getStringExtra(EXTRA_AUTH_STATE_STRING))
        if (authState == null) {
            Logger.warn(logTag, "AuthState missing from re-direct intent")
            // Without a parsable state nothing is updated or posted, and the activity is not
            // finished here.
            return
        }

        val authResponse = AuthorizationResponse.fromIntent(intent)
        val authException = AuthorizationException.fromIntent(intent)

        handleAuthResponse(
            authState = authState,
            authResponse = authResponse,
            authException = authException
        )
    }

    private fun handleAuthResponse(
        authState: AuthState,
        authResponse: AuthorizationResponse?,
        authException: AuthorizationException?
    ) {
        authState.update(authResponse, authException)

        // Broadcast to subscribers whether or not authorization succeeded
        if (authResponse != null) {
            finishWithResult(authState)
        } else {
            Logger.errorWithThrowable(logTag, authException, "Authorization failed")
            finishWithResult(authState, authException)
        }
    }

    private fun finishWithResult(
        authState: AuthState?,
        authException: AuthorizationException? = null
    ) {
        val bundle = Bundle(2).apply {
            val authStatus = authException == null && authState != null
            putBoolean(EXTRA_STATUS,  authStatus)
            Logger.info(logTag, "Authorization re-direct success status: $authStatus")
            authState?.also {
                // The state is written back under the key it was read from, so a subscriber can
                // parse it the same way onNewIntent does.
                putString(EXTRA_AUTH_STATE_STRING, it.jsonSerializeString())
            }
        }
        eventBus.post(ConsentResult(bundle))
        finish()
    }

    companion object {
        private const val EXTRA_STATUS = "extra_status"
        private const val EXTRA_AUTH_STATE_STRING = "extra_auth_state_string"
    }

}
