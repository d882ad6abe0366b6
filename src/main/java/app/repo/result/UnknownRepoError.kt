/*
 * Unknown failure keeping an HTTP error number, defaulting to zero.
 */
package app.repo.result

data class UnknownRepoError<T>(
	val httpError: Int = 0,
) : RepoResult<T>()
