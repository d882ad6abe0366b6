/*
 * Holds the OAuth client id, secret, scope and endpoint URIs for one repository type; clientSecret
 * defaults to an empty string.
 */
package app.oauth2

data class OAuthRepoInformation(
    val clientId: String,
    val clientSecret: String = "",
    val scope: String,
    val serviceUri: String,
    val tokenUri: String
)
