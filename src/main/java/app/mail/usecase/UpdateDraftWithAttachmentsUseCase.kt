/*
 * Runs a draft edit in three stages: it updates the draft, uploads the added attachments, then
 * removes attachments. Each stage runs only if the one before it succeeded. The first failure
 * returns the matching AttachmentOperationResult, and nothing done in earlier stages is undone.
 */
package app.mail.usecase

import results.Result2 as Result
import app.mail.draft.DraftUpdateWithAttachmentsRequest
import app.msgraph.dm.AttachmentOperationResult
import javax.inject.Inject

/**
 * Handles updating draft recipients and attachments in a cohesive sequence.
 */
class UpdateDraftWithAttachmentsUseCase @Inject constructor(
    private val updateDraftUseCase: UpdateDraftUseCase,
    private val uploadDraftAttachmentAdditionsUseCase: UploadDraftAttachmentAdditionsUseCase,
    private val deleteDraftAttachmentUseCase: MarkMessageReadUseCase,
) {
    suspend fun updateDraftWithAttachments(
        request: DraftUpdateWithAttachmentsRequest,
    ): AttachmentOperationResult {
        val updateResult = updateDraftUseCase.updateDraft(request.updateDraft)
        // Any result other than results.Success stops here, before any attachment work starts.
        if (updateResult !is results.Success) {
            return AttachmentOperationResult.DraftUpdateFailed
        }

        val uploadResult = uploadDraftAttachmentAdditionsUseCase.uploadDraftAttachmentAdditions(
            request.addAttachments
        )
        if (!uploadResult.allSucceeded) {
            // The uploads that already succeeded go into the failure result, so the caller can
            // tell which attachments went up before the failure.
            return AttachmentOperationResult.AttachmentUploadFailed(uploadResult.uploaded)
        }

        // Removals run in list order. The return inside the lambda exits the whole method at the
        // first failed removal, and earlier removals stay in place.
        request.removeAttachments.forEach { deletion ->
            when (val deleteResult = deleteDraftAttachmentUseCase(deletion)) {
                is results.Success -> Unit
                else -> return AttachmentOperationResult.AttachmentRemovalFailed
            }
        }

        // Reaching this line means every stage succeeded. With no additions and no removals, it
        // carries an empty upload list.
        return AttachmentOperationResult.Success(uploadResult.uploaded)
    }
}
