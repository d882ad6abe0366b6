/*
 * Holds OAuth access and refresh tokens with an expiration time and optional AppAuth state, and
 * reports the OAUTH auth type.
 */
package oauth

import com.jalvidor.auth.AuthType
import net.openid.appauth.AuthState

data class OAuthToken @JvmOverloads constructor(
        val accessToken: String?,
        val refreshToken: String?,
        val expirationTime: Long,
        val authState: AuthState? = null
) : AuthToken {
    override val authType: AuthType
        get() = AuthType.OAUTH
}
