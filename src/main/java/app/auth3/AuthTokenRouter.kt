/*
 * Picks a token handler for each account and forwards token reads, validity checks, refreshes and
 * stores to it. getAuthHandler builds a new AuthTokenProvider on every call, and only for accounts
 * whose usesOAuth check passes. For any other account it logs the redacted email and returns null,
 * so the forwarding methods return null, or false for isAuthenticated. No handler is cached
 * between calls, and any AuthTokenHandleException thrown by a handler passes straight through to
 * the caller.
 */
package app.auth3

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.jalvidor.auth.AuthTokenHandleException
import com.jalvidor.emailcommon.provider.Account
import source.RequestSource
import javax.inject.Inject
import oauth.AuthToken
import oauth.OAuthToken

open class AuthTokenRouter @Inject constructor() {

    @WorkerThread
    @Throws(AuthTokenHandleException::class)
    open fun getAccessToken(
        context: Context,
        account: Account,
        dependencyType: RequestSource? = null
    ): String? {
        val handler = getAuthHandler(context, account)
        return handler?.getAccessToken(context, account, dependencyType)
    }

    @WorkerThread
    @Throws(AuthTokenHandleException::class)
    open fun getAuthToken(
        context: Context,
        account: Account
    ): AuthToken? {
        val handler = getAuthHandler(context, account)
        return handler?.loadToken(context, account)
    }

    // Only accounts that need OAuth sign-in have a token handler.
    @VisibleForTesting
    fun getAuthHandler(context: Context, account: Account): AccessTokenProvider<*>? {
        val handler = if (account.usesOAuth(context)) {
            createTokenStore()
        } else {
            Logger2.debug(
                AuthTokenLog.logTag,
                "Cannot handle auth protocol for ${LogRedactor.redactEmail(account.emailAddressValue)}"
            )
            null
        }

        return handler
    }

    @VisibleForTesting
    fun createTokenStore() = AuthTokenProvider()

    @WorkerThread
    @Throws(AuthTokenHandleException::class)
    open fun isAuthenticated(context: Context, account: Account): Boolean {
        val handler = getAuthHandler(context, account)
        return handler?.hasValidToken(context, account) ?: false
    }

    @WorkerThread
    @Throws(AuthTokenHandleException::class)
    open fun refreshAccessToken(
        context: Context,
        account: Account,
        dependencyType: RequestSource? = null
    ): String? {
        val handler = getAuthHandler(context, account)
        return handler?.refreshAccessToken(context, account, dependencyType)
    }

    @WorkerThread
    @Throws(AuthTokenHandleException::class)
    open fun storeToken(context: Context, account: Account, token: AuthToken) {
        // Only the token's class name is kept, for the warning message below.
        val handlerType = token.javaClass.simpleName

        // Both conditions must hold. An OAuth account given a non-OAuth token, or any non-OAuth
        // account, only gets a warning, and the token is dropped without throwing.
        if (account.usesOAuth(context) && token is OAuthToken) {
            createTokenStore().storeToken(context, account, token)
        } else {
            Logger2.warn(
                AuthTokenLog.logTag, "Cannot handle auth protocol for ${
                    LogRedactor.redactEmail(
                        account.emailAddressValue
                    )
                } with $handlerType token"
            )
        }
    }

}
