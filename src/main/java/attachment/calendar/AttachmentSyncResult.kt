/*
 * Models sync outcomes as a closed set of three cases, so a `when` over them can be exhaustive
 * without an else branch.
 */
package attachment.calendar

import com.jalvidor.msgraph.domain.attachment.model.PerAttachmentResultDM

/**
 * Outcome of a calendar attachment sync, with per-attachment results.
 */
sealed class AttachmentSyncResult {
    data class Success(
        val perAttachment: List<PerAttachmentResultDM>,
    ) : AttachmentSyncResult()

    /**
     * Failures are held in their own list, apart from perAttachment.
     */
    data class PartialSuccess(
        val perAttachment: List<PerAttachmentResultDM>,
        val failures: List<PerAttachmentResultDM>,
    ) : AttachmentSyncResult()

    /**
     * Only a reason is required; perAttachment defaults to an empty list.
     */
    data class Error(
        val reason: String,
        val perAttachment: List<PerAttachmentResultDM> = emptyList(),
    ) : AttachmentSyncResult()
}
