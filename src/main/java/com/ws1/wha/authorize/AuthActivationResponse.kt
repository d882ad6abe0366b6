/*
 * Holds the client id and secret that Gson fills from the client_id and client_secret keys of the
 * activation reply.
 */
package com.ws1.wha.authorize

import annotations.KeepClass
import com.google.gson.annotations.SerializedName

@KeepClass
data class AuthActivationResponse (
        /**
         * Client id
         */
        @SerializedName("client_id")
        val clientID: String,
        /**
         * Client secret
         */
        @SerializedName("client_secret")
        val clientSecret: String)
