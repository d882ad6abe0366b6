package app.mapping.response

import app.mail.CreateDraftRM as CreateDraftRequest
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import mail.request.MessageProjectedDSM as MessageProjection

/**
 * Without an id there is no draft, so the result is null.
 */
internal fun MessageProjection.map(): CreateDraftRequest? =
    id?.let { CreateDraftRequest(id = it) }

/**
 * A success without data or id stays a success holding null, not Empty.
 */
internal fun BaseRepoResult<MessageProjection?>.map(): BaseRepoResult<CreateDraftRequest?> = when (this) {
    is SuccessRepoResult -> SuccessRepoResult(result?.map())
    is app.repo.result.RepoResult -> this as BaseRepoResult<CreateDraftRequest?>
}
