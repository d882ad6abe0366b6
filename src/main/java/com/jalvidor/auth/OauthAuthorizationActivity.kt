package com.jalvidor.auth

import android.content.Intent
import android.os.Bundle
import com.jalvidor.account.oauth.OauthResultEvent
import com.jalvidor.account.oauth.OauthUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.injection.AppServices
import com.jalvidor.unified.ui.NonSearchableActivity
import net.openid.appauth.AuthorizationException
import shared.util.logging.Logger
import y.b.a.d_2
import y.b.a.f_2

/**
 * An activity that receives the OAuth authorization re-direct and posts the result on the event bus
 */
class OauthAuthorizationActivity : NonSearchableActivity() {

    /**
     * The Event Bus service
     */
    private val eventBus = AppServices.getObjectGraph().eventBus

    private val logTag = LogTags.prefixTag("OAuthActivity")

    public override fun onCreateActivity(savedInstanceState: Bundle?) {
        super.onCreateActivity(savedInstanceState)
        // The launching intent goes through onNewIntent, so a first launch and a redirect to an
        // existing instance are handled the same way.
        onNewIntent(intent)
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.info(logTag, "Re-direct Intent received")

        // The auth state travels in the redirect intent as a string under
        // "extra_auth_state_string", the same key sendAuthResult uses when posting it back.
        val authState = OauthUtils.deserializeAuthState(intent.getStringExtra("extra_auth_state_string"))

        if (authState != null) {
            // Authorization code response handling
            val response = f_2.d(intent)
            val exception = AuthorizationException.fromIntent(intent)

            handleAuthorizationResult(authState, response, exception)
        } else {
            // Nothing is posted and the activity is not finished on this path; finish is only
            // called from sendAuthResult.
            Logger.warn(logTag, "AuthState missing from re-direct intent")
        }
    }

    override fun isRedirectActivity(): Boolean {
        return true
    }

    override fun isAccountRequired(): Boolean {
        return false
    }

    /**
     * Updates the auth state with the authorization response and sends the result.
     * @param authState The auth state read from the re-direct intent
     * @param response The authorization response, null if the authorization failed
     * @param exception If the authorization failed, exception with details of the failure
     */
    private fun handleAuthorizationResult(
            authState: d_2 ,
            response: f_2?,
            exception: AuthorizationException?) {
        authState.G(response, exception)

        // Auth State must be updated regardless of success or failure.
        if(response != null) {
            sendAuthResult(authState)
        } else {
            Logger.error(logTag, exception, "Authorization failed")
            sendAuthResult(authState, exception)
        }
    }

    /**
     * Posts the result of the authorization on the event bus and finishes the activity
     * @param authState The [d_2] updated with the authorization response
     * @param authorizationException Optional parameter for error scenario. [null] if success
     */
    private fun sendAuthResult(
            authState: d_2?,
            authorizationException: AuthorizationException? = null) {

        // Sized for the two entries put below: the status and, when present, the auth state.
        val intent = Bundle(2)
        // True only when no exception was passed and an auth state exists.
        val status = authorizationException == null && authState != null
        intent.putBoolean("extra_status", status)
        Logger.info(logTag, "Authorization re-direct success status: $status")
        if(authState != null) {
            intent.putString("extra_auth_state_string", authState.z())
        }
        // On failure listeners still get the auth state string, with status false.
        eventBus.post(OauthResultEvent(intent))
        finish()
    }
}
