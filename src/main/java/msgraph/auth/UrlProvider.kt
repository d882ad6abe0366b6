package msgraph.auth

/**
 * The Microsoft Graph base URL an account's requests go to.
 */
interface UrlProvider {
    fun getGraphBaseUrl(email: String): String
}
