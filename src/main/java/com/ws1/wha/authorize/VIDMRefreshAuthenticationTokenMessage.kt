/*
 * Builds the refresh-token request as a form-encoded POST to the same token path as the
 * authorization-code exchange. It uses the same helper-built credential headers and parses the
 * reply into the same VIDMAuthorizationResponse. The body carries only the grant type and the
 * refresh token, so the client id travels solely through the headers.
 */
package com.ws1.wha.authorize

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ws1.lorvemex.ContentType
import com.ws1.lorvemex.Method
import hub.HubRequest
import hub.State
import logging.AppLog
import testing.TestVisible
import java.io.ByteArrayInputStream
import java.util.Objects

class VIDMRefreshAuthenticationTokenMessage(private val clientID: String,
                                            private val clientSecret: String,
                                            private val refreshToken: String,
                                            private val requestHelper: VIDMRequestBuildHelper,
                                            private val gson: Gson = Gson()
) : HubRequest<VIDMAuthorizationResponse> {


    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    override fun headers(): Set<Pair<String, String>> {
        return requestHelper.getSecretHeaders(clientID, clientSecret)
    }

    override fun method(): Method {
        return Method.POST
    }


    override fun path(): String {
        return "SAAS/auth/oauthtoken"
    }

    override fun processResponse(bytes: ByteArray?): VIDMAuthorizationResponse? {
        return bytes?.let {
            try {
                gson.fromJson(String(it), VIDMAuthorizationResponse::class.java)
            } catch (e: JsonSyntaxException) {
                AppLog.error("VIDMRefreshAuthTknM", "Invalid json format in the response", e)
                return null
            }
        }
    }

    /**
     * Narrows the return type to the ReadyState object, which Kotlin allows because an override
     * may return a subtype.
     */
    override fun authenticationType(): State.ReadyState {
        return State.ReadyState
    }

    override fun body(): ByteArrayInputStream {
        return ByteArrayInputStream(Objects.requireNonNull(getPostData().toByteArray()))
    }

    override fun contentType(): String {
        return ContentType.FORMDATA.value
    }

    /**
     * Internal so tests can check the body. The token is interpolated as is, without
     * percent-encoding, so for example the token abc gives
     * grant_type=refresh_token&refresh_token=abc.
     */
    @TestVisible
    internal fun getPostData(): String {
        return "grant_type=refresh_token&refresh_token=$refreshToken"
    }
}
