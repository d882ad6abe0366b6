package msgraph.auth

/**
 * Supplies the OAuth access token for Microsoft Graph (or EWS) requests of an account.
 */
interface AuthProvider {
    /**
     * @param isEWSAuthentication true when the token is for Exchange Web Services rather than Graph
     * @return the access token, or an empty string when none can be had
     */
    fun getAccessToken(userEmail: String, isEWSAuthentication: Boolean): String
}
