/*
 * Builds the POST request that sends a raw activation code to the activation path and turns the
 * JSON reply into an AuthActivationResponse with a client id and secret. As a HubRequest it
 * supplies the method, path, body, headers and authentication state, and processResponse receives
 * the reply bytes.
 */
package com.ws1.wha.authorize

import annotations.KeepClass
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ws1.lorvemex.Method
import hub.HubRequest
import hub.State
import logging.AppLog
import java.io.ByteArrayInputStream
import java.util.Objects

/**
 * Message that posts the activation code to get a client id and client secret
 * [gson] parses the response
 */
@KeepClass
class AuthActivationMessage(
    /**
     * activation code
     */
    private val activationCode: String,
    private val gson: Gson = Gson()) : HubRequest<AuthActivationResponse> {
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    override fun headers(): Set<Pair<String, String>> {
        // Keeps HubRequest's default headers, because no client credentials exist before
        // activation.
        return super.headers()
    }

    override fun method(): Method {
        return Method.POST
    }

    override fun path(): String {
        return "SAAS/API/1.0/REST/oauth2/activate"
    }

    override fun processResponse(bytes: ByteArray?): AuthActivationResponse? {
        return bytes?.let {
            try {
                gson.fromJson(String(it), AuthActivationResponse::class.java)
            } catch (e: JsonSyntaxException) {
                AppLog.error("AuthActivationMsg", "Invalid json format in the response", e)
                // This is a non-local return from processResponse, so both null bytes and
                // malformed JSON give null.
                return null
            }
        }
    }

    override fun authenticationType(): State {
        return State.ReadyState
    }

    override fun body(): ByteArrayInputStream? {
        // The body is the activation code's UTF-8 bytes as they are, with no form encoding or
        // wrapping.
        return ByteArrayInputStream(Objects.requireNonNull(activationCode.toByteArray()))
    }
}
