/*
 * Validation failure with optional code and message, via AbstractRepoError.
 */
package app.repo.result

class ValidationRepoError<T>(
	override val errorCode: String? = null,
	override val errorMessage: String? = null
) : AbstractRepoError<T>(errorCode, errorMessage)
