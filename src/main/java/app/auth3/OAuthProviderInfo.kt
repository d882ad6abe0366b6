package app.auth3

/**
 * A simple data class to hold OAuth provider info.
 *
 * @param providerId the id of the provider
 * @param resourceUrl the base resource url
 * @param oAuthBaseUrl the base authorization url
 */
data class OAuthProviderInfo(
        val providerId : String?,
        val resourceUrl: String?,
        val oAuthBaseUrl: String?)
