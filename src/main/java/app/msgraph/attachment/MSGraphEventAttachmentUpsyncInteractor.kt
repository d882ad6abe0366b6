package app.msgraph.attachment

import app.attachment.auth.AuthConfig
import attachment.calendar.AttachmentSyncResult
import attachment.calendar.UpsyncEventAttachmentsRequestDM
import com.jalvidor.msgraph.domain.attachment.model.AttachmentUpsyncStatusDM
import com.jalvidor.msgraph.domain.attachment.model.PerAttachmentResultDM
import javax.inject.Inject
import repo.AttachmentUpsyncRepo

/**
 * The Graph event-attachment upsync interactor (MSGraphProtocolAPIImpl's eventAttachmentUpsyncInteractor):
 * sends each addition, then each deletion, of the request one by one through the repository, and
 * gathers their per-attachment results in that order (additions before deletions, as the protocol
 * layer's failed results are listed). Every change succeeded (or there was none): Success; some
 * failed: PartialSuccess with the failed ones also in failures; all failed: Error with the first
 * failure's message as its reason.
 */
class MSGraphEventAttachmentUpsyncInteractor @Inject constructor(
    private val repository: AttachmentUpsyncRepo,
) : AuthConfig {

    override suspend fun upsyncEventAttachments(request: UpsyncEventAttachmentsRequestDM): AttachmentSyncResult {
        val results = ArrayList<PerAttachmentResultDM>(request.additions.size + request.deletions.size)
        for (addition in request.additions) {
            results.add(repository.add(addition, request.eventId, request.calendarOwnerEmail, request.accountEmail))
        }
        for (deletion in request.deletions) {
            results.add(repository.delete(deletion, request.eventId, request.calendarOwnerEmail, request.accountEmail))
        }
        val failures = results.filter { it.status != AttachmentUpsyncStatusDM.SUCCESS }
        return when {
            failures.isEmpty() -> AttachmentSyncResult.Success(results)
            failures.size < results.size -> AttachmentSyncResult.PartialSuccess(results, failures)
            else -> AttachmentSyncResult.Error(failures.first().errorMessage ?: INTERNAL_ERROR, results)
        }
    }

    private companion object {
        /** The reason of a failure without a message (app.mapping's internalError). */
        const val INTERNAL_ERROR = "internal-error"
    }
}
