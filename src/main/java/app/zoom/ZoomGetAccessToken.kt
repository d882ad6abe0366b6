/*
 * Gson-mapped token request body; the authorization code and verifier are nullable, the client id
 * and redirect URI are not.
 */
package app.zoom

import com.google.gson.annotations.SerializedName

data class ZoomGetAccessToken(
    @SerializedName("clientId") val clientId: String,
    @SerializedName("authorizationCode") val authorizationCode: String?,
    @SerializedName("codeVerifier") val codeVerifier: String?,
    @SerializedName("redirectUri") val redirectUri: String,
)
