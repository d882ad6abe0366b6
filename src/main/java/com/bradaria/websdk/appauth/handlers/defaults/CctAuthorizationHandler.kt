/*
 * Opens the OAuth authorization or logout page in a Custom Tab through AppAuth.
 * initializeAuthRequest builds a request on the caller's thread, then runs a coroutine on the
 * dispatcher that builds a tinted CustomTabsIntent and hands the authorization request to AppAuth
 * with completed and cancelled PendingIntents. Every coroutine is a child of one parentJob, so
 * reset cancels pending work, and an exception handler logs failures and starts cancelledIntent.
 * isLogout changes both the endpoint used and the request built for AppAuth.
 */
package com.bradaria.websdk.appauth.handlers.defaults

import android.app.Activity
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.content.Intent
import android.text.TextUtils
import androidx.browser.customtabs.CustomTabsIntent
import com.bradaria.websdk.appauth.data.OAuthData
import com.bradaria.websdk.appauth.handlers.AuthorizationHandler
import com.bradaria.websdk.appauth.helper.AuthRequestBuilder
import com.bradaria.websdk.appauth.helper.AuthServiceProvider
import com.bradaria.websdk.appauth.helper.AuthStateManager
import com.bradaria.websdk.logging.WebSdkLogger
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.browser.AnyBrowserMatcher
import net.openid.appauth.browser.BrowserMatcher
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder

/**
 * Handles auth with a custom tab using AppAuth.
 */
internal class CctAuthorizationHandler(
    browserMatcher: BrowserMatcher = AnyBrowserMatcher.INSTANCE,
    connectionBuilder: ConnectionBuilder = DefaultConnectionBuilder.INSTANCE,
    private val activityContext: Activity,
    private val completedIntent: Intent,
    private val cancelledIntent: Intent,
    private val toolbarColor: Int,
    private val isLogout: Boolean = false,
    private val dispatcher: CoroutineDispatcher
) : AuthorizationHandler {

    /**
     * Secondary constructor that runs the coroutine work on Dispatchers.IO.
     */
    constructor(
        browserMatcher: BrowserMatcher = AnyBrowserMatcher.INSTANCE,
        connectionBuilder: ConnectionBuilder = DefaultConnectionBuilder.INSTANCE,
        activityContext: Activity,
        completedIntent: Intent,
        cancelledIntent: Intent,
        toolbarColor: Int,
        isLogout: Boolean = false
    ) : this(
        browserMatcher,
        connectionBuilder,
        activityContext,
        completedIntent,
        cancelledIntent,
        toolbarColor,
        isLogout,
        Dispatchers.IO
    )

    private val authServiceProvider =
        AuthServiceProvider(activityContext, browserMatcher, connectionBuilder)

    /**
     * Shared parent of every launched coroutine; once reset cancels it, coroutines launched later
     * with this context are cancelled at once.
     */
    private val parentJob: CompletableJob = Job()

    /**
     * Any exception escaping the launched block, including the isActive check failure, is logged
     * and reported to the app as a cancellation.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        WebSdkLogger.e("CctAuth", "Exception while CCT auth: $throwable")
        activityContext.startActivity(cancelledIntent)
    }

    /**
     * Builds a fresh context on each access, but always with the same parentJob and handler.
     */
    private val coroutineContext
        get() = dispatcher.plus(parentJob).plus(exceptionHandler)

    override val authorizationProvider: AuthServiceProvider
        get() = authServiceProvider

    override fun initializeAuthRequest(oAuthData: OAuthData, authStateManager: AuthStateManager) {
        val request = createAuthRequest(oAuthData, authStateManager)
        val scope = CoroutineScope(coroutineContext)

        scope.launch {
            val customTabIntent = warmBrowser(request)
            // Stops before opening the tab if reset cancelled the job while the intent was built.
            check(isActive) { "Authorization job is no longer active." }
            doAuth(oAuthData, customTabIntent)
        }
    }

    private fun doAuth(oAuthData: OAuthData, customTabIntent: CustomTabsIntent) {
        // The request sent to AppAuth comes from AuthRequestBuilder with isLogout; the request
        // from createAuthRequest only supplies the URI for the tab intent. Both PendingIntents use
        // request code 0 and are immutable.
        authorizationProvider.getOrCreateAuthorizationService().performAuthorizationRequest(
            AuthRequestBuilder(oAuthData).buildRequest(isLogout),
            PendingIntent.getActivity(
                activityContext, 0, completedIntent, FLAG_IMMUTABLE
            ),
            PendingIntent.getActivity(
                activityContext, 0, cancelledIntent, FLAG_IMMUTABLE
            ),
            customTabIntent
        )
    }

    /**
     * Creates a CustomTabsIntent using the provided [authorizationRequest], and warms up the CCT
     * browser.
     */
    private fun warmBrowser(
        authorizationRequest: AuthorizationRequest,
    ): CustomTabsIntent {
        val authorizationService = authorizationProvider.getOrCreateAuthorizationService()
        // The request URI is given to AppAuth as the URL the tab is likely to open, and the
        // toolbar takes toolbarColor.
        val customTabsIntent =
            authorizationService.createCustomTabsIntentBuilder(authorizationRequest.toUri())
                .setToolbarColor(toolbarColor).build()
        return customTabsIntent
    }

    private fun createAuthRequest(
        oAuthData: OAuthData, authStateManager: AuthStateManager
    ): AuthorizationRequest {
        // A resource parameter is added only when resourceLink is non-null and non-empty.
        val additionalParams = mutableMapOf<String, String>()

        oAuthData.resourceLink?.let {
            if (!TextUtils.isEmpty(it)) {
                additionalParams["resource"] = it
            }
        }

        // For example, a login with a stored configuration reuses it, while a logout always builds
        // a new one whose authorization endpoint is logoutUri.
        val serviceConfig =
            authStateManager.current.authorizationServiceConfiguration.let { currentServiceConfig ->
                if (currentServiceConfig != null && !isLogout) {
                    // Use the current service config if it's not null and logout is not required.
                    currentServiceConfig
                } else {
                    AuthorizationServiceConfiguration(
                        if (isLogout) {
                            // logout end point should be used in case of logout request
                            oAuthData.logoutUri
                        } else {
                            oAuthData.authorizationUri
                        },
                        oAuthData.tokenUri,
                        oAuthData.registrationUri
                    )
                }
            }

        // clientId must already be set, which onClientIdRetrieved does first; a null value throws
        // NullPointerException on the calling thread.
        val authRequestBuilder = AuthorizationRequest.Builder(
            serviceConfig,
            oAuthData.clientId!!,
            ResponseTypeValues.CODE,
            oAuthData.redirectUri,
        ).setAdditionalParameters(additionalParams).build()

        return authRequestBuilder
    }

    override fun reset() {
        // Cancelling is permanent: the job is never recreated, so later requests on this instance
        // do not run.
        parentJob.cancel()
    }
}
