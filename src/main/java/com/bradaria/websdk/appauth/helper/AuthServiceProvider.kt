package com.bradaria.websdk.appauth.helper

import android.content.Context

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import net.openid.appauth.browser.AnyBrowserMatcher
import net.openid.appauth.browser.BrowserMatcher
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder

/**
 * * This class helps provide [AuthorizationService] instance from the AppAuth library.
 * * If the object is not created already, then creates the object during the first get call
 * * Also provides a method where the AuthorizationService object can be recreated.
 *
 * @param activityContext The context of the caller. Required for creating the [AuthorizationService]
 * @param browserMatcher The [BrowserMatcher] instance that the [AuthorizationService] will use
 * @param connectionBuilder The [ConnectionBuilder] instance that the [AuthorizationService] will use
 */
class AuthServiceProvider(private val activityContext: Context,
                          private val browserMatcher: BrowserMatcher = AnyBrowserMatcher.INSTANCE,
                          private val connectionBuilder: ConnectionBuilder = DefaultConnectionBuilder.INSTANCE) {

    /**
     * Created lazily on first use and reused until recreated.
     */
    private var authService: AuthorizationService? = null

    fun disposeService() {
        authService?.dispose()
    }

    /**
     * Built with the matcher and connection builder given at construction, so every instance from
     * this provider shares that browser and connection policy.
     */
    fun getOrCreateAuthorizationService(): AuthorizationService {
        if (authService != null) {
            return authService!!
        }
        val appAuthConfig = AppAuthConfiguration.Builder()
        appAuthConfig.setBrowserMatcher(browserMatcher)
        appAuthConfig.setConnectionBuilder(connectionBuilder)
        authService = AuthorizationService(activityContext, appAuthConfig.build())
        return authService!!
    }

    /**
     * * Method for disposing the current AuthorizationService object and creating a new one.
     */
    fun recreateAuthorizationService(): AuthorizationService {
        // The old service is disposed before its reference is dropped, so its resources are
        // released before a replacement exists.
        authService?.let { service ->
            service.dispose()
            authService = null
        }
        // authService is now null, so this always builds a new instance.
        return getOrCreateAuthorizationService()
    }
}
