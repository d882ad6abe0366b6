/*
 * Describes a POST hub request to the authTokens path, tagged State.ReadyState, that exchanges a
 * token for an AuthenticationResponse. body() combines the token with the UDID and device type
 * from ClientInfo, serializes the result with the shared Gson, and returns the bytes as a stream.
 * processResponse() decodes the reply with the same Gson instance.
 */
package com.ws1.lorvemex.authentication

import client.ClientInfo
import com.google.gson.Gson
import com.ws1.lorvemex.Method
import java.io.ByteArrayInputStream
import java.util.Objects
import request.HubRequest
import request.State

class OTAAuthenticationTokenMessage
constructor(
    private val token: String,
    private val clientInfo: ClientInfo,
    private val gson: Gson = Gson()
) : HubRequest<AuthenticationResponse> {
    override fun method(): Method = Method.POST

    override fun path(): String = "catalog-portal/services/api/authTokens"

    override fun authenticationType(): State.ReadyState = State.ReadyState

    override fun contentType(): String = "application/vnd.vmware.catalog.auth-tokens-request+json"

    override fun body(): ByteArrayInputStream {
        val data: AuthenticationRequest = AuthenticationRequest(
            token = token,
            deviceUdid = clientInfo.udid(),
            deviceType = clientInfo.deviceType().value
        )

        val bytes: ByteArray = gson.toJson(data).toByteArray()
        return ByteArrayInputStream(Objects.requireNonNull(bytes))
    }

    // Null or empty bytes give null without calling Gson, so a reply with no body yields no
    // response object.
    override fun processResponse(bytes: ByteArray?): AuthenticationResponse? =
        bytes?.takeIf { it.isNotEmpty() }
            ?.let { gson.fromJson(String(it), AuthenticationResponse::class.java) }
}
