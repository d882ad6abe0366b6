/*
 * Gson maps the snake_case keys of a JSON token response onto these properties through the
 * SerializedName annotations.
 */
package com.vmware.ws1.lorvemex.authentication

import com.google.gson.annotations.SerializedName

data class AuthenticationResponse(
    @SerializedName("access_token")
    val access: String,

    @SerializedName("refresh_token")
    val refresh: String,

    @SerializedName("token_type")
    val tokenType: String,

    @SerializedName("expires_in")
    val expiration: Long // in seconds
)
