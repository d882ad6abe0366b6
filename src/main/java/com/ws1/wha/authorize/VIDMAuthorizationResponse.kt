/*
 * Holds the token reply Gson maps from snake_case keys. Gson does not apply Kotlin null checks, so
 * idToken can still be null when id_token is missing.
 */
package com.ws1.wha.authorize

import annotations.KeepClass
import com.google.gson.annotations.SerializedName

@KeepClass
data class VIDMAuthorizationResponse(
        @SerializedName("scope")
        val scope: String?,
        @SerializedName("access_token")
        val accessToken: String?,
        @SerializedName("refresh_token")
        val refreshToken: String?,
        @SerializedName("token_type")
        val tokenType: String?,
        @SerializedName("expires_in")
        val expiresIn: Long?,
        @SerializedName("id_token")
        val idToken: String)
