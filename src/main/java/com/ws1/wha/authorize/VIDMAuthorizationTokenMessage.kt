/*
 * Builds the authorization-code exchange as a form-encoded POST to the token path, and parses the
 * reply into a VIDMAuthorizationResponse. The body carries the code, a fixed redirect URI, the
 * client id and scope. The headers come from VIDMRequestBuildHelper.getSecretHeaders, built from
 * the client id and secret.
 */
package com.ws1.wha.authorize

import android.net.Uri
import annotations.KeepClass
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ws1.lorvemex.ContentType
import com.ws1.lorvemex.Method
import hub.HubRequest
import hub.State
import logging.AppLog
import java.io.ByteArrayInputStream
import java.util.Objects

@KeepClass
class VIDMAuthorizationTokenMessage (private val code: String,
                                     private val clientID: String,
                                     private val clientSecret : String,
                                     private val requestHelper: VIDMRequestBuildHelper,
                                     private val gson: Gson = Gson()) : HubRequest<VIDMAuthorizationResponse> {

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    override fun headers(): Set<Pair<String, String>> {
        // The client secret is passed only to the helper for headers, and never to the form body.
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
                // Gson returns null for an empty reply, so the caller gets null for empty, null or
                // malformed input.
                gson.fromJson(String(it), VIDMAuthorizationResponse::class.java)
            } catch (e: JsonSyntaxException) {
                AppLog.error("VIDMAuthTokenMsg", "Invalid json format in the response", e)
                return null
            }
        }
    }

    /**
     * Uri.Builder percent-encodes every value, so the redirect URI is sent as awgb%3A%2F%2Foauth2,
     * and a code "a b" is sent as a%20b. encodedQuery is nullable, so the result falls back to an
     * empty string.
     */
    private fun getPostData(): String {
        return Uri.Builder()
                .appendQueryParameter("grant_type", "authorization_code")
                .appendQueryParameter("code", code)
                .appendQueryParameter("redirect_uri", "awgb://oauth2")
                .appendQueryParameter("client_id", clientID)
                .appendQueryParameter("scope", "aza")
                .build()
                .encodedQuery?: ""
    }

    override fun authenticationType(): State {
        return State.ReadyState
    }

    override fun body(): ByteArrayInputStream {
        return ByteArrayInputStream(Objects.requireNonNull(getPostData().toByteArray()))
    }

    override fun contentType(): String {
        // This must stay form data to match the key=value&… encoding that getPostData produces.
        return  ContentType.FORMDATA.value
    }
}
