package auth.token

import java.util.Date

/**
 * Represents the results of an authentication request
 */
data class TokenResult(
        val accessToken: String,
        val expiresOn: Date,
        val deviceId: String?,
        val userId: String?
)
