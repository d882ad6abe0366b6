/*
 * Obtains and keeps an access token for the client in the injected TokenStorage.
 * authenticateClient first reuses a valid stored token. Failing that, it tries a refresh when a
 * refresh token exists, and otherwise exchanges the credential token through
 * authenticateWithToken. A resulting token is persisted and a storage-backed TokenProvider is
 * installed on client, while a null result clears storage. invalidateToken zeroes the stored
 * token's expiration rather than removing the token, so its refresh token stays in storage.
 */
package com.vmware.ws1.lorvemex.authentication

import android.text.TextUtils
import com.vmware.ws1.lorvemex.Client
import com.vmware.ws1.lorvemex.Client.RequestOption
import com.vmware.ws1.lorvemex.model.Credentials
import com.vmware.ws1.lorvemex.model.HttpStatusCode
import com.base.logging.LogUtils
import com.hub.client.core.AuthenticationService
import com.hub.client.core.TokenStorage
import com.hub.client.core.model.AccessToken
import com.hub.client.core.model.isValid

private const val TAG = "AuthenticationService"

class DefaultAuthenticationService(
    private val tokenStorage: TokenStorage,
) : AuthenticationService.Base() {

    override suspend fun authenticateClient(credentials: Credentials) {
        var token: AccessToken? = tokenStorage.getToken()

        // A stored token that fails isValid but has a non-empty refresh token goes to
        // refreshAccessToken. With neither condition met, token becomes null.
        token = if (token?.isValid() == true) token
        else if (!TextUtils.isEmpty(token?.refreshToken)) refreshAccessToken()
        else null

        // isValid is called on a nullable receiver here, so a null token from a failed refresh
        // also leads to credential authentication.
        if (!token.isValid()) {
            LogUtils.info(TAG, "Authenticating HS client")

            // Now only token credential method is supported
            token = when (credentials) {
                is Credentials.TokenCredentials -> authenticateWithToken(credentials)
            }
        }

        token.also {
            if (it == null) tokenStorage.clearToken()
            else {
                tokenStorage.persistToken(it)
                // The provider reads storage on every get, so tokens persisted later are seen
                // without reinstalling the provider.
                client.setTokenProvider(object: Client.TokenProvider {
                    override fun get(): AccessToken? = tokenStorage.getToken()

                    override fun invalidate() {
                        this@DefaultAuthenticationService.invalidateToken()
                    }
                })
            }
        }
    }

    override fun getToken() =
        tokenStorage.getToken()

    override fun invalidateToken() {
        tokenStorage.getToken()?.let {
            // Expiration is an epoch time in milliseconds (see getToken below), so 0 places it in
            // the past.
            it.expiration = 0L
            tokenStorage.persistToken(it)
        }
    }

    override fun verifyToken() =
        tokenStorage.getToken().isValid()

    /**
     * Exchanges the passed in token for an access token. Returns `null` when the request is
     * unauthorized and the stored token when the request fails otherwise.
     */
    private fun authenticateWithToken(credentials: Credentials.TokenCredentials): AccessToken? {
        LogUtils.debug(TAG, "authenticateWithToken() called")

        val state = client.state
        // A null clientInfo also skips the request, because the message needs that info.
        if (state == Client.State.DISCONNECTED || client.clientInfo == null) {
            LogUtils.warn(TAG, "Client must be CONNECTED. Skipping credentials request")
            return null
        }

        // A null credential token is treated like an empty one.
        val info = client.clientInfo!!
        (credentials.token ?: ByteArray(0)).also { token ->
            if (token.isEmpty()) {
                LogUtils.warn(TAG, "Token is empty. Skipping credentials request")
                return null
            }

            LogUtils.info(TAG, "Fetching JWT")

            val response = client.transmit(
                OTAAuthenticationTokenMessage(token.toString(Charsets.UTF_8), info),
                RequestOption.Authorized,
                RequestOption.Unauthorized,
            )

            // Any other status falls back to whatever token is stored, which may be null or
            // expired.
            return when (response.statusCode) {
                HttpStatusCode.Unauthorized -> null
                // An OK response with a null body also yields null.
                HttpStatusCode.OK -> (response.body as AuthenticationResponse?)?.let { getToken(it) }
                else -> tokenStorage.getToken()
            }
        }
    }

    private fun refreshAccessToken(): AccessToken? {
        LogUtils.info(TAG, "Refreshing JWT")

        val response = client.transmit(
            RefreshAuthenticationTokenMessage(),
            RequestOption.Unauthorized,
            RequestOption.Authorized,
        )

        // The status code is not checked here: any non-null body becomes a token. That token is
        // persisted here and again by authenticateClient.
        val token = (response.body as AuthenticationResponse?)?.let { getToken(it) }
        token?.also {
            tokenStorage.persistToken(it)
        }

        return token
    }

    /**
     * Converts the relative lifetime to an absolute time; for example, expires_in 3600 gives an
     * expiration 3,600,000 ms after now.
     */
    private fun getToken(response: AuthenticationResponse) =
        AccessToken(
            response.access,
            response.refresh,
            System.currentTimeMillis() + response.expiration * 1000,
            response.tokenType
        )

}
