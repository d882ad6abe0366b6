package com.ws1.lorvemex.model

import androidx.annotation.Keep

/**
 * HubServiceToken
 * The token needed for authenticating with LorveMex.
 *
 * @property accessToken The access token to authenticate HubRequests
 * @property refreshToken The token to refresh this authentication with if/when the accessToken expires
 * @property expiration The date when the access token expires
 * @property type The type of token
 * @property clientID The clientID for this connection
 * @property clientSecret The clientSecret, if available, for this connection
 */
@Keep
class HubServiceToken constructor(
        val accessToken: String,
        val refreshToken: String,
        expiration: Long,
        val type: String,
        val clientID: String? = null,
        val clientSecret: String? = null
) {
    /**
     * Expiration is part of equals and hashCode. Changing it changes the hash, so don't change it
     * while the token is a key in a hash set or map.
     */
    var expiration: Long = expiration
        internal set

    /**
     * ClientID and clientSecret are left out, so tokens differing only in them compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HubServiceToken

        if (accessToken != other.accessToken) return false
        if (refreshToken != other.refreshToken) return false
        if (type != other.type) return false
        if (expiration != other.expiration) return false

        return true
    }

    /**
     * This hashes the same four fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = accessToken.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = result * 31 + type.hashCode()
        result = result * 31 + expiration.hashCode()
        return result
    }
}
