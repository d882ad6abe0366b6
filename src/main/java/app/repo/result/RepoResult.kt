/*
 * Sealed failure base holding optional error code, message and result.
 */
package app.repo.result

sealed class RepoResult<T>(
	open val errorCode: String? = null,
	open val errorMessage: String? = null,
	open val result: T? = null,
) : BaseRepoResult<T>()
