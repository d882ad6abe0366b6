/*
 * Builds a GET to the same auth-tokens path that the token POST uses, marked with
 * RefreshAuthType.REFRESH instead of TokenAuthType.TOKEN. It supplies no body or content type of
 * its own and reads the reply into an AuthenticationResponse.
 */
package com.vmware.ws1.lorvemex.authentication

import com.vmware.ws1.lorvemex.Method
import h.n.h.e_2
import h.hub.service.client.HttpRequest
import h.hub.service.client.auth.RefreshAuthType

private const val PATH = "catalog-portal/services/api/authTokens"

class RefreshAuthenticationTokenMessage(private val gson: e_2 = e_2()) : HttpRequest<AuthenticationResponse> {
    override fun method(): Method {
        return Method.GET
    }

    override fun path(): String {
        return PATH
    }

    override fun processResponse(data: ByteArray?): AuthenticationResponse? {
        return when {
            // Missing or empty reply bytes give null.
            data == null || data.isEmpty() -> {
                null
            }
            else -> {
                gson.n(String(data), AuthenticationResponse::class.java)
            }
        }
    }

    override fun authenticationType(): RefreshAuthType {
        return RefreshAuthType.REFRESH
    }

}
