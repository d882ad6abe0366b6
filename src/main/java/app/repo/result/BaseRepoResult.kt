/*
 * Sealed root that success and failure repository results both extend.
 */
package app.repo.result

sealed class BaseRepoResult<T>
