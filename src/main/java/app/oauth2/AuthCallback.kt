package app.oauth2

import com.lanrilor.contentsdk.entities.RepositoryEntity
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse

/**
 * Told the outcome of a repository's token request: a response on success, the exception on
 * failure.
 */
interface AuthCallback {

    fun onAuthResult(response: TokenResponse?, ex: AuthorizationException?, repositoryEntity: RepositoryEntity)
}
