/*
 * Answers proxy authentication challenges for OkHttp by returning a copy of the failed request
 * with a Basic Proxy-Authorization header, whose password is the current gateway auth token.
 */
package com.lanrilor.gateway.clients

import com.lanrilor.gateway.auth.GatewayAuthenticator
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import app.util2.Logger2

/**
 * To handle the Authorization for proxy where proxy user/pwd is validated
 */
internal class AWOkHttpProxyAuthenticator : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        var preemptive = false
        val challenges = response.challenges()
        challenges@ for (challenge in challenges) {
            // A preemptive challenge skips the already-sent check below.
            if ("OkHttp-Preemptive" == challenge.scheme) {
                preemptive = true
                break@challenges
            }
        }
        if (!preemptive) {
            val authorization = response.request.header("Proxy-Authorization")
            if (authorization != null) {
                // Returning null makes OkHttp give up and hand back the 407 response, so a
                // rejected token is not resent endlessly.
                return null // credentials were already sent
            }
        }
        Logger2.info("AWOkHttpProxyAuth", "Add Auth Request")
        val authToken = GatewayAuthenticator.getAuthToken()
        val basic: String = Credentials.basic("sdk_internal_client", authToken)
        return response.request.newBuilder().header("Proxy-Authorization", basic).build()
    }
}
