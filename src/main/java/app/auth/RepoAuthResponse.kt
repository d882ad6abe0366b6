/*
 * Holds a repository entity with an optional failure reason and suggestion.
 */
package app.auth

import com.lanrilor.contentsdk.entities.RepositoryEntity

data class RepoAuthResponse(var repositoryEntity: RepositoryEntity, var failureReason: String?, var suggestion: String?)
