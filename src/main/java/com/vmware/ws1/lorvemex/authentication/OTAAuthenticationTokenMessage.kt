/*
 * Builds a POST request to the catalog auth-tokens endpoint that carries a token and is answered
 * with an AuthenticationResponse. The HTTP client reads method, path, contentType and body to form
 * the request, then passes the reply bytes to processResponse. Both directions go through the same
 * gson instance.
 */
package com.vmware.ws1.lorvemex.authentication

import com.vmware.ws1.lorvemex.Method
import h.n.h.e_2
import h.hub.service.client.HttpRequest
import h.hub.service.client.auth.TokenAuthType
import h.hub.service.client.model.ClientInfo
import java.io.ByteArrayInputStream

private const val CONTENT_TYPE = "application/vnd.vmware.catalog.auth-tokens-request+json"
private const val PATH = "catalog-portal/services/api/authTokens"

class OTAAuthenticationTokenMessage(private val token: String, private val clientInfo: ClientInfo,private val gson: e_2 = e_2()) : HttpRequest<AuthenticationResponse> {

    override fun method(): Method {
        return Method.POST
    }

    override fun path(): String {
        return PATH
    }

    override fun processResponse(data: ByteArray?): AuthenticationResponse? {
        return when {
            // A null or zero-length reply yields null, so empty text never reaches gson.
            data == null || data.isEmpty() -> {
                null
            }
            else -> {
                gson.n(String(data), AuthenticationResponse::class.java)
            }
        }
    }

    override fun contentType(): String {
        return CONTENT_TYPE
    }

    override fun body(): ByteArrayInputStream {
        // The body is rebuilt from the token, app id and device type value on every call.
        val requestBody = AuthenticationRequest(
            token,
            clientInfo.appId,
            clientInfo.deviceType.value
        )

        return ByteArrayInputStream(gson.z(requestBody).toByteArray())
    }

    override fun authenticationType(): TokenAuthType {
        return TokenAuthType.TOKEN
    }
}
