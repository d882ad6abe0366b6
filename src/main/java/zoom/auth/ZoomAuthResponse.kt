/*
 * Result of an auth attempt for one user email.
 */
package zoom.auth

import com.jalvidor.auth.AuthStatus

/**
 * Without explicit values, the token is empty and the status is INVALID_ACCESS_TOKEN.
 */
data class ZoomAuthResponse(
    val userEmail: String,
    val accessToken: String = "",
    val status: AuthStatus = AuthStatus.INVALID_ACCESS_TOKEN
)
