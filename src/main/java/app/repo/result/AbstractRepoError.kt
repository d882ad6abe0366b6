/*
 * Error result base for subtypes carrying only a code and message.
 */
package app.repo.result

sealed class AbstractRepoError<T>(
	override val errorCode: String? = null,
	override val errorMessage: String? = null
) : RepoResult<T>(errorCode, errorMessage)
