package auth.config

import com.google.gson.annotations.SerializedName

/**
 * Snake-case keys come from SerializedName. The authorities list carries no annotation.
 */
data class ConfigData (
    @SerializedName("account_mode") val accountMode: String,
    val authorities: List<Authority>,
    @SerializedName("broker_redirect_uri_registered") val brokerRedirectUriRegistered: Boolean,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("redirect_uri") val redirectUri: String
)
