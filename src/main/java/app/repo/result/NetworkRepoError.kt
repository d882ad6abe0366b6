/*
 * Network failure result carrying an optional error code and message.
 */
package app.repo.result

class NetworkRepoError<T>(
	override val errorCode: String? = null,
	override val errorMessage: String? = null
) : RepoResult<T>(errorCode, errorMessage)
