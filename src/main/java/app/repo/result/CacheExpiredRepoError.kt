/*
 * Failure for expired cache data that can still carry a result.
 */
package app.repo.result

data class CacheExpiredRepoError<T>(
	override val result: T? = null
) : RepoResult<T>(result = result)
