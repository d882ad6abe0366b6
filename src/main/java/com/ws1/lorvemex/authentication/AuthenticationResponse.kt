package com.ws1.lorvemex.authentication

import serialization.ConfigKey

/**
 * Both token messages decode this with Gson; expires_in is held as a Long.
 */
data class AuthenticationResponse(
    @field:ConfigKey("access_token") val access: String,
    @field:ConfigKey("refresh_token") val refresh: String,
    @field:ConfigKey("token_type") val tokenType: String,
    @field:ConfigKey("expires_in") val expiration: Long
)
