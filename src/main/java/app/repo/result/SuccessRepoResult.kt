/*
 * Successful repository result that always holds a result value.
 */
package app.repo.result

data class SuccessRepoResult<T>(
	val result: T
) : BaseRepoResult<T>() {
	override fun toString(): String = "MSGraphSuccessRepoResult(result=$result)"
}
