/*
 * Holds the token reply decoded by Gson, where SerializedName maps the snake_case JSON keys onto
 * these shorter Kotlin property names.
 */
package com.ws1.lorvemex.authentication

import com.google.gson.annotations.SerializedName

data class AuthenticationResponse(
    @field:SerializedName("access_token") val access: String,
    @field:SerializedName("refresh_token") val refresh: String,
    @field:SerializedName("token_type") val tokenType: String,
    @field:SerializedName("expires_in") val expiration: Long
)
