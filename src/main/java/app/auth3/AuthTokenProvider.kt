/*
 * Hands each OAuth token operation for an account to the authentication cache that resolveProvider
 * returns, looking it up again on every call. Getting, refreshing and loading tokens catch
 * MessagingException and IOException, wrap them in auth exceptions and rethrow all other
 * exceptions unchanged. loadToken turns the cache's stored credentials into an OAuthToken, and
 * storeToken writes a token back together with its auth state.
 */
package app.auth3

import android.content.Context
import annotation2.Keep2
import app.logging11.LogRedactor
import auth.cache.AuthenticationCache
import source.RequestSource
import com.jalvidor.auth.AuthNoTokenForAccountException
import com.jalvidor.auth.AuthRetrieveTokenException
import com.jalvidor.auth.AuthTokenHandleException
import com.jalvidor.emailcommon.mail.MessagingException
import com.jalvidor.emailcommon.provider.Account
import oauth.OAuthToken
import java.io.IOException

/**
 * Manages the provision of tokens for OAuth based accounts.
 */
open class AuthTokenProvider : AccessTokenProvider<OAuthToken> {
    @Throws(AuthRetrieveTokenException::class)
    override fun getAccessToken(context: Context, account: Account, type: RequestSource?): String? = resolveProvider(context, account).run {
        try {
            getAccessToken(context, account, type)
        } catch (e: Exception) {
            when (e) {
                is MessagingException, is IOException -> throw AuthRetrieveTokenException(e)
                else -> throw e // Allow other exception types to bubble up.
            }
        }
    }

    /**
     * A token counts as valid here when the cache reports a refresh token, so an expired access
     * token with a refresh token still passes.
     */
    override fun hasValidToken(context: Context, account: Account) = resolveProvider(context, account).hasRefreshToken(context, account)

    @Throws(AuthTokenHandleException::class)
    override fun refreshAccessToken(context: Context, account: Account, type: RequestSource?) = resolveProvider(context, account).run {
        try {
            // Unlike getAccessToken above, this asks the cache for a valid access token, and
            // failures surface as AuthTokenHandleException rather than AuthRetrieveTokenException.
            getValidAccessToken(context, account, type)
        } catch (e: Exception) {
            when (e) {
                is MessagingException, is IOException -> throw AuthTokenHandleException("Could not refresh access token", e)
                else -> throw e // Allow other exception types to bubble up.
            }
        }
    }

    override fun loadToken(context: Context, account: Account): OAuthToken? = resolveProvider(context, account).run {
        try {
            val creds = getToken(context, account, null)
            if (creds == null) {
                // The email is redacted before it goes into the exception message, and an empty
                // string is used when redaction yields null.
                throw AuthNoTokenForAccountException(LogRedactor.redactEmail(account.emailAddressValue) ?: "")
            }

            OAuthToken(creds.accessToken, creds.refreshToken, creds.expirationTime)
        } catch (e: Exception) {
            when (e) {
                is MessagingException, is IOException -> throw AuthRetrieveTokenException(e)
                else -> throw e // Allow other exception types to bubble up.
            }
        }
    }

    /**
     * Resolves the authentication cache that serves the tokens of the given account.
     */
    @Keep2
    open fun resolveProvider(context: Context, account: Account) = AuthenticationCache.obtainInstance(context, account)

    /**
     * The token's authState is saved along with the access token, refresh token and expiry time.
     */
    override fun storeToken(context: Context, account: Account, token: OAuthToken) = resolveProvider(context, account).saveCredentialsWithState(
            context, account, token.accessToken, token.refreshToken, token.expirationTime, token.authState)
}
