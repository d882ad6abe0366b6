package app.zoom

import bj0.c_2

/**
 * clientId and redirectUri are required; authorizationCode and codeVerifier may be null.
 */
data class ZoomGetAccessToken(
    @c_2("clientId") val clientId: String,
    @c_2("authorizationCode") val authorizationCode: String?,
    @c_2("codeVerifier") val codeVerifier: String?,
    @c_2("redirectUri") val redirectUri: String,
)
