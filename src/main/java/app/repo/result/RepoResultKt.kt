package app.repo.result

/**
 * Successes pass through unchanged; only failures reach block, which may recover or remap them.
 */
inline suspend fun <T, R>BaseRepoResult<T>.transformFailure(block: suspend (RepoResult<T>) -> BaseRepoResult<R>): BaseRepoResult<R> {
	return when (this) {
		//transfer value
		is SuccessRepoResult -> this as BaseRepoResult<R>
		//perform action for failed result
		is RepoResult -> block(this)
	}
}
