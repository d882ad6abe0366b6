/*
 * Builds an authorization-code request from OAuthData alone. It always creates a fresh service
 * configuration, whose authorization endpoint is the logout URI when isLogout is true.
 */
package com.bradaria.websdk.appauth.helper

import android.text.TextUtils

import com.bradaria.websdk.appauth.data.OAuthData

import java.util.HashMap

import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

/**
 * This class helps build [AuthorizationRequest] objects from prepared data.
 *
 * @property oAuthData
 * The OAuth data required for the authorization flow
 */
class AuthRequestBuilder(private val oAuthData: OAuthData) {

    /**
     * This creates [AuthorizationRequest] based on prepared input data.
     */
    fun buildRequest(isLogout:Boolean): AuthorizationRequest {
        val serviceConfig = AuthorizationServiceConfiguration(
                if(isLogout) oAuthData.logoutUri else oAuthData.authorizationUri,
                oAuthData.tokenUri,
                oAuthData.registrationUri)

        val additionalParameters = HashMap<String, String>()
        // Blank links are skipped, so a value of two spaces adds no resource parameter.
        oAuthData.resourceLink?.let {
            if (!it.isBlank()) {
                additionalParameters["resource"] = it
            }
        }
        // The assertion throws if clientId is null. The scope is set only when it is non-empty;
        // otherwise the request carries none.
        val builder = AuthorizationRequest.Builder(
                serviceConfig,
                oAuthData.clientId!!,
                ResponseTypeValues.CODE,
                oAuthData.redirectUri)
                .setAdditionalParameters(additionalParameters)
                if(!TextUtils.isEmpty(oAuthData.scope)) {
                    builder.setScope(oAuthData.scope)
                }
        return builder.build()
    }
}
