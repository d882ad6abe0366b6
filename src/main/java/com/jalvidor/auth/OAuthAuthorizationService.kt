package com.jalvidor.auth

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.TokenRequest

/**
 * AppAuth's AuthorizationService for one account, with the place the authorization page is shown:
 * an external browser (custom tab) or the app's own web view (OauthPreAuthorizationActivity, which
 * forwards the redirect to AppAuth's RedirectUriReceiverActivity).
 */
class OAuthAuthorizationService(
    private val service: AuthorizationService,
    val environment: Environment,
    val userEmail: String
) {
    enum class Environment { INTERNAL_WEBVIEW, EXTERNAL_BROWSER }

    fun createCustomTabsIntentBuilder(vararg possibleUris: Uri): CustomTabsIntent.Builder =
        service.createCustomTabsIntentBuilder(*possibleUris)

    fun performAuthorizationRequest(
        context: Context,
        request: AuthorizationRequest,
        completedIntent: PendingIntent,
        canceledIntent: PendingIntent,
        customTabsIntent: CustomTabsIntent
    ) {
        when (environment) {
            Environment.EXTERNAL_BROWSER ->
                service.performAuthorizationRequest(request, completedIntent, canceledIntent, customTabsIntent)
            // The web view page is started through AppAuth's management activity, so the
            // redirect that OauthPreAuthorizationActivity forwards completes the same request.
            Environment.INTERNAL_WEBVIEW ->
                context.startActivity(
                    AuthorizationManagementActivity.createStartIntent(
                        context,
                        request,
                        OauthPreAuthorizationActivity.createIntent(context, request, userEmail),
                        completedIntent,
                        canceledIntent
                    )
                )
        }
    }

    fun performTokenRequest(
        request: TokenRequest,
        clientAuthentication: ClientAuthentication,
        callback: AuthorizationService.TokenResponseCallback
    ) = service.performTokenRequest(request, clientAuthentication, callback)

    fun dispose() = service.dispose()
}
