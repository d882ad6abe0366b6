/*
 * Routes each token request for an account to one of two back ends, chosen on every call by the
 * "iap_support" feature toggle read from the app's object graph: the injected AuthTokenRouter when
 * it is on, or the per-account AuthenticationCache instance when it is off. The two-argument
 * variants forward with a null RequestSource. On the router path, AuthTokenHandleException is
 * logged and turned into null, or false for isAuthenticated, except in fetchAuthToken, where it
 * propagates. On the cache path, fetchAuthToken wraps MessagingException and IOException in
 * AuthRetrieveTokenException, while the other methods let cache exceptions through. No state is
 * kept between calls, so a toggle change applies to the next request.
 */
package app.auth3

import android.content.Context
import androidx.annotation.WorkerThread
import app.di4.AppComponent
import app.logging11.Logger2
import auth.cache.AuthenticationCache
import com.jalvidor.auth.AuthRetrieveTokenException
import com.jalvidor.auth.AuthTokenHandleException
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.mail.MessagingException
import com.jalvidor.emailcommon.provider.Account
import source.RequestSource
import java.io.IOException
import oauth.OAuthToken

/**
 * Delegate that forwards token requests to the auth token router when IAP support is enabled,
 * otherwise to the authentication cache.
 */
object AuthTokenFacade {

    /**
     * Tag used only by the error logs of the router branches.
     */
    private val logTag = LogTags.prefixTag("AuthTokenMgrDlgt")

    /**
     * Passes a null RequestSource; use fetchAccessToken to supply one.
     */
    @JvmStatic
    @Throws(IOException::class, MessagingException::class)
    fun getAccessToken(context: Context, account: Account): String? {
        return fetchAccessToken(context, account, null)
    }

    @JvmStatic
    @Throws(IOException::class, MessagingException::class)
    fun fetchAccessToken(
        context: Context,
        account: Account,
        dependencyType: RequestSource?
    ): String? {
        val flagSet = AppComponent.getObjectGraph().featureToggles

        val newAuth = flagSet.isFeatureEnabled("iap_support")

        return if (newAuth) {
            try {
                AppComponent.getObjectGraph()
                    .authTokenRouter
                    .getAccessToken(context, account, dependencyType)
            } catch (e: AuthTokenHandleException) {
                // The failure is reported as null, so callers cannot tell it apart from an account
                // without an OAuth handler, which the router also answers with null.
                Logger2.errorWithThrowable(logTag, e, "Failed to fetch token")
                null
            }
        } else {
            // On this path any IOException or MessagingException from the cache reaches the caller
            // unchanged, as the @Throws declaration allows.
            AuthenticationCache.obtainInstance(context, account)
                .getAccessToken(context, account, dependencyType)
        }
    }

    @JvmStatic
    @WorkerThread
    @Throws(AuthTokenHandleException::class)
    fun getAuthToken(context: Context, account: Account): OAuthToken? {
        return fetchAuthToken(context, account, null)
    }

    @JvmStatic
    @WorkerThread
    @Throws(AuthTokenHandleException::class)
    fun fetchAuthToken(context: Context, account: Account, dependencyType: RequestSource?): OAuthToken? {
        val objectGraph = AppComponent.getObjectGraph()
        val flagSet = objectGraph.featureToggles

        val newAuth = flagSet.isFeatureEnabled("iap_support")

        return if (newAuth) {
            val token = objectGraph
                .authTokenRouter
                .getAuthToken(context, account)

            // The router may return any AuthToken subtype. Only an OAuthToken is passed on; any
            // other subtype, or null for a non-OAuth account, becomes null.
            if (token is OAuthToken) {
                token
            } else {
                null
            }

        } else {
            try {
                @Suppress("DEPRECATION")
                val token = AuthenticationCache.obtainInstance(context, account)
                    .getToken(context, account, dependencyType)

                if (token != null) {
                    // The cache's deprecated token is copied field by field into an OAuthToken, so
                    // both branches return the same type.
                    @Suppress("DEPRECATION")
                    OAuthToken(token.accessToken, token.refreshToken, token.expirationTime)
                } else {
                    null
                }
            } catch (e: Exception) {
                // Only I/O and messaging failures are wrapped in AuthRetrieveTokenException; any
                // other exception, including runtime ones, is rethrown as it is.
                if (e is MessagingException || e is IOException) {
                    throw AuthRetrieveTokenException(e)
                } else {
                    throw e
                }
            }
        }
    }

    @JvmStatic
    fun isAuthenticated(context: Context, account: Account): Boolean {
        val objectGraph = AppComponent.getObjectGraph()
        val flagSet = objectGraph.featureToggles

        val newAuth = flagSet.isFeatureEnabled("iap_support")

        return if (newAuth) {
            var isAuthenticated: Boolean

            try {
                isAuthenticated = objectGraph
                    .authTokenRouter
                    .isAuthenticated(context, account)
            } catch (e: AuthTokenHandleException) {
                Logger2.error(
                    logTag,
                    "Error when fetching token", e
                )

                // A handler failure counts as not authenticated instead of propagating to the
                // caller.
                isAuthenticated = false
            }

            isAuthenticated
        } else {
            // Without the flag, the answer comes from the cache's refresh-token check rather than
            // the router's hasValidToken.
            AuthenticationCache
                .obtainInstance(context, account)
                .hasRefreshToken(context, account)
        }
    }

    @JvmStatic
    @Throws(IOException::class, MessagingException::class)
    fun refreshAccessToken(context: Context, account: Account): String? {
        return refreshAccessToken(context, account, null)
    }

    @JvmStatic
    @Throws(IOException::class, MessagingException::class)
    fun refreshAccessToken(
        context: Context,
        account: Account,
        dependencyType: RequestSource?
    ): String? {
        val flagSet = AppComponent.getObjectGraph().featureToggles

        val newAuth = flagSet.isFeatureEnabled("iap_support")

        return if (newAuth) {
            try {
                AppComponent.getObjectGraph()
                    .authTokenRouter
                    .refreshAccessToken(context, account, dependencyType)
            } catch (e: AuthTokenHandleException) {
                Logger2.errorWithThrowable(logTag, e, "Failed to fetch token")
                null
            }
        } else {
            // The cache path has no separate refresh call here, so it uses getValidAccessToken
            // with the same request source.
            AuthenticationCache.obtainInstance(context, account)
                .getValidAccessToken(context, account, dependencyType)
        }
    }

}
