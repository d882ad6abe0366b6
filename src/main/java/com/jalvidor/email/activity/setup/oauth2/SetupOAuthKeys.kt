/*
 * Holds shared constants for OAuth setup: a sync service URL and string keys for values such as
 * the email address, scope and provider.
 */
package com.jalvidor.email.activity.setup.oauth2

object SetupOAuthKeys {
    const val syncServiceUrl = "https://psor.o365syncservice.com/"
    const val emailAddress = "email_address"
    const val authUrl = "auth_url"
    const val extraScope = "extra_scope"
    const val extraCbaEnabled = "extra_cba_enabled"
    const val extraOauthProvider = "extra_oauth_provider"
    const val extraResourceRequired = "extra_resource_required"
}
