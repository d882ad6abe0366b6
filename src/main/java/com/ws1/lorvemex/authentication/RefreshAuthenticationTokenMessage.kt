/*
 * Describes a bodiless GET to the same authTokens path, tagged State.IdleState, whose reply is
 * decoded like the OTA exchange: null or empty bytes give null, and otherwise Gson builds an
 * AuthenticationResponse.
 */
package com.ws1.lorvemex.authentication

import com.google.gson.Gson
import com.ws1.lorvemex.Method
import request.HubRequest
import request.State

class RefreshAuthenticationTokenMessage
constructor(
    private val gson: Gson = Gson()
) : HubRequest<AuthenticationResponse> {
    override fun method(): Method = Method.GET

    override fun path(): String = "catalog-portal/services/api/authTokens"

    override fun authenticationType(): State.IdleState = State.IdleState

    override fun processResponse(bytes: ByteArray?): AuthenticationResponse? =
        bytes?.takeIf { it.isNotEmpty() }
            ?.let { gson.fromJson(String(it), AuthenticationResponse::class.java) }
}
