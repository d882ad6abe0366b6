package app.oauth2

import com.lanrilor.contentsdk.entities.RepositoryEntity

/**
 * Starts the auth flow of a repository, at most one at a time for each.
 */
interface AuthLauncher {

    fun startAuth(repositoryEntity: RepositoryEntity)
}
