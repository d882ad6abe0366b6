/*
 * Supplies a java.net Authenticator that answers prompts for the LocalProxyAuth realm with the
 * fixed user name sdk_internal_client and a random numeric token as password, and returns empty
 * credentials for any other prompt. The token value and its creation time live in shared object
 * state. getAuthToken is synchronized and draws a new token whenever the current one is unset or
 * older than fifteen minutes.
 */
package com.lanrilor.gateway.auth

import app.util2.Logger2
import java.net.Authenticator
import java.net.PasswordAuthentication
import java.security.SecureRandom

object GatewayAuthenticator {
    /**
     * 15 * 60 * 1000 = 900,000 ms; a token exactly this old still counts as valid because the
     * expiry check uses strictly greater than.
     */
    private const val AUTH_TOKEN_TTL_MS = 15 * 60 * 1000 // 15 minutes in milliseconds
    private var authTokenValue: Int = 0
    private var authTokenTimestamp: Long = -1L

    private val SECURE_RANDOM = SecureRandom()

    const val AUTH_TOKEN_UPPER_BOUND = 1_000_000_000
    const val LOCAL_PROXY_AUTH_REALM = "LocalProxyAuth"
    const val LOCAL_PROXY_HOST = "127.0.0.1"
    const val OKHTTP_PREEMPTIVE_SCHEME = "OkHttp-Preemptive"
    const val SDK_INTERNAL_CLIENT = "sdk_internal_client"
    const val AUTH_HEADER_TOKEN = SDK_INTERNAL_CLIENT + ":"
    const val AUTH_HEADER_BASIC = "Basic "

    val awAuthenticator: Authenticator = object : Authenticator() {
        public override fun getPasswordAuthentication(): PasswordAuthentication {
            Logger2.debug(
                "GatewayAuthVerifier",
                "passwordAuthentication requestingPrompt = $requestingPrompt " +
                    "requestingScheme= $requestingScheme " +
                    "requestorType= $requestorType"
            )
            // Only the local proxy realm gets real credentials; writing the constant first keeps
            // the comparison working when requestingPrompt is null.
            if (LOCAL_PROXY_AUTH_REALM == requestingPrompt) {
                Logger2.debug("GatewayAuthVerifier", "Authenticate Client")
                // Use a fixed user name and the token value as password
                val password = getAuthToken().toCharArray()
                return PasswordAuthentication(SDK_INTERNAL_CLIENT, password)
            }
            val password = "".toCharArray()
            val username = ""
            return PasswordAuthentication(username, password)
        }
    }

    private var statusText: String = ""

    private fun isAuthTokenExpired(): Boolean {
        // Auth token no longer valid if it's current value is less than or equal zero
        if (authTokenValue <= 0) {
            return true
        }
        // Current time
        val currentTime: Long = System.currentTimeMillis()
        // Token creation time
        val tokenTime: Long = authTokenTimestamp
        val deltaTimeInMs = currentTime - tokenTime
        // Token expiration
        return deltaTimeInMs > AUTH_TOKEN_TTL_MS
    }

    @Synchronized
    fun getAuthToken(): String {
        if (isAuthTokenExpired()) {
            // nextInt yields 0 to 999,999,999; a draw of 0 counts as expired on the next call, so
            // a fresh value replaces it then.
            authTokenValue = SECURE_RANDOM.nextInt(AUTH_TOKEN_UPPER_BOUND)
            authTokenTimestamp = System.currentTimeMillis()
        }

        return authTokenValue.toString()
    }

}
