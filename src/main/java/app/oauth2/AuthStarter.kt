package app.oauth2

import com.lanrilor.contentsdk.entities.RepositoryEntity

/**
 * Starts the token request of a repository.
 */
interface AuthStarter {

    fun startAuth(repositoryEntity: RepositoryEntity)
}
