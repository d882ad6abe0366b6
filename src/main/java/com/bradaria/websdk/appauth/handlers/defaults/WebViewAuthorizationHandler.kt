/*
 * Builds an OAuth authorization or logout request and passes it, serialized, to a caller-supplied
 * activity rather than a browser. createAuthRequest picks the endpoint and service configuration.
 * initializeAuthRequest then adds the OAuth data, the request JSON and the completion intent to
 * the web view intent and starts it.
 */
package com.bradaria.websdk.appauth.handlers.defaults

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.bradaria.websdk.appauth.data.OAuthData
import com.bradaria.websdk.appauth.handlers.AuthorizationHandler
import com.bradaria.websdk.appauth.helper.AuthServiceProvider
import com.bradaria.websdk.appauth.helper.AuthStateManager

import java.util.HashMap

import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.browser.BrowserMatcher
import net.openid.appauth.connectivity.DefaultConnectionBuilder

class WebViewAuthorizationHandler(
        private val activityContext: Activity,
        private val activityWithWebView: Intent,
        private val completionIntent: Intent,
        private val isLogout: Boolean = false) : AuthorizationHandler {

    /**
     * The matcher lambda returns false for every browser, so the AppAuth service built from this
     * provider matches none.
     */
    override val authorizationProvider = AuthServiceProvider(activityContext,
            BrowserMatcher { false },
            DefaultConnectionBuilder.INSTANCE)

    private fun createAuthRequest(data: OAuthData, manager: AuthStateManager): AuthorizationRequest {
        val additionalParameters = HashMap<String, String>()
        // The resource parameter is added only when the link is non-null and non-empty; a
        // whitespace-only value such as a single space still passes this check.
        data.resourceLink?.let {
            if (!TextUtils.isEmpty(it)) {
                additionalParameters["resource"] = it
            }
        }
        // a logout always uses a fresh configuration built from the logout endpoint
        var serviceConfig = manager.current.authorizationServiceConfiguration
        // A stored configuration is reused only for sign-in: with isLogout false and a saved
        // configuration, the endpoint URIs in data are ignored.
        if (serviceConfig == null || isLogout) {
            serviceConfig = AuthorizationServiceConfiguration(
                    if (isLogout) data.logoutUri else data.authorizationUri,
                    data.tokenUri,
                    data.registrationUri)
        }
        // The non-null assertion throws if clientId is null. No scope is set here, unlike
        // AuthRequestBuilder.
        val builder =
                AuthorizationRequest.Builder(
                        serviceConfig,
                        data.clientId!!,
                        ResponseTypeValues.CODE,
                        data.redirectUri)
                        .setAdditionalParameters(additionalParameters)
        return builder.build()
    }

    override fun initializeAuthRequest(oAuthData: OAuthData, authStateManager: AuthStateManager) {
        val request = createAuthRequest(oAuthData, authStateManager)
        //need to redirect to built in webview with required params
        oAuthData.addAsExtrasToIntent(activityWithWebView)
        activityWithWebView.putExtra("exxtra_auth_url", request.jsonSerializeString())
        activityWithWebView.putExtra("completion_activity", completionIntent)
        activityContext.startActivity(activityWithWebView)
    }

    override fun reset() {
    }
}
