package oauth

import com.jalvidor.auth.AuthType

/**
 * A token the app holds for a signed-in account; [authType] tells which kind of sign-in issued it.
 */
interface AuthToken {
    val authType: AuthType
}
