package app.msgraph.attachment

import com.jalvidor.msgraph.domain.attachment.model.AttachmentUpsyncStatusDM
import com.jalvidor.msgraph.domain.attachment.model.PerAttachmentResultDM
import app.mail.AttachmentRM as AttachmentUploadResult
import app.repo.result.AbstractRepoError
import app.repo.result.BaseRepoResult
import app.repo.result.CacheExpiredRepoError
import app.repo.result.ConnectionRepoError
import app.repo.result.Empty
import app.repo.result.RepoResult
import app.repo.result.NetworkRepoError
import app.repo.result.SuccessRepoResult
import app.repo.result.TooManyRequestsResult
import app.repo.result.TimeoutRepoError
import app.repo.result.UnknownRepoError

/**
 * Only a successful addition carries a server attachment id. A failed one always reports null,
 * with a status and message from the failure.
 */
fun BaseRepoResult<AttachmentUploadResult>.toAdditionResult(
    localRowId: Long,
): PerAttachmentResultDM = when (this) {
    is SuccessRepoResult -> PerAttachmentResultDM(
        localRowId = localRowId,
        kind = PerAttachmentResultDM.Kind.ADDITION,
        status = AttachmentUpsyncStatusDM.SUCCESS,
        serverAttachmentId = result.id,
        errorMessage = null,
    )
    is RepoResult -> PerAttachmentResultDM(
        localRowId = localRowId,
        kind = PerAttachmentResultDM.Kind.ADDITION,
        status = statusOf(this),
        serverAttachmentId = null,
        errorMessage = messageOf(this),
    )
}

/**
 * Unlike additions, both outcomes keep the requested server id, so a failed deletion still names
 * its target.
 */
fun BaseRepoResult<Unit>.toDeletionResult(
    localRowId: Long,
    echoedServerAttachmentId: String,
): PerAttachmentResultDM = when (this) {
    is SuccessRepoResult -> PerAttachmentResultDM(
        localRowId = localRowId,
        kind = PerAttachmentResultDM.Kind.DELETION,
        status = AttachmentUpsyncStatusDM.SUCCESS,
        // Echo the server-side id we were asked to delete.
        serverAttachmentId = echoedServerAttachmentId,
        errorMessage = null,
    )
    is RepoResult -> PerAttachmentResultDM(
        localRowId = localRowId,
        kind = PerAttachmentResultDM.Kind.DELETION,
        status = statusOf(this),
        serverAttachmentId = echoedServerAttachmentId,
        errorMessage = messageOf(this),
    )
}

/**
 * FAILED covers network, timeout and connection failures. Every
 * other failure becomes ERROR_INTERNAL. There is no else branch, so each failure type must be
 * listed in one group.
 */
private fun statusOf(result: RepoResult<*>): AttachmentUpsyncStatusDM = when (result) {
    is NetworkRepoError,
    is TimeoutRepoError,
    is ConnectionRepoError -> AttachmentUpsyncStatusDM.FAILED
    is Empty,
    is TooManyRequestsResult,
    is AbstractRepoError,
    is CacheExpiredRepoError,
    is UnknownRepoError,
        -> AttachmentUpsyncStatusDM.ERROR_INTERNAL
}

// Uses the error message when present; otherwise the failure's class name,
// with the HTTP status appended for unknown errors that carry one.
private fun messageOf(result: RepoResult<*>): String {
    if (!result.errorMessage.isNullOrEmpty()) {
        // Reached only when the message is neither null nor empty.
        return result.errorMessage!!
    }
    // simpleName is null for anonymous classes, so the base type name is used instead.
    val name = result::class.simpleName ?: "RepoResult"
    // An httpError of 0 means no status is known and nothing is appended. Status 503 gives
    // "UnknownRepoError http=503".
    if (result is UnknownRepoError && result.httpError != 0) {
        return "$name http=${result.httpError}"
    }
    return name
}
