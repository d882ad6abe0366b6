package com.ws1.wha.authorize

import annotations.KeepClass
import json.ConfigKey

/**
 * Client credentials returned for an activation code, tagged with the client_id and client_secret
 * keys.
 */
@KeepClass
data class AuthActivationResponse (
        /**
         * Client id
         */
        @ConfigKey("client_id")
        val clientID: String,
        /**
         * Client secret
         */
        @ConfigKey("client_secret")
        val clientSecret: String)
