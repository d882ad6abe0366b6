package com.ws1.wha.authorize

import annotations.KeepClass
import json.ConfigKey

/**
 * Token fields; idToken is the only one declared non-null.
 */
@KeepClass
data class VIDMAuthorizationResponse(
        @ConfigKey("scope")
        val scope: String?,
        @ConfigKey("access_token")
        val accessToken: String?,
        @ConfigKey("refresh_token")
        val refreshToken: String?,
        @ConfigKey("token_type")
        val tokenType: String?,
        @ConfigKey("expires_in")
        val expiresIn: Long?,
        @ConfigKey("id_token")
        val idToken: String)
