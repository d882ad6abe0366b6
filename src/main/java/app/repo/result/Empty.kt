package app.repo.result

/**
 * A call that went through but gave no value. It is a failure kind, so a `when` over
 * SuccessRepoResult and RepoResult stays exhaustive and callers needing the value must handle it.
 */
class Empty<T> : RepoResult<T>()
