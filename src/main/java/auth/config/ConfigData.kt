package auth.config

import serialization.ConfigKey

/**
 * Snake-case keys come from ConfigKey. The authorities list carries no annotation.
 */
data class ConfigData (
    @ConfigKey("account_mode") val accountMode: String,
    val authorities: List<Authority>,
    @ConfigKey("broker_redirect_uri_registered") val brokerRedirectUriRegistered: Boolean,
    @ConfigKey("client_id") val clientId: String,
    @ConfigKey("redirect_uri") val redirectUri: String
)
